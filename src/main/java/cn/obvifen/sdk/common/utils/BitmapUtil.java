package cn.obvifen.sdk.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {

    /**
     * The image at url, or null. Callers are on the UI thread, so the download runs on a thread of
     * its own and is waited for (10 s at most).
     */
    public static Bitmap decodeBitmap(final String url) {
        // One-element array so the worker thread can hand its result back.
        final Bitmap[] image = new Bitmap[1];
        Thread download = new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    image[0] = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Logger.error("decodeBitmap " + url + ": " + e);
                }
            }
        });
        download.start();
        try {
            // If the download hasn't finished after 10 s, null is returned and the thread keeps
            // running.
            download.join(10000);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller; whatever has arrived so far, usually
            // null, is returned.
            Thread.currentThread().interrupt();
        }
        return image[0];
    }
}
