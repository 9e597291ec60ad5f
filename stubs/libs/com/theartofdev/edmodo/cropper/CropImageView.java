// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), which no
// registry here serves: only the Guidelines option the app passes to CropImage.activity(...)
// remains of the crop view, since the stand-in crops without showing one.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the crop options the app names. There is no view to draw on, so the options have no
 * visible effect.
 */
public final class CropImageView {

    private CropImageView() {
    }

    /**
     * When to draw the rule-of-thirds lines over the crop window.
     */
    public enum Guidelines {
        ON
    }
}
