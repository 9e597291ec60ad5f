/*
 * Checks category search in CategoryListActivity, shop search and detail opening in
 * ServicesListActivity, and the place filter in FilterActivity. tap clicks a row and returns the
 * next started intent, so a test can check where it leads without launching it. pick types a name,
 * waits until the autocomplete adapter offers it, then fires the item click. The filter test
 * builds the list with its own ActivityController, because the choices live in App's static
 * CountryID, StateID, DistrictsID and CityID. It pauses and resumes the list before expecting the
 * new rows.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;


import com.vk.tdminfocom.Utils.MyAutoCompleteTextView;
import com.vk.tdminfocom.activity.CategoryListActivity;
import com.vk.tdminfocom.activity.FilterActivity;
import com.vk.tdminfocom.activity.ServiceDetailActivity;
import com.vk.tdminfocom.activity.ServicesListActivity;
import com.vk.tdminfocom.model.ShopeDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 9: all categories; job 10: a category's shops; job 11: the place filter. */
public class ShopListsTest extends ShopTestBase {

    private static Intent tap(View root, int recyclerId, int position) {
        item(root, recyclerId, position).performClick();
        return nextStarted();
    }

    /** Types this name and picks it once the place field's list offers it. */
    private static void pick(MyAutoCompleteTextView field, String name) {
        // Setting the text starts the lookup, and until results arrive the adapter may be null or
        // empty.
        field.setText(name);
        waitFor(() -> {
            for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
                if (name.equals(field.getAdapter().getItem(i))) {
                    return true;
                }
            }
            return false;
        });
        // Position 0 is clicked, so the name has to be the adapter's first item once offered,
        // while the wait only checks that it is present somewhere.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void searchNarrowsCategoriesAndACategoryOpensItsShops() {
        View root = root(launch(CategoryListActivity.class));
        // Eight categories load before the search is typed.
        waitFor(() -> rows(root, R.id.categories_recycler) == 8);
        type(root, R.id.et_search, "bak");
        waitFor(() -> rows(root, R.id.categories_recycler) == 1);
        Intent shops = tap(root, R.id.categories_recycler, 0);
        assertEquals(ServicesListActivity.class.getName(), shops.getComponent().getClassName());
        // The category's id travels as the "id" extra, and it is 8 for the bakery category.
        assertEquals("8", shops.getStringExtra("id"));
        type(root, R.id.et_search, "");
        waitFor(() -> rows(root, R.id.categories_recycler) == 8);
    }

    @Test
    public void categoryShopsAreSearchableAndOpenTheirDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesListActivity.class);
        View root = root(launch(intent.putExtra("id", "3")));
        // Category 3 holds two shops.
        waitFor(() -> rows(root, R.id.categories_recycler) == 2);
        type(root, R.id.et_search, "rivergate");
        waitFor(() -> rows(root, R.id.categories_recycler) == 1);
        Intent detail = tap(root, R.id.categories_recycler, 0);
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShopeDetail shop = (ShopeDetail) detail.getSerializableExtra("obj");
        assertEquals("Rivergate Phone Clinic", shop.getBusnessName());
        // The serialized shop carries its rating list, which has one entry here.
        assertEquals(1, shop.Rating.size());
        type(root, R.id.et_search, "no such shop");
        waitFor(() -> rows(root, R.id.categories_recycler) == 0);
        // No match shows "0 Result found.", while the full list leaves the count text empty.
        assertEquals("0 Result found.", text(root, R.id.tv_count));
        type(root, R.id.et_search, "");
        waitFor(() -> rows(root, R.id.categories_recycler) == 2);
        assertEquals("", text(root, R.id.tv_count));
    }

    @Test
    public void placeFilterNarrowsTheShopsAndClearWidensThemAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesListActivity.class);
        ActivityController<ServicesListActivity> list = Robolectric.buildActivity(ServicesListActivity.class, intent.putExtra("id", "3")).setup();
        View root = root(list.get());
        waitFor(() -> rows(root, R.id.categories_recycler) == 2);
        click(root, R.id.rl_filter);
        FilterActivity filter = follow(FilterActivity.class);
        // Choosing a country and a state, then another country, resets the rest, so the ids
        // concatenate to "2" (Meridia's CountryID alone) and the state field is cleared.
        pick(filter.ac_country, "Avalon");
        pick(filter.ac_state, "Brightshore");
        pick(filter.ac_country, "Meridia");
        assertEquals("2", App.CountryID + App.StateID + App.DistrictsID + App.CityID);
        assertEquals("", filter.ac_state.getText().toString());
        pick(filter.ac_state, "Westmarch");
        pick(filter.ac_distict, "Stonebridge");
        pick(filter.ac_city, "Rivergate");
        // Meridia is 2, Westmarch 3, Stonebridge 5 and Rivergate 9.
        assertEquals("2 3 5 9", App.CountryID + " " + App.StateID + " " + App.DistrictsID + " " + App.CityID);
        click(root(filter), R.id.submit);
        // The list is paused and resumed on return from the filter, and afterwards it narrows to
        // Rivergate's single shop.
        list.pause().resume();
        waitFor(() -> rows(root, R.id.categories_recycler) == 1);
        click(root, R.id.rl_filter);
        filter = follow(FilterActivity.class);
        pick(filter.ac_country, "Meridia");
        pick(filter.ac_state, "Eastvale");
        click(root(filter), R.id.submit);
        list.pause().resume();
        // Eastvale holds none of this category's shops, so the list empties and the count reads "0
        // Result found.".
        waitFor(() -> rows(root, R.id.categories_recycler) == 0 && "0 Result found.".equals(text(root, R.id.tv_count)));
        click(root, R.id.rl_filter);
        // claer resets all four ids to empty, and after the resume both shops return with the
        // count text cleared.
        click(root(follow(FilterActivity.class)), R.id.claer);
        assertEquals("", App.CountryID + App.StateID + App.DistrictsID + App.CityID);
        list.pause().resume();
        waitFor(() -> rows(root, R.id.categories_recycler) == 2);
        assertEquals("", text(root, R.id.tv_count));
    }
}
