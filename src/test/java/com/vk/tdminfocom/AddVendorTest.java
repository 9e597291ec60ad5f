/*
 * Drives AddVendorActivity under Robolectric against the test backend to check the two-step shop
 * form. Step one takes category, name, contact details, about text and a banner. Step two takes
 * services, a country, state, district and city chain, work photos and an optional sales code.
 * Helpers fill each field as a user would: a popup menu for category, autocomplete picks for
 * places, the add button for services, and a simulated image picker. The tests cover adding from
 * the drawer, editing a shop from the sales shop detail, validation in each step, a refused sales
 * code, and clearing of child places when a parent changes.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.PopupMenu;


import com.google.gson.JsonObject;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vk.tdminfocom.activity.AddVendorActivity;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.SalesDashboardActivity;
import com.vk.tdminfocom.activity.SalesShopDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;

/** Job 15: add or edit a shop in two steps (edit reached from job 18's shop detail). */
public class AddVendorTest extends ShopTestBase {

    /**
     * Keeps clicking the category field until its popup has items, because the list loads
     * asynchronously. Then it fires the click listener for every item whose title equals name, so
     * an unknown name selects nothing.
     */
    private static void category(View root, String name) {
        waitFor(() -> {
            click(root, R.id.tv_category);
            return ShadowPopupMenu.getLatestPopupMenu().getMenu().size() > 0;
        });
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (name.equals(menu.getItem(i).getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
            }
        }
    }

    /** Picks this name from the place field's list once the list has loaded. */
    private static void place(View root, int id, String name) {
        AutoCompleteTextView field = root.findViewById(id);
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.setText(name);
        // Calls the item listener directly with position 0 and null views instead of tapping a
        // dropdown row; the text set just before is what the field holds.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /**
     * Types one service into the name field and presses add, turning it into a tag.
     */
    private static void tag(View root, String service) {
        type(root, R.id.name, service);
        click(root, R.id.btn_add_services);
    }

    /** Step one filled with a banner, then on to step two. */
    private static void stepOne(AddVendorActivity screen, String name) throws IOException {
        View root = root(screen);
        category(root, "Bakery");
        type(root, R.id.et_Bname, name);
        type(root, R.id.et_mobile, "9000000555");
        type(root, R.id.et_email, "crumbs@shopfinder.test");
        type(root, R.id.et_about, "Sourdough and rolls.");
        click(root, R.id.lin_banner);
        pickAndCrop(screen, false);
        click(root, R.id.detailNext);
    }

    /**
     * Simulates adding one work photo. The activity starts the picker, the picker is built for
     * real and given a picture for its own content request, and the picker's result is fed back to
     * the activity.
     */
    private static void addWorkPhoto(AddVendorActivity screen) throws IOException {
        click(root(screen), R.id.img_add);
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Pins the picker request code the activity uses; changing it there breaks this helper.
        assertEquals(256, pick.requestCode);
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, pick.intent).setup().get();
        Intent content = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(content, Activity.RESULT_OK, new Intent().setData(picture()));
        shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void newShopFromTheDrawerIsStoredAndTheScreenCloses() throws Exception {
        DashboardActivity dashboard = launch(logIn("customer@shopfinder.test", "customer123"));
        click(root(dashboard), R.id.lin_add_vendor);
        AddVendorActivity screen = follow(AddVendorActivity.class);
        View root = root(screen);
        stepOne(screen, "Crumbs Bakery");
        assertTrue(shown(root, R.id.layoutContentServices));
        tag(root, "Bread");
        tag(root, "Cakes");
        place(root, R.id.ac_country, "Avalon");
        place(root, R.id.ac_state, "Copperhill");
        place(root, R.id.ac_district, "Redstone");
        place(root, R.id.ac_city, "Emberton");
        addWorkPhoto(screen);
        addWorkPhoto(screen);
        assertEquals(2, rows(root, R.id.rv_add_image_list));
        click(root, R.id.servicesNext);
        confirmDialog("Your shop details are saved");
        assertTrue(screen.isFinishing());
        JsonObject shop = backend.shop("Crumbs Bakery");
        // The stored shop belongs to the user who logged in, whom the backend gives id 2.
        assertEquals("2", shop.get("UserID").getAsString());
        assertEquals("Bakery", shop.get("CategoryName").getAsString());
        // The picked names are stored as ids: Avalon, Copperhill, Redstone and Emberton become 1,
        // 2, 3 and 6 in the test data.
        assertEquals("1/2/3/6", shop.get("CountryID").getAsString() + "/" + shop.get("StateID").getAsString()
                + "/" + shop.get("DisctictID").getAsString() + "/" + shop.get("CityID").getAsString());
        // Tags added as Bread then Cakes come back as Cakes,Bread, so the list is sent newest
        // first and comma-joined.
        assertEquals("Cakes,Bread", shop.get("Services").getAsString());
        // The banner is uploaded and stored as a URL, not a local path.
        assertTrue(shop.get("BusnessBaner").getAsString().startsWith("http"));
        assertEquals(2, shop.getAsJsonArray("Image").size());
    }

    @Test
    public void editFromSalesShopDetailSavesToThatShop() throws Exception {
        SalesDashboardActivity dashboard = launch(logIn("sales@shopfinder.test", "sales123"));
        // The sales dashboard lists three shops; the first one is opened.
        waitFor(() -> rows(root(dashboard), R.id.categories_recycler) == 3);
        item(root(dashboard), R.id.categories_recycler, 0).performClick();
        click(root(follow(SalesShopDetailActivity.class)), R.id.img_edit);
        AddVendorActivity screen = follow(AddVendorActivity.class);
        View root = root(screen);
        // Edit mode prefills step one and the city from the existing shop.
        assertEquals("Seaport Fix-It Electronics", text(root, R.id.et_Bname));
        assertEquals("Electronics", text(root, R.id.tv_category));
        assertEquals("Seaport", text(root, R.id.ac_city));
        type(root, R.id.et_Bname, "Seaport Fix-It Repairs");
        // No banner is picked here: an existing shop passes step one without one, unlike a new
        // shop.
        click(root, R.id.detailNext);
        addWorkPhoto(screen);
        // Three rows are the shop's two stored pictures plus the new one; removing the first
        // leaves two.
        assertEquals(3, rows(root, R.id.rv_add_image_list));
        item(root, R.id.rv_add_image_list, 0).findViewById(R.id.img_close).performClick();
        assertEquals(2, rows(root, R.id.rv_add_image_list));
        click(root, R.id.servicesNext);
        confirmDialog("Your shop details are saved");
        assertTrue(screen.isFinishing());
        JsonObject shop = backend.shop("Seaport Fix-It Repairs");
        // ShopID stays 101, so the edit updates the same shop instead of creating one, and the old
        // name no longer exists.
        assertEquals("101", shop.get("ShopID").getAsString());
        assertEquals(2, shop.getAsJsonArray("Image").size());
        assertNull(backend.shop("Seaport Fix-It Electronics"));
    }

    @Test
    public void stepOneStopsAtTheFirstMissingFieldAndANewShopNeedsABanner() throws Exception {
        AddVendorActivity screen = launch(AddVendorActivity.class);
        View root = root(screen);
        // An empty form shows only the first error, for category, and not the name error as well.
        click(root, R.id.detailNext);
        assertTrue(shown(root, R.id.tv_error_category));
        assertFalse(shown(root, R.id.tv_error_bname));
        category(root, "Bakery");
        click(root, R.id.detailNext);
        assertFalse(shown(root, R.id.tv_error_category));
        assertTrue(shown(root, R.id.tv_error_bname));
        type(root, R.id.et_Bname, "Crumbs Bakery");
        type(root, R.id.et_mobile, "9000000555");
        type(root, R.id.et_email, "crumbs@shopfinder.test");
        type(root, R.id.et_about, "Sourdough and rolls.");
        click(root, R.id.detailNext);
        // With every field filled, a new shop still stays on step one until a banner is set.
        waitForToast("Please add your shop banner");
        assertFalse(shown(root, R.id.layoutContentServices));
        click(root, R.id.lin_banner);
        pickAndCrop(screen, true);
        click(root, R.id.detailNext);
        assertTrue(shown(root, R.id.layoutContentServices));
    }

    @Test
    public void stepTwoNeedsServicesAndPickedPlacesAndARefusalStoresNothing() throws Exception {
        logIn("customer@shopfinder.test", "customer123");
        AddVendorActivity screen = launch(AddVendorActivity.class);
        View root = root(screen);
        stepOne(screen, "Crumbs Bakery");
        click(root, R.id.servicesNext);
        assertTrue(shown(root, R.id.tv_error_services));
        tag(root, "Bread");
        tag(root, "Cakes");
        // Rows run newest first, so row 1 is Bread and only Cakes remains.
        item(root, R.id.recyclerViewSearchTags, 1).findViewById(R.id.tv_remove).performClick();
        place(root, R.id.ac_country, "Avalon");
        // Typing a name that is not in the list over a picked country makes the country invalid,
        // while the services error is now gone.
        type(root, R.id.ac_country, "Avalonia");
        click(root, R.id.servicesNext);
        assertFalse(shown(root, R.id.tv_error_services));
        assertEquals("Please select proper country", text(root, R.id.tv_error_country));
        // Retyping the exact listed name is enough; the later save succeeds without picking the
        // country again.
        type(root, R.id.ac_country, "Avalon");
        place(root, R.id.ac_state, "Brightshore");
        place(root, R.id.ac_district, "Harborside");
        place(root, R.id.ac_city, "Seaport");
        // An unknown sales code still sends the save request, but no shop is stored and the screen
        // stays open.
        type(root, R.id.et_salescode, "NOPE");
        root.findViewById(R.id.servicesNext).performClick();
        // The latest dialog is taken as the request's progress dialog, and its closing marks the
        // arrival of the response.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(backend.shop("Crumbs Bakery"));
        assertFalse(screen.isFinishing());
        type(root, R.id.et_salescode, "SC1001");
        click(root, R.id.servicesNext);
        confirmDialog("Your shop details are saved");
        // Only Cakes is stored, so the removed tag is dropped from the request.
        assertEquals("Cakes", backend.shop("Crumbs Bakery").get("Services").getAsString());
    }

    @Test
    public void pickingAnotherPlaceOffersOnlyItsChildrenAndDropsTheirPicks() {
        View root = root(launch(AddVendorActivity.class));
        place(root, R.id.ac_country, "Avalon");
        place(root, R.id.ac_state, "Brightshore");
        place(root, R.id.ac_district, "Harborside");
        AutoCompleteTextView city = root.findViewById(R.id.ac_city);
        waitFor(() -> city.getAdapter() != null);
        // Keeps Harborside's city adapter so the wait below can tell when Lakemont's replaces it.
        ListAdapter harborside = city.getAdapter();
        place(root, R.id.ac_district, "Lakemont");
        waitFor(() -> city.getAdapter() != harborside);
        // Lakemont offers two cities, with Oakwood first.
        assertEquals(2, city.getAdapter().getCount());
        assertEquals("Oakwood", city.getAdapter().getItem(0));
        place(root, R.id.ac_city, "Oakwood");
        // Picking another country clears the state and city text and the city field's tag, so no
        // earlier pick survives.
        place(root, R.id.ac_country, "Meridia");
        assertEquals("", text(root, R.id.ac_state) + text(root, R.id.ac_city));
        assertNull(root.findViewById(R.id.ac_city).getTag());
    }
}
