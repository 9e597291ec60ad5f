/*
 * Covers sign-up inside LoginFlowActivity. signUp fills RegisterFragment, optionally adds a
 * picture, ticks the terms through their dialog and submits. A successful reply switches to
 * VerifyOtpFragment, where verify types a code taken from backend.sentOtp. The right code creates
 * the user, stores the session in App.mySharedPref, finishes the login flow and starts
 * SubscriptionActivity. Other tests cover the field-by-field validation order, the terms dialog
 * buttons, resend drawing a new code, and going back from the OTP screen to the filled form.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.activity.SubscriptionActivity;
import com.vk.tdminfocom.fragment.RegisterFragment;
import com.vk.tdminfocom.fragment.VerifyOtpFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 3–4: register with an OTP check. */
public class RegisterTest extends ShopTestBase {

    /**
     * This address is not registered beforehand, so backend.user(EMAIL) stays null until a
     * registration succeeds.
     */
    private static final String EMAIL = "nina@shopfinder.test";
    /**
     * The mobile number that backend.sentOtp is looked up by for this sign-up.
     */
    private static final String MOBILE = "9000000077";

    @Test
    public void filledFormWithPictureOpensOtpScreen() throws Exception {
        // true adds a picture whose permission is granted only later, and the form still reaches
        // the OTP screen.
        LoginFlowActivity login = signUp(EMAIL, true);
        waitForToast("OTP sent");
        assertTrue(screen(login) instanceof VerifyOtpFragment);
    }

    @Test
    public void rightOtpRegistersStoresLoginAndOpensSubscription() throws Exception {
        LoginFlowActivity login = signUp(EMAIL, false);
        otpScreen(login);
        verify(login, backend.sentOtp(MOBILE));
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject user = backend.user(EMAIL);
        // The new account is stored with role 3 and starts inactive.
        assertEquals("3", user.get("role_id").getAsString());
        assertEquals(0, user.get("isActive").getAsInt());
        // The picture added with grantLater false was uploaded, so Image is not empty.
        assertNotEquals("", user.get("Image").getAsString());
        assertTrue(App.mySharedPref.getIsLoggedIn());
        // The stored USER_ID equals the backend's new user_id, and a non-empty USER_AUTH is stored
        // next to it.
        assertEquals(user.get("user_id").getAsString(), App.mySharedPref.getString(MySharedPref.USER_ID, ""));
        assertNotEquals("", App.mySharedPref.getString(MySharedPref.USER_AUTH, ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void takenEmailIsRefusedAndStaysOnForm() throws Exception {
        // null skips the picture, and the email belongs to the existing customer, so the form
        // stays put.
        LoginFlowActivity login = signUp("customer@shopfinder.test", null);
        waitForToast("Email already registered");
        assertTrue(screen(login) instanceof RegisterFragment);
    }

    @Test
    public void validationStopsAtFirstFailingFieldAndSendsNothing() {
        LoginFlowActivity login = launch(LoginFlowActivity.class);
        View root = root(login);
        click(root, R.id.tv_signup);
        // fields and labels are parallel arrays in form order, and good has one entry fewer
        // because the city is filled after the loop.
        int[] fields = {R.id.et_name, R.id.et_email, R.id.et_mobile, R.id.et_password, R.id.et_city};
        int[] labels = {R.id.tv_error_name, R.id.tv_error_email, R.id.tv_error_number, R.id.tv_error_password, R.id.tv_error_city};
        String[] good = {"Nina New", EMAIL, MOBILE, "nina123"};
        // Apart from this bad email every field starts empty, so the first click shows only the
        // name label.
        type(root, R.id.et_email, "nina@");
        // Each pass clicks sign-up, expects only label i to show, then fixes field i so the next
        // pass fails at i+1. For example, on pass 1 the name is fixed and "nina@" is still bad, so
        // only tv_error_email shows. On pass 4 the city label shows and nothing is typed, because
        // i is 4 and good has four entries.
        for (int i = 0; i < labels.length; i++) {
            click(root, R.id.btn_signup);
            for (int j = 0; j < labels.length; j++) {
                assertEquals(i == j, shown(root, labels[j]));
            }
            if (i < good.length) {
                type(root, fields[i], good[i]);
            }
        }
        // With every field valid, the unticked terms box is the last check, and it is reported by
        // a toast.
        type(root, R.id.et_city, "Pune");
        click(root, R.id.btn_signup);
        assertEquals("Please accept the terms and conditions", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind opened during the whole run, because the box was never tapped and
        // nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void termsDialogOkTicksTheBoxAndCancelLeavesItUnticked() {
        View root = root(launch(LoginFlowActivity.class));
        click(root, R.id.tv_signup);
        CheckBox box = root.findViewById(R.id.check_box);
        // Cancel is tried first and ok second, and each round taps the box to open the terms
        // dialog.
        for (int button : new int[] {R.id.btn_cancel, R.id.btn_ok}) {
            click(root, R.id.check_box);
            Dialog terms = ShadowDialog.getLatestDialog();
            // The button is hidden right after the dialog opens, so the main looper is idled for
            // two seconds before it is tapped.
            assertFalse(shown(terms.getWindow().getDecorView(), button));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            click(terms.getWindow().getDecorView(), button);
            assertFalse(terms.isShowing());
            // Only ok leaves the box ticked, and cancel leaves it unticked even though it was
            // tapped.
            assertEquals(button == R.id.btn_ok, box.isChecked());
        }
    }

    @Test
    public void wrongOrEmptyOtpIsRefusedAndRegistersNobody() throws Exception {
        LoginFlowActivity login = signUp(EMAIL, null);
        otpScreen(login);
        // Chooses a code sure to differ from the one sent, as in the forgot-password tests.
        verify(login, backend.sentOtp(MOBILE).equals("1234") ? "4321" : "1234");
        waitForToast("Invalid OTP");
        // An empty code is refused by a snackbar instead of a toast, which the snackbar helper
        // finds in the view tree.
        verify(login, "");
        waitFor(() -> snackbar(root(login), "Please enter otp"));
        // Neither attempt registered the user or started any activity.
        assertNull(backend.user(EMAIL));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resendDrawsANewOtpThatRegisters() throws Exception {
        LoginFlowActivity login = signUp(EMAIL, null);
        otpScreen(login);
        String first = backend.sentOtp(MOBILE);
        String otp = first;
        // A resend may return the same code, so the test retries up to five times and waits for a
        // new toast each time before reading the code.
        for (int i = 0; i < 5 && otp.equals(first); i++) {
            int toasts = ShadowToast.shownToastCount();
            click(root(login), R.id.tv_resend);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            otp = backend.sentOtp(MOBILE);
        }
        assertNotEquals(first, otp);
        verify(login, otp);
        assertEquals(SubscriptionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(backend.user(EMAIL));
    }

    @Test
    public void tappingTheNumberGoesBackToTheFilledForm() throws Exception {
        LoginFlowActivity login = signUp(EMAIL, null);
        otpScreen(login);
        // Tapping the number goes back to RegisterFragment with the email still filled in.
        click(root(login), R.id.tv_mobile);
        waitFor(() -> screen(login) instanceof RegisterFragment);
        assertEquals(EMAIL, text(root(login), R.id.et_email));
    }

    /**
     * Opens sign-up from the login screen, fills the form, accepts the terms and sends it. A
     * picture is added unless grantLater is null (see pickAndCrop).
     */
    private static LoginFlowActivity signUp(String email, Boolean grantLater) throws Exception {
        LoginFlowActivity login = launch(LoginFlowActivity.class);
        View root = root(login);
        click(root, R.id.tv_signup);
        type(root, R.id.et_name, "Nina New");
        type(root, R.id.et_email, email);
        type(root, R.id.et_mobile, MOBILE);
        type(root, R.id.et_password, "nina123");
        type(root, R.id.et_city, "Pune");
        if (grantLater != null) {
            click(root, R.id.img_add);
            pickAndCrop(login, grantLater);
        }
        click(root, R.id.check_box);
        // Idles the main looper for two seconds so that the terms dialog's ok button, hidden at
        // first, can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
        click(root, R.id.btn_signup);
        return login;
    }


    private static VerifyOtpFragment otpScreen(LoginFlowActivity login) {
        waitFor(() -> screen(login) instanceof VerifyOtpFragment);
        return (VerifyOtpFragment) screen(login);
    }

    private static void verify(LoginFlowActivity login, String otp) {
        type(root(login), R.id.mOtpView, otp);
        click(root(login), R.id.btn_verify);
    }

    /**
     * Searches the view tree depth-first for the Material snackbar text view showing exactly this
     * text.
     */
    private static boolean snackbar(View view, String text) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return text.equals(((TextView) view).getText().toString());
        }
        // The loop condition runs zero times for a view that is not a ViewGroup, so leaves fall
        // through to false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (snackbar(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
