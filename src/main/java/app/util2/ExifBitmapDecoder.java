/*
 * Decodes image bytes into a Bitmap, optionally downsampled so its longer side fits maxDimension,
 * and turns it upright according to the EXIF Orientation tag. A bounds-only pass sizes the sample,
 * the pixels are decoded once, and the EXIF data is then parsed from the same array; a
 * maxDimension of -1 skips the sizing pass.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.exif.ExifReader;
import app.exif.ExifTag;
import app.media.ExceptionHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ExifBitmapDecoder {
    public static Bitmap decodeOriented(byte[] data, int length, BitmapFactory.Options options, int maxDimension) throws IOException {
        int rotationDegrees = 0;
        int cameraRotation = 1;
        if (maxDimension != -1) {
            if (options == null) {
                options = new BitmapFactory.Options();
            }
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, length, options);
            int max = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample while halving the side, so it stays a power of two: 4000x3000
            // with maxDimension 1000 goes 4000, 2000, 1000 and stops at inSampleSize 4.
            while (max > maxDimension) {
                options.inSampleSize *= 2;
                max /= 2;
            }
        }
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, length, options);
        if (options != null) {
            // Restores a sample size of 1 so options the caller passes in again are not left
            // downscaled.
            options.inSampleSize = 1;
        }
        if (rawBitmap == null) {
            throw ExceptionHelper.withMessage(new IllegalStateException(), "Could not decode image data");
        }
        ExifReader reader;
        try (InputStream stream = new ByteArrayInputStream(data)) {
            reader = new ExifReader(stream);
        }
        ExifTag findTag = reader.getTag("Orientation");
        if (findTag != null) {
            try {
                // If parsing fails, cameraRotation stays 1 and the bitmap comes back unrotated.
                cameraRotation = findTag.getValue(reader.byteOrder);
            } catch (NumberFormatException e) {
            }
        }

        switch (cameraRotation) {
            case 3:
            case 4:
                rotationDegrees = 180;
                break;
            case 5:
            case 8:
                rotationDegrees = 270;
                break;
            case 6:
            case 7:
                rotationDegrees = 90;
                break;
            default:
                break;
        }
        if (rotationDegrees == 0) {
            return rawBitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(rotationDegrees);
        return Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), m, false);
    }
}
