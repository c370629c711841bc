/*
 * A null-object ImageLoader.ImageCache: it stores nothing and every lookup misses.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** An ImageCache that keeps nothing. */
public class NoImageCache implements ImageLoader.ImageCache {
    @Override
    public Bitmap getBitmap(String cacheKey) {
        // Always null, so every lookup reports a miss.
        return null;
    }

    @Override
    public void putBitmap(String cacheKey, Bitmap bitmap) {
    }

    @Override
    public String getCacheKey(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        // Gives a null key for every request, whatever the size or scale type.
        return null;
    }
}
