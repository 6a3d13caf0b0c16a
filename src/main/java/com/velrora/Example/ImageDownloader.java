/*
 * Opens a stream on the given address and decodes it into a bitmap on the calling thread, turning
 * every failure into a null result.
 */
package com.velrora.Example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches an image, such as a place's icon, from its address.
 */
public class ImageDownloader {

    public ImageDownloader(Activity activity) {
    }

    /** The image at url, or null when there is no address or the image can't be had. */
    public Bitmap DownloadImage(String url) {
        try {
            // A null or malformed address throws here and lands in the catch below, so it also
            // yields null.
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed whether decoding succeeds or throws.
                in.close();
            }
        } catch (Exception e) {
            // Errors are only logged; callers see null and must handle it.
            e.printStackTrace();
            return null;
        }
    }
}
