// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), which no
// registry here serves: it offers only what the app calls. Picking goes through the system's
// content picker, and CropImageActivity crops without any UI (see that class).
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.InputStream;

/**
 * Entry points for picking an image and cropping it. Both steps answer through
 * onActivityResult: the pick under PICK_IMAGE_CHOOSER_REQUEST_CODE (200) and the crop under
 * CROP_IMAGE_ACTIVITY_REQUEST_CODE (203).
 */
public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    // Extras of the intent that starts CropImageActivity. The source uri travels as the intent's
    // data.
    static final String EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    static final String EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    static final String EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";

    private CropImage() {
    }

    /**
     * Opens the system's content picker for one image, wrapped in a chooser. The result comes
     * back to the activity under PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    public static void startPickImageActivity(Activity activity) {
        activity.startActivityForResult(getPickImageChooserIntent(), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Same as startPickImageActivity(Activity), but the result comes back to the fragment's
     * onActivityResult. The context is not needed by this stand-in.
     */
    @SuppressWarnings("deprecation")
    public static void startPickImageActivity(Context context, Fragment fragment) {
        fragment.startActivityForResult(getPickImageChooserIntent(), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The uri of the image the picker returned: the result's data, else the first item of its
     * clip data. Null when the result carries neither.
     */
    public static Uri getPickImageResultUri(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            return data.getClipData().getItemAt(0).getUri();
        }
        return null;
    }

    /**
     * True only when READ_EXTERNAL_STORAGE is not granted and the uri cannot be opened for
     * reading. A uri that opens needs no permission, whatever the grant.
     */
    public static boolean isReadExternalStoragePermissionsRequired(Context context, Uri uri) {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        return !granted && !canOpen(context, uri);
    }

    /**
     * Starts describing a crop of the image at uri. Finish with start(...).
     */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Reads the result CropImageActivity finished with. For a null intent the result's uri is
     * null.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return new ActivityResult(data == null ? null : data.getData());
    }

    private static Intent getPickImageChooserIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(pick, "Select source");
    }

    private static boolean canOpen(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Collects the crop options and starts CropImageActivity. Guidelines and multi-touch only
     * matter for an on-screen crop window, which this stand-in does not have, so they are
     * accepted and ignored.
     */
    public static final class ActivityBuilder {

        private final Uri source;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;
        private boolean fixAspectRatio;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        /**
         * Starts the crop; the result comes back to the activity under
         * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /**
         * Starts the crop; the result comes back to the fragment under
         * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        @SuppressWarnings("deprecation")
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.setData(source);
            intent.putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return intent;
        }
    }

    /**
     * What a crop produced. getUri() is a file:// uri of the cropped image in the app's cache
     * directory, or null when there is none.
     */
    public static final class ActivityResult {

        private final Uri uri;

        private ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
