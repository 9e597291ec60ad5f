/*
 * Reaches ServiceDetailActivity the way a user would: list a category's shops in
 * ServicesListActivity and tap the first row. The tests then check the shown fields, the dial
 * intent and the rating dialog. rate calls the RatingBar's change listener directly in place of a
 * touch. The dialog goes from stars to a comment whose title depends on the star count, and its
 * next button sends the review to the backend's shop record.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;


import com.hedgehog.ratingbar.RatingBar;
import com.vk.tdminfocom.activity.ServiceDetailActivity;
import com.vk.tdminfocom.activity.ServicesListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: a shop's detail, dialing it and rating it. */
public class ShopDetailTest extends ShopTestBase {

    /** Opens the detail of the first shop of a category, as a tap on its row does. */
    private static ServiceDetailActivity openShop(String categoryId) {
        // The category id goes in as the "id" extra, and waitFor holds until the shops have loaded
        // before a row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesListActivity.class);
        View list = root(launch(intent.putExtra("id", categoryId)));
        waitFor(() -> rows(list, R.id.categories_recycler) > 0);
        item(list, R.id.categories_recycler, 0).performClick();
        return follow(ServiceDetailActivity.class);
    }

    private static void rate(Dialog dialog, float stars) {
        RatingBar bar = dialog.findViewById(R.id.rb_look);
        // Passing true for fromUser makes the listener react as it would to a touch.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }

    @Test
    public void showsTheShopAndDialsIt() {
        View root = root(openShop("3"));
        assertEquals("Seaport Fix-It Electronics", text(root, R.id.tv_busness_name));
        assertEquals("Seaport", text(root, R.id.tv_city));
        assertEquals(2, rows(root, R.id.categories_recycler));
        assertEquals(3, rows(root, R.id.services_recycler));
        assertEquals(2, rows(root, R.id.review_recycler));
        // Tapping the number starts an ACTION_DIAL intent with a tel: URI, which opens the dialer
        // without placing a call.
        click(root, R.id.tv_mobileno);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000101", dial.getDataString());
    }

    @Test
    public void loggedInUserRatesTheShop() {
        // Rating is done while logged in, and category 8 holds the bakery whose ratings are
        // counted below.
        logIn("customer@shopfinder.test", "customer123");
        View root = root(openShop("8"));
        click(root, R.id.btn_addreview);
        Dialog dialog = ShadowDialog.getLatestDialog();
        rate(dialog, 4);
        // Four stars reveal the comment row with the positive prompt as its title.
        assertTrue(dialog.findViewById(R.id.lin_give_cmmt).getVisibility() == View.VISIBLE);
        assertEquals("Describ your experience", text(dialog.findViewById(android.R.id.content), R.id.tv_title_coment));
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("Lovely bread");
        dialog.findViewById(R.id.img_next).performClick();
        waitForToast("Thank you for your rating");
        assertFalse(dialog.isShowing());
        // The bakery had two ratings before, so one more makes three.
        assertEquals(3, backend.shop("Copperhill Corner Bakery").getAsJsonArray("Rating").size());
    }

    @Test
    public void noStarIsRefusedAndLowStarsAskWhatWasBad() {
        logIn("customer@shopfinder.test", "customer123");
        View root = root(openShop("8"));
        click(root, R.id.btn_addreview);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Next with no stars selected is refused by a toast.
        dialog.findViewById(R.id.img_next).performClick();
        assertEquals("please select one star", ShadowToast.getTextOfLatestToast());
        rate(dialog, 2);
        // Two stars switch the title to the negative prompt, the dialog stays open, and nothing is
        // sent, so the count stays at two.
        assertEquals("What you feel bad?", text(dialog.findViewById(android.R.id.content), R.id.tv_title_coment));
        assertTrue(dialog.isShowing());
        assertEquals(2, backend.shop("Copperhill Corner Bakery").getAsJsonArray("Rating").size());
    }
}
