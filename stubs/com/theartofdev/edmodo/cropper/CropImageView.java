/*
 * Stand-in for the image cropper library, which isn't served here: the guideline setting and the
 * crop result type that CropImage uses.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /**
     * Only ON exists here, while the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }

    /** A finished crop: the Uri of the cropped image. */
    public static final class CropResult {
        private final android.net.Uri uri;

        CropResult(android.net.Uri uri) {
            this.uri = uri;
        }

        public android.net.Uri getUri() {
            return uri;
        }
    }
}
