/*
 * Covers the login screen: routing by role after logIn, the session values written to
 * App.mySharedPref, refusal of a wrong password and of malformed fields, the password-visibility
 * lock, and the sign-up, forgot and skip links. logIn returns the Intent that the login screen
 * started, so a test can check its target before launching it. Fragment switches are read from the
 * activity's R.id.container. onBackPressed returns to the login fragment, whose views are awaited
 * before the next link is tapped.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.activity.SalesDashboardActivity;
import com.vk.tdminfocom.fragment.FargotPassFragment;
import com.vk.tdminfocom.fragment.RegisterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in with email and password. */
public class LoginTest extends ShopTestBase {

    @Test
    public void salesUserLandsOnSalesDashboardListingTheirShops() {
        Intent landed = logIn("sales@shopfinder.test", "sales123");
        // The sales account is routed to SalesDashboardActivity while the customer account goes to
        // DashboardActivity, so the role picks the landing screen.
        assertEquals(SalesDashboardActivity.class.getName(), landed.getComponent().getClassName());
        // "1" is the sales user's id as the backend returns it, stored under USER_ID.
        assertEquals("1", App.mySharedPref.getString(MySharedPref.USER_ID, ""));
        SalesDashboardActivity dashboard = launch(landed);
        // The sales user has three shops, and the rows are loaded asynchronously, so the test
        // waits until the recycler reaches three.
        waitFor(() -> rows(root(dashboard), R.id.categories_recycler) == 3);
    }

    @Test
    public void customerLandsOnDashboardWithTheirName() {
        Intent landed = logIn("customer@shopfinder.test", "customer123");
        assertEquals(DashboardActivity.class.getName(), landed.getComponent().getClassName());
        DashboardActivity dashboard = launch(landed);
        assertEquals("Casey Shopper", text(root(dashboard), R.id.tv_name));
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingStored() {
        LoginFlowActivity login = launch(LoginFlowActivity.class);
        View root = root(login);
        type(root, R.id.et_email, "sales@shopfinder.test");
        type(root, R.id.et_password, "nope");
        click(root, R.id.btn_login);
        // The refusal arrives as a toast after the request completes, and nothing is stored, so
        // the logged-in flag stays false.
        waitForToast("Wrong password");
        assertFalse(App.mySharedPref.getIsLoggedIn());
    }

    @Test
    public void invalidFieldsShowTheirLabelAndSendNothing() {
        LoginFlowActivity login = launch(LoginFlowActivity.class);
        View root = root(login);
        type(root, R.id.et_email, "not-an-email");
        type(root, R.id.et_password, "sales123");
        click(root, R.id.btn_login);
        // An address without @ shows the email label.
        assertTrue(shown(root, R.id.tv_error_email));
        type(root, R.id.et_email, "sales@shopfinder.test");
        type(root, R.id.et_password, "");
        click(root, R.id.btn_login);
        // Once the email is fixed, its label is hidden on the next click and only the password
        // label shows, so the labels are reset on each attempt.
        assertFalse(shown(root, R.id.tv_error_email));
        assertTrue(shown(root, R.id.tv_error_password));
        // No toast appeared during either attempt, unlike the wrong-password case, which fits with
        // nothing having been sent.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockShowsAndHidesThePassword() {
        View root = root(launch(LoginFlowActivity.class));
        EditText password = root.findViewById(R.id.et_password);
        // The first tap removes the PasswordTransformationMethod so the text shows, and the second
        // tap puts it back.
        click(root, R.id.img_lock);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(root, R.id.img_lock);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void linksOpenSignUpForgotAndSkipToDashboard() {
        LoginFlowActivity login = launch(LoginFlowActivity.class);
        View root = root(login);
        click(root, R.id.tv_signup);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);
        // Going back pops the fragment, and waitFor is needed because the login fragment's views
        // only return after that transaction runs.
        login.onBackPressed();
        waitFor(() -> root.findViewById(R.id.tv_forgot) != null);
        click(root, R.id.tv_forgot);
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FargotPassFragment);
        login.onBackPressed();
        waitFor(() -> root.findViewById(R.id.tv_skip) != null);
        // Skip starts DashboardActivity without logging in.
        click(root, R.id.tv_skip);
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
