// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), which no
// registry here serves: this activity crops for real but shows no crop window. It cuts the
// largest centred rectangle of the asked aspect ratio and returns it as a file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Started by CropImage.ActivityBuilder.start(...). In onCreate it reads the image at the
 * intent's data uri, crops it, writes the result to a new file in the cache directory and
 * finishes at once: RESULT_OK with data Uri.fromFile(file), or
 * CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE when any step fails. The work runs on the main
 * thread, so the result is set before onCreate returns.
 */
public class CropImageActivity extends Activity {

    private static final String TAG = "CropImageActivity";

    // Images are decoded at a power-of-two reduction that brings the longer side to this size or
    // less, so large camera photos do not run out of memory.
    private static final int MAX_DECODED_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        File cropped = null;
        try {
            cropped = crop(getIntent());
        } catch (Exception | OutOfMemoryError e) {
            Log.e(TAG, "crop failed", e);
        }

        if (cropped != null) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        } else {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }

    private File crop(Intent intent) throws IOException {
        Uri source = intent.getData();
        if (source == null) {
            throw new IOException("no source uri");
        }
        int aspectRatioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1);
        int aspectRatioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1);
        boolean fixAspectRatio = intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false);

        Bitmap image = decode(source);
        if (image == null) {
            throw new IOException("cannot decode " + source);
        }

        Bitmap result = image;
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            result = cutCentre(image, aspectRatioX, aspectRatioY);
        }

        boolean png = isPng(source);
        File file = File.createTempFile("cropped_", png ? ".png" : ".jpg", getCacheDir());
        boolean written = false;
        try (OutputStream out = new FileOutputStream(file)) {
            written = result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            if (!written) {
                file.delete();
            }
        }
        if (!written) {
            throw new IOException("cannot encode the cropped image");
        }
        return file;
    }

    /**
     * The largest rectangle with sides in the ratio x:y, centred in the image. For example a
     * 400x300 image at 1:1 gives the 300x300 square starting at (50, 0).
     */
    private static Bitmap cutCentre(Bitmap image, int aspectRatioX, int aspectRatioY) {
        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth;
        int cropHeight;
        if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
            // Wider than the ratio: keep the full height.
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
        } else {
            // Taller than (or exactly at) the ratio: keep the full width.
            cropWidth = width;
            cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
        }
        cropWidth = Math.max(1, Math.min(width, cropWidth));
        cropHeight = Math.max(1, Math.min(height, cropHeight));
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return Bitmap.createBitmap(image, left, top, cropWidth, cropHeight);
    }

    private Bitmap decode(Uri source) throws IOException {
        ContentResolver resolver = getContentResolver();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(resolver, source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        try (InputStream in = open(resolver, source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static InputStream open(ContentResolver resolver, Uri source) throws IOException {
        InputStream in = resolver.openInputStream(source);
        if (in == null) {
            throw new FileNotFoundException("cannot open " + source);
        }
        return in;
    }

    private static int sampleSize(int width, int height) {
        int sampleSize = 1;
        // Unknown bounds (non-positive) leave the image at full size.
        while (width / sampleSize > MAX_DECODED_SIDE || height / sampleSize > MAX_DECODED_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * PNG sources stay PNG so transparency survives. Everything else is written as JPEG.
     */
    private boolean isPng(Uri source) {
        String type = null;
        try {
            type = getContentResolver().getType(source);
        } catch (RuntimeException e) {
            // Unknown type: fall back to the file name below.
        }
        if (type != null) {
            return "image/png".equalsIgnoreCase(type);
        }
        String path = source.getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".png");
    }
}
