/*
 * Stand-in for the ColorTextView library's image source (library.colortextview): ColorTextView
 * asks it for the bitmap of each image tag it shows in front of its text.
 */
package library.colortextview.view;

import android.graphics.Bitmap;

public interface BitmapQueryFactory {

    /** Loads the image at url and hands it to callback; a failed load hands null. */
    void queryBitmap(String url, Callback callback);

    interface Callback {
        void onBitmap(Bitmap bitmap);
    }
}
