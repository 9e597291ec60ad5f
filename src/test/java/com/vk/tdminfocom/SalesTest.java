/*
 * Checks the screens a sales user reaches after logIn. These are the shop list in
 * SalesDashboardActivity with its search, SalesShopDetailActivity opened from a row, and the edit
 * and add icons that lead to AddVendorActivity. The tests also cover SalesProfileActivity and its
 * logout. dashboard() logs in and waits for the three shops, so each test starts from a loaded
 * list.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;


import com.vk.tdminfocom.activity.AddVendorActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.activity.SalesDashboardActivity;
import com.vk.tdminfocom.activity.SalesProfileActivity;
import com.vk.tdminfocom.activity.SalesShopDetailActivity;
import com.vk.tdminfocom.model.ShopEdit;

import org.junit.Test;

/** Jobs 16, 17 and 18: the sales dashboard, the sales profile and the sales shop detail. */
public class SalesTest extends ShopTestBase {

    private SalesDashboardActivity dashboard() {
        SalesDashboardActivity dashboard = launch(logIn("sales@shopfinder.test", "sales123"));
        // The rows load asynchronously, and without this wait they would be counted before the
        // list fills.
        waitFor(() -> rows(root(dashboard), R.id.categories_recycler) == 3);
        return dashboard;
    }

    @Test
    public void searchNarrowsTheShopsAndARowOpensItsDetail() {
        View root = root(dashboard());
        // The lowercase term matches "Copperhill Corner Bakery", so the search ignores case.
        type(root, R.id.et_search, "bakery");
        waitFor(() -> rows(root, R.id.categories_recycler) == 1);
        item(root, R.id.categories_recycler, 0).performClick();
        SalesShopDetailActivity detail = follow(SalesShopDetailActivity.class);
        // The row passes its shop as the serializable extra "obj", and the detail screen shows the
        // same name.
        ShopEdit shop = (ShopEdit) detail.getIntent().getSerializableExtra("obj");
        assertEquals("Copperhill Corner Bakery", shop.getShopName());
        assertEquals("Copperhill Corner Bakery", text(root(detail), R.id.tv_busness_name));
        // Clearing the search brings back all three rows on the dashboard, which is still alive
        // behind the detail.
        type(root, R.id.et_search, "");
        waitFor(() -> rows(root, R.id.categories_recycler) == 3);
    }

    @Test
    public void shopDetailShowsTheShopAndAddAfterEditStartsANewShop() {
        View root = root(dashboard());
        // With no search active, row 0 is Seaport Fix-It Electronics.
        item(root, R.id.categories_recycler, 0).performClick();
        View detail = root(follow(SalesShopDetailActivity.class));
        assertEquals("Seaport Fix-It Electronics", text(detail, R.id.tv_busness_name));
        assertEquals("Seaport", text(detail, R.id.tv_city));
        assertEquals("Phones, laptops and TVs repaired while you wait.", text(detail, R.id.tv_about));
        assertEquals(2, rows(detail, R.id.categories_recycler));
        assertEquals(3, rows(detail, R.id.services_recycler));
        click(detail, R.id.img_edit);
        assertEquals(AddVendorActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Add from the dashboard opens an empty form with App.isShopEdit false, so the edit just
        // opened does not carry over.
        click(root, R.id.img_add);
        View form = root(follow(AddVendorActivity.class));
        assertEquals("", text(form, R.id.et_Bname));
        assertFalse(App.isShopEdit);
    }

    @Test
    public void settingsShowTheSalesProfileAndLogOut() {
        click(root(dashboard()), R.id.img_setting);
        View root = root(follow(SalesProfileActivity.class));
        waitFor(() -> rows(root, R.id.categories_recycler) == 3);
        assertEquals("Dana Fieldworth", text(root, R.id.tv_name));
        assertEquals("Sales Code : SC1001", text(root, R.id.tv_code));
        assertEquals("9000000001", text(root, R.id.tv_mobile));
        assertEquals("sales@shopfinder.test", text(root, R.id.tv_email));
        assertEquals("Seaport, Brightshore, Avalon", text(root, R.id.tv_city));
        click(root, R.id.tv_logout);
        // Logout clears the logged-in flag and starts the login screen.
        assertFalse(App.mySharedPref.getIsLoggedIn());
        assertEquals(LoginFlowActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
