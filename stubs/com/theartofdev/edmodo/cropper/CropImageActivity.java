/*
 * Stand-in for the image cropper library, which isn't served here. With no UI of its own, it crops
 * the image to the largest centred rectangle of the asked aspect ratio (the whole image when none
 * was asked), writes it as a PNG in the cache dir and finishes with its Uri; it finishes with
 * RESULT_CANCELED when the image can't be read or written.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
        int aspectX = request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        int aspectY = request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        Uri result = null;
        try {
            Bitmap image = decode(source);
            if (image != null) {
                result = write(crop(image, aspectX, aspectY));
            }
        } catch (IOException | RuntimeException e) {
            result = null;
        }
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, result));
        }
        finish();
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The library's activity lets the user move and size the crop window, whereas this takes the
     * largest centred one. For example, 400×300 at 1:1 gives 300×300 from x 50.
     */
    private static Bitmap crop(Bitmap image, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return image;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int cropW = w;
        int cropH = h;
        if ((long) w * aspectY > (long) h * aspectX) {
            cropW = Math.max(1, (int) ((long) h * aspectX / aspectY));
        } else {
            cropH = Math.max(1, (int) ((long) w * aspectY / aspectX));
        }
        return Bitmap.createBitmap(image, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    private Uri write(Bitmap image) throws IOException {
        File file = File.createTempFile("cropped", ".png", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            if (!image.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written");
            }
        }
        return Uri.fromFile(file);
    }
}
