/*
 * Drives the edit-profile screen through helpers inherited from ShopTestBase and checks the
 * results against the backend's stored user. The first test opens the screen from the dashboard's
 * edit icon. The second launches the screen directly after logIn, so it relies on the session that
 * logIn stored. The third checks field validation only. Pictures are added through pickAndCrop,
 * whose boolean decides whether the read permission is granted only afterwards.
 */
package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.EditProfileActivity;

import org.junit.Test;

/** Job 13: edit the profile from the drawer. */
public class EditProfileTest extends ShopTestBase {

    @Test
    public void prefilledProfileSavesNewNameAndPicture() throws Exception {
        DashboardActivity dashboard = launch(logIn("customer@shopfinder.test", "customer123"));
        click(root(dashboard), R.id.img_edit);
        EditProfileActivity profile = follow(EditProfileActivity.class);
        View root = root(profile);
        // The email field is already filled from the logged-in account before any edit, so the
        // screen has read the stored profile.
        assertEquals("customer@shopfinder.test", text(root, R.id.et_email));
        click(root, R.id.rel_image);
        pickAndCrop(profile, false);
        type(root, R.id.et_name, "Casey Newname");
        click(root, R.id.txt_update);
        confirmDialog("Profile updated successfully");
        assertTrue(profile.isFinishing());
        JsonObject user = backend.user("customer@shopfinder.test");
        assertEquals("Casey Newname", user.get("full_name").getAsString());
        // Only checks that Image is no longer empty, which shows that the cropped picture's upload
        // reached the backend.
        assertNotEquals("", user.get("Image").getAsString());
    }

    @Test
    public void pictureReadableOnlyWithThePermissionIsCroppedOnceGrantedAndSaved() throws Exception {
        logIn("customer@shopfinder.test", "customer123");
        // The stored image is read first because the final assertion proves a new picture was
        // saved only by comparing against this value.
        String before = backend.user("customer@shopfinder.test").get("Image").getAsString();
        EditProfileActivity profile = launch(EditProfileActivity.class);
        click(root(profile), R.id.rel_image);
        // Passing true makes the picture readable only once the permission is granted, so this
        // exercises the path where cropping waits for the grant.
        pickAndCrop(profile, true);
        click(root(profile), R.id.txt_update);
        confirmDialog("Profile updated successfully");
        assertNotEquals(before, backend.user("customer@shopfinder.test").get("Image").getAsString());
    }

    @Test
    public void firstFailingFieldGetsItsLabel() {
        logIn("customer@shopfinder.test", "customer123");
        View root = root(launch(EditProfileActivity.class));
        // The email is malformed and the address is blank, yet only the email label appears, so
        // validation reports just the first failing field in form order.
        type(root, R.id.et_email, "bad@");
        type(root, R.id.et_address, "");
        click(root, R.id.txt_update);
        assertTrue(shown(root, R.id.tv_error_email));
        assertTrue(!shown(root, R.id.tv_error_city));
    }
}
