package com.daldanex.app.providers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldanex.model.Image;

/**
 * <p>Class {@code BitmapDecoder} is an Android-specific utility class for scaled image decoding.
 */
public final class BitmapDecoder {

    /**
     * Decodes a {@link Bitmap} from the given {@link Image}, using a sample size
     * derived from the given views {@code width} and {@code height}.
     * @param image an image
     * @param width view's width
     * @param height view's height
     * @return decoded {@link Bitmap}
     */
    public Bitmap decode(Image image, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize(image, width, height);
        Bitmap decoded = BitmapFactory.decodeByteArray(image.getBytes(), 0,
            image.getSize(), options);
        // A null result means the bytes could not be decoded, so the method throws rather than
        // returning null.
        if (decoded == null) throw new RuntimeException("Unable to convert image");
        return decoded;
    }

    private int calculateSampleSize(Image image, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image.getBytes(), 0, image.getSize(), options);
        if (options.outWidth <= width && options.outHeight <= height) {
            return 1;
        } else {
            double sizeRatio = (double) Math.max(width, height);
            double outSize = (double) Math.max(options.outWidth, options.outHeight);
            // This finds the power of two that brings the longer image side down to the longer
            // view side, rounding up. Example: a 1200x900 image for a 300x200 view gives
            // log2(1200/300) = 2, so the sample size is 4.
            double exact = Math.log(sizeRatio / outSize) / Math.log(0.5);
            return (int) Math.pow(2, (int) Math.ceil(exact));
        }
    }
}
