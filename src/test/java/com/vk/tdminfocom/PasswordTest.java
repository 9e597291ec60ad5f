/*
 * Covers the two ways to set a password. In the forgot flow, the forgot helper opens
 * FargotPassFragment, sends a mobile number, and after the "OTP sent" dialog
 * VerifyOtpForgotFragment takes the code read from backend.sentOtp. ChangePasswordActivity then
 * opens without the old-password row. In the drawer flow, the same activity shows that row and
 * needs the current password. In the OTP flow a wrong code still opens the change screen and is
 * refused only when the new password is submitted, while success returns to LoginFlowActivity,
 * where the new password must log in.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.vk.tdminfocom.activity.ChangePasswordActivity;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.fragment.FargotPassFragment;
import com.vk.tdminfocom.fragment.VerifyOtpForgotFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5–6: reset a forgotten password by OTP, and change the password while logged in. */
public class PasswordTest extends ShopTestBase {

    /**
     * This account is the one reached through mobile 9000000002 in the forgot-password tests,
     * since resetting that number changes this login's password.
     */
    private static final String CUSTOMER = "customer@shopfinder.test";

    @Test
    public void forgotPasswordByOtpSetsANewPasswordThatLogsIn() {
        LoginFlowActivity login = forgot("9000000002");
        confirmDialog("OTP sent");
        waitFor(() -> screen(login) instanceof VerifyOtpForgotFragment);
        // The code typed is the one the backend recorded as sent, so the test needs no fixed OTP.
        type(root(login), R.id.mOtpView, backend.sentOtp("9000000002"));
        click(root(login), R.id.btn_verify);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        // Arriving through the OTP hides the old-password row, while the drawer path below shows
        // it.
        assertFalse(shown(root(change), R.id.lin_old));
        setNew(change, "fresh456", "fresh456");
        confirmDialog("Password changed successfully");
        // The success dialog leads back to the login screen and finishes the change screen.
        follow(LoginFlowActivity.class);
        assertTrue(change.isFinishing());
        // Logging in with the new password reaches DashboardActivity, which shows that the backend
        // stored it.
        assertEquals(DashboardActivity.class.getName(), logIn(CUSTOMER, "fresh456").getComponent().getClassName());
    }

    @Test
    public void wrongOtpIsRefusedWithTheNewPassword() {
        LoginFlowActivity login = forgot("9000000002");
        confirmDialog("OTP sent");
        waitFor(() -> screen(login) instanceof VerifyOtpForgotFragment);
        // Chooses a code sure to differ from the one sent: 4321 if the real code is 1234,
        // otherwise 1234.
        type(root(login), R.id.mOtpView, backend.sentOtp("9000000002").equals("1234") ? "4321" : "1234");
        click(root(login), R.id.btn_verify);
        // Even with the wrong code the change screen opens, and the refusal only comes once the
        // new password is sent.
        setNew(follow(ChangePasswordActivity.class), "fresh456", "fresh456");
        waitForToast("Invalid OTP");
        // The stored password is still the original after the refusal.
        assertEquals("customer123", backend.user(CUSTOMER).get("password").getAsString());
    }

    @Test
    public void emptyOrUnknownMobileIsRefused() {
        // An empty number shows the field's error label.
        LoginFlowActivity login = forgot("");
        assertTrue(shown(root(login), R.id.tv_error_email));
        type(root(login), R.id.et_email, "9000000099");
        click(root(login), R.id.btn_login);
        // An unknown number is refused by a toast, its label is cleared, and the screen stays on
        // FargotPassFragment.
        waitForToast("Mobile number not registered");
        assertFalse(shown(root(login), R.id.tv_error_email));
        assertTrue(screen(login) instanceof FargotPassFragment);
    }

    @Test
    public void tappingTheNumberOnTheOtpScreenGoesBack() {
        LoginFlowActivity login = forgot("9000000002");
        confirmDialog("OTP sent");
        waitFor(() -> screen(login) instanceof VerifyOtpForgotFragment);
        // Tapping the number returns to FargotPassFragment with the number still in et_email.
        click(root(login), R.id.tv_mobile);
        waitFor(() -> screen(login) instanceof FargotPassFragment);
        assertEquals("9000000002", text(root(login), R.id.et_email));
    }

    @Test
    public void loggedInUserChangesPasswordFromTheDrawer() {
        DashboardActivity dashboard = launch(logIn(CUSTOMER, "customer123"));
        click(root(dashboard), R.id.lin_change_pass);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        assertTrue(shown(root(change), R.id.lin_old));
        type(root(change), R.id.et_password, "customer123");
        setNew(change, "fresh456", "fresh456");
        confirmDialog("Password changed successfully");
        follow(LoginFlowActivity.class);
        assertEquals(DashboardActivity.class.getName(), logIn(CUSTOMER, "fresh456").getComponent().getClassName());
    }

    @Test
    public void mismatchSendsNothingAndWrongOldPasswordIsRefused() {
        logIn(CUSTOMER, "customer123");
        // Launched directly with isFromOtp false, the same mode the drawer path uses, in which the
        // old password is typed and checked.
        ChangePasswordActivity change = launch(new Intent(RuntimeEnvironment.getApplication(),
                ChangePasswordActivity.class).putExtra("isFromOtp", false));
        type(root(change), R.id.et_password, "customer123");
        // The latest dialog is remembered so that an unchanged value proves the mismatch opened no
        // new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        setNew(change, "fresh456", "fresh457");
        // A mismatched confirmation puts an error on the confirm field instead of sending.
        assertNotNull(((EditText) change.findViewById(R.id.et_con_password)).getError());
        assertSame(before, ShadowDialog.getLatestDialog());
        type(root(change), R.id.et_password, "wrong");
        setNew(change, "fresh456", "fresh456");
        // A wrong old password is refused with a toast, and the stored password stays the same.
        waitForToast("Old password is wrong");
        assertEquals("customer123", backend.user(CUSTOMER).get("password").getAsString());
    }

    /** Opens forgot-password from the login screen and sends this mobile number. */
    private static LoginFlowActivity forgot(String mobile) {
        LoginFlowActivity login = launch(LoginFlowActivity.class);
        click(root(login), R.id.tv_forgot);
        type(root(login), R.id.et_email, mobile);
        // The forgot fragment reuses the ids et_email and btn_login for its mobile field and send
        // button.
        click(root(login), R.id.btn_login);
        return login;
    }


    /**
     * Fills the new and confirm fields and taps update; when the old-password row is shown,
     * callers type et_password before calling this.
     */
    private static void setNew(ChangePasswordActivity change, String password, String confirm) {
        View root = root(change);
        type(root, R.id.et_new_password, password);
        type(root, R.id.et_con_password, confirm);
        click(root, R.id.txt_update);
    }
}
