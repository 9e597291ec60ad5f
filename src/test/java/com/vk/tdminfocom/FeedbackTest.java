/*
 * Checks the feedback form opened from the dashboard drawer. A complete submission lands in the
 * backend's feedback list with its chosen type and text. An incomplete one is refused field by
 * field, each refusal read from the latest toast: the feedback text first, then the email format,
 * then the last name.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 14: send feedback from the drawer. */
public class FeedbackTest extends ShopTestBase {

    @Test
    public void feedbackIsSentWithItsType() {
        DashboardActivity dashboard = launch(logIn("customer@shopfinder.test", "customer123"));
        click(root(dashboard), R.id.lin_feedback);
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        View root = root(feedback);
        click(root, R.id.rb_bug);
        type(root, R.id.et_feedback, "The map is slow");
        type(root, R.id.et_email, "casey@shopfinder.test");
        type(root, R.id.et_name, "Casey");
        type(root, R.id.et_last_name, "Shopper");
        click(root, R.id.txt_submit);
        // The confirmation text has to match the dialog word for word, including its spelling.
        confirmDialog("Your Feddback submited");
        assertTrue(feedback.isFinishing());
        JsonObject sent = backend.feedback().get(0);
        // The rb_bug radio choice is sent as the label "Bug Reports".
        assertEquals("Bug Reports", sent.get("FeedbackType").getAsString());
        assertEquals("The map is slow", sent.get("Description").getAsString());
    }

    @Test
    public void firstMissingFieldIsNamedAndNothingIsSent() {
        // The form is launched without logIn, so feedback can be sent without a session.
        View root = root(launch(FeedbackActivity.class));
        click(root, R.id.txt_submit);
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_feedback, "Hello");
        type(root, R.id.et_email, "casey@");
        click(root, R.id.txt_submit);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_email, "casey@shopfinder.test");
        type(root, R.id.et_name, "Casey");
        // The first name is filled but the last name is not, so the third refusal names the last
        // name.
        click(root, R.id.txt_submit);
        assertEquals("Please enter your last name", ShadowToast.getTextOfLatestToast());
        // Three refused submits leave the backend's feedback list empty.
        assertTrue(backend.feedback().isEmpty());
    }
}
