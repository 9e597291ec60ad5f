// Stand-in for the MultiType-FilePicker library (com.vincent.filepicker), which no registry here
// serves: instead of its own gallery screen, this activity hands the choice to the system's
// content picker and returns copies of the chosen images.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Takes the int extra "MaxNumber" (how many images may be picked; no cap when absent) and the
 * boolean extra "IS_NEED_CAMERA". This stand-in offers no camera, so "IS_NEED_CAMERA" is accepted
 * and ignored. It opens the system picker (ACTION_GET_CONTENT, image/*, multiple selection when
 * more than one image is allowed), keeps at most MaxNumber of the images chosen, copies each
 * into a new file under the cache directory and finishes with RESULT_OK and the Parcelable
 * ArrayList extra "ResultPickImage" of ImageFile. A cancelled pick, or one from which no image
 * could be copied, finishes with RESULT_CANCELED.
 */
public class ImagePickActivity extends Activity {

    private static final String TAG = "ImagePickActivity";
    private static final String EXTRA_MAX_NUMBER = "MaxNumber";
    private static final String EXTRA_RESULT = "ResultPickImage";
    private static final int REQUEST_PICK = 1;

    private int maxNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra(EXTRA_MAX_NUMBER, Integer.MAX_VALUE);

        // After a recreation the picker is already open and will answer this instance.
        if (savedInstanceState != null) {
            return;
        }
        if (maxNumber <= 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxNumber > 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no image picker available", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }

        ArrayList<ImageFile> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            File dir = new File(getCacheDir(), "picked_images");
            dir.mkdirs();
            for (Uri uri : pickedUris(data)) {
                try {
                    picked.add(new ImageFile(copyToFile(uri, dir).getAbsolutePath()));
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "cannot copy " + uri, e);
                }
            }
        }

        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EXTRA_RESULT, picked);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * The chosen uris in the picker's order, at most maxNumber of them: from the clip data when
     * there is one, else the single data uri.
     */
    private List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxNumber; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File copyToFile(Uri uri, File dir) throws IOException {
        File file = File.createTempFile("picked_", "." + extensionOf(uri), dir);
        boolean copied = false;
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            copied = true;
        } finally {
            if (!copied) {
                file.delete();
            }
        }
        return file;
    }

    /**
     * The file extension for the image's type, else that of its name, else "jpg".
     */
    private String extensionOf(Uri uri) {
        String type = null;
        try {
            type = getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            // Unknown type: use the default below.
        }
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension == null || extension.isEmpty()) {
            // No type (e.g. a file:// uri): use the extension of the name, if any.
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return extension == null || extension.isEmpty() ? "jpg" : extension.toLowerCase(Locale.ROOT);
    }
}
