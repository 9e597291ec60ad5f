/*
 * Checks where the splash screen sends the user. Each test starts from the fresh stub backend and
 * cleared App globals that the base class sets up. Most tests log in through logIn first, so the
 * splash has a stored user to reload, then run splash() and compare the class name of the activity
 * it starts. The other tests drive SplashActivity directly: one points the stored user id at an
 * unknown user, and two replace the store-version check with storeVersion, which calls the
 * GetPlayStoreVersion task's onPostExecute by reflection with a chosen version.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.SalesDashboardActivity;
import com.vk.tdminfocom.activity.SplashActivity;
import com.vk.tdminfocom.activity.SubscriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;

/** Job 1: splash routing by login, role and subscription; job 19: no subscription stops there. */
public class SplashTest extends ShopTestBase {

    /**
     * Gives only the class name, so each test can compare it with Class.getName().
     */
    private static String splashTarget() {
        return splash().getComponent().getClassName();
    }

    @Test
    public void loggedOutUserGoesToDashboard() {
        // No test logs in here and the base class clears App.userModel, so the splash has no user
        // to route by.
        assertEquals(DashboardActivity.class.getName(), splashTarget());
    }

    @Test
    public void salesUserGoesToSalesDashboard() {
        logIn("sales@shopfinder.test", "sales123");
        // salesDetail in the stub backend answers only for users whose role_id is "5".
        assertEquals(SalesDashboardActivity.class.getName(), splashTarget());
    }

    @Test
    public void customerStopsAtSubscriptionUntilActive() {
        logIn("customer@shopfinder.test", "customer123");
        // The type of the variable makes launch cast the started activity to SubscriptionActivity,
        // so any other target fails here with a ClassCastException.
        SubscriptionActivity subscription = launch(splash());
        assertTrue(text(root(subscription), R.id.tv_message).contains("no active subscription"));
        // setActive is the stub's only way to set isActive to 1. The next splash run reloads the
        // user and must now get through to the dashboard.
        backend.setActive("customer@shopfinder.test", true);
        assertEquals(DashboardActivity.class.getName(), splashTarget());
        // The reload also fills App.userModel and App.shopeDetail from the stub's user_detail
        // answer: the seed customer and the shop whose UserID matches theirs.
        assertEquals("Casey Shopper", App.userModel.getFull_name());
        assertEquals("Rivergate Phone Clinic", App.shopeDetail.getShopName());
    }

    @Test
    public void refusedUserReloadShowsTheMessageAndStays() {
        logIn("customer@shopfinder.test", "customer123");
        // No user has id 999, so the stub's user_detail answers with the message "User not found",
        // which the splash must show as a toast.
        App.mySharedPref.setString(MySharedPref.USER_ID, "999");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> {
            // Each round moves the clock forward half a second, so the splash's delay and the
            // request can both progress. waitFor gives up after 15 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "User not found".equals(ShadowToast.getTextOfLatestToast());
        });
        // Nothing was started, so the refused reload keeps the user on the splash.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userOfAnotherRoleIsReloadedAsACustomer() {
        logIn("customer@shopfinder.test", "customer123");
        // This rewrites role_id 3 to 4 inside the stored JSON text. The replace changes nothing
        // unless that exact quoted text is present. Since isActive is still 0, a reload as a
        // customer leads to the subscription screen.
        App.mySharedPref.setUserModel(App.mySharedPref.getUserModel().replace("\"role_id\":\"3\"", "\"role_id\":\"4\""));
        assertEquals(SubscriptionActivity.class.getName(), splashTarget());
    }

    @Test
    public void backDuringTheWaitOpensNothing() throws Exception {
        // The splash gets an empty store version, and back is pressed during its wait. Five
        // seconds is more than the 3 s wait, so any routing would already have started an
        // activity.
        SplashActivity splash = storeVersion("");
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The store page can't be reached here: holds the real check and hands a new splash screen
     * this version, as the store page would.
     */
    private static SplashActivity storeVersion(String version) throws Exception {
        // The executor drops every command, so the GetPlayStoreVersion that setup starts never
        // runs and never goes to the network.
        ShadowPausedAsyncTask.overrideExecutor(command -> { });
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The task is a nested class of SplashActivity, so it is looked up by its binary name with
        // a $.
        Class<?> task = Class.forName(SplashActivity.class.getName() + "$GetPlayStoreVersion");
        // Its constructor takes the SplashActivity as its only parameter. setAccessible lets the
        // test call it even though it is not public.
        Constructor<?> constructor = task.getDeclaredConstructor(SplashActivity.class);
        constructor.setAccessible(true);
        Method onPostExecute = task.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        // A new task bound to this splash gets the chosen version in onPostExecute, as if the
        // store lookup had returned it. The call runs directly on the test thread.
        onPostExecute.invoke(constructor.newInstance(splash), version);
        return splash;
    }

    @Test
    public void newerStoreVersionKeepsTheUpdatePanelUp() throws Exception {
        SplashActivity splash = storeVersion("99.0");
        // Five seconds pass the 3 s wait, so if the splash were going to route onward it would
        // already have done so.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, splash.rel_new_version.getVisibility());
        assertFalse(shown(root(splash), R.id.rel_splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.buttonUpdate.performClick();
        // The update button opens the app's own store page through a market: URI carrying the
        // package id.
        assertEquals("market://details?id=com.vk.tdminfocom", shadowOf(splash).getNextStartedActivity().getDataString());
    }
}
