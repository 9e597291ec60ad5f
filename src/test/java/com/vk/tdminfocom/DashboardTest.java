/*
 * Checks DashboardActivity under Robolectric. It covers the category and top-deal lists loaded
 * from the test backend, the drawer's links for logged-in and logged-out users, logout, and the
 * about and contact screens. Most checks click a view and compare the next started Intent's target
 * class, or its action for external links. One test registers a second user by posting straight to
 * the backend, showing that a new login starts without the previous customer's shop.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.activity.AboutActivity;
import com.vk.tdminfocom.activity.AddVendorActivity;
import com.vk.tdminfocom.activity.CategoryListActivity;
import com.vk.tdminfocom.activity.ContactusActivity;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.FeedbackActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.activity.ServiceDetailActivity;
import com.vk.tdminfocom.model.ShopeDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Job 7: the dashboard; job 8: the drawer; job 20: about and contact us. */
public class DashboardTest extends ShopTestBase {

    /**
     * Returns the target class name, or the action for implicit intents such as view or the share
     * chooser, so one assert covers both kinds.
     */
    private static String started(View root, int id) {
        click(root, id);
        Intent intent = nextStarted();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void showsSixCategoriesAndScrollingTopDeals() {
        DashboardActivity dashboard = launch(DashboardActivity.class);
        View root = root(dashboard);
        // Waits for both asynchronous lists: six categories and four deals.
        waitFor(() -> rows(root, R.id.categories_recycler) == 6 && rows(root, R.id.deals_recycler) == 4);
        RecyclerView deals = root.findViewById(R.id.deals_recycler);
        deals.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Seaport Fix-It Electronics", ((ShopeDetail) detail.getSerializableExtra("obj")).getBusnessName());
        // Advancing ten seconds of main-looper time lets the deals list auto-scroll, so its
        // horizontal offset moves above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(deals.computeHorizontalScrollOffset() > 0);
        RecyclerView categories = root.findViewById(R.id.categories_recycler);
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The category at position 2 is opened with id "3".
        assertEquals("3", nextStarted().getStringExtra("id"));
        assertEquals(CategoryListActivity.class.getName(), started(root, R.id.tv_explore));
    }

    @Test
    public void loggedInUserSeesTheirNameAndDrawerActions() {
        DashboardActivity dashboard = launch(logIn("customer@shopfinder.test", "customer123"));
        View root = root(dashboard);
        assertEquals("Casey Shopper", text(root, R.id.tv_name));
        assertEquals("9000000002", text(root, R.id.nav_number));
        assertTrue(shown(root, R.id.rel_user));
        assertEquals(AddVendorActivity.class.getName(), started(root, R.id.lin_add_vendor));
        assertEquals(FeedbackActivity.class.getName(), started(root, R.id.lin_feedback));
        // Logout clears the logged-in flag and finishes the dashboard, besides starting login.
        assertEquals(LoginFlowActivity.class.getName(), started(root, R.id.txtLogout));
        assertFalse(App.mySharedPref.getIsLoggedIn());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logOutForgetsTheShopSoTheNextCustomerAddsTheirOwn() throws Exception {
        logIn("customer@shopfinder.test", "customer123");
        // With this user set active in the backend, the dashboard reached through the splash
        // screen shows Edit Shop.
        backend.setActive("customer@shopfinder.test", true);
        View root = root(launch(splash()));
        assertEquals("Edit Shop", text(root, R.id.tv_shop));
        assertEquals(LoginFlowActivity.class.getName(), started(root, R.id.txtLogout));
        // Registers a new user directly: the availability check first, then register with the OTP
        // the backend recorded for that mobile number.
        post("check_user_register", "EmailID=gale@shopfinder.test&MobileNo=9000000088");
        post("register", "FullName=Gale&EmailID=gale@shopfinder.test&MobileNo=9000000088&Password=gale123&otp="
                + backend.sentOtp("9000000088"));
        View next = root(launch(logIn("gale@shopfinder.test", "gale123")));
        // The new user sees Add Shop and an empty name field, so nothing from the previous
        // customer's shop carries over past logout.
        assertEquals("Add Shop", text(next, R.id.tv_shop));
        click(next, R.id.lin_add_vendor);
        assertEquals("", text(root(follow(AddVendorActivity.class)), R.id.et_Bname));
    }

    @Test
    public void drawerOpensClosesAndLinksWhenLoggedOut() {
        DashboardActivity dashboard = launch(DashboardActivity.class);
        View root = root(dashboard);
        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        click(root, R.id.img_menu);
        // The drawer's slide has to be run by hand before its open state can be checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        click(root, R.id.nav_img_close);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(shown(root, R.id.rel_user));
        // While logged out, add shop, change password and feedback all lead to login.
        assertEquals(LoginFlowActivity.class.getName(), started(root, R.id.lin_add_vendor));
        assertEquals(LoginFlowActivity.class.getName(), started(root, R.id.lin_change_pass));
        assertEquals(LoginFlowActivity.class.getName(), started(root, R.id.lin_feedback));
        assertEquals(Intent.ACTION_VIEW, started(root, R.id.lin_rate));
        assertEquals(Intent.ACTION_CHOOSER, started(root, R.id.lin_share));
        assertEquals(Intent.ACTION_VIEW, started(root, R.id.img_site));
        click(root, R.id.lin_contact_us);
        assertTrue(shown(root(follow(ContactusActivity.class)), R.id.img_back));
        click(root, R.id.lin_about);
        AboutActivity about = follow(AboutActivity.class);
        click(root(about), R.id.img_back);
        assertTrue(about.isFinishing());
        assertEquals(LoginFlowActivity.class.getName(), started(root, R.id.btn_login));
    }


    /**
     * Posts a raw form body straight to the backend, bypassing the app, and requires a 200
     * response.
     */
    private static void post(String service, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication()
                .getString(R.string.base_url) + service).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes());
        assertEquals(200, connection.getResponseCode());
    }

    /** Runs the drawer's slide, which a device advances frame by frame while drawing. */
    private static void settle(DrawerLayout drawer) {
        // Sixty frames of 16 ms cover about one second of animation; computeScroll moves the
        // drawer on each frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
