/*
 * Image loader built on xUtils. display binds a URL into an ImageView with loading and failure
 * drawables and a target size. load fetches a Drawable and hands its Bitmap to a callback. Both
 * methods first initialise xUtils with the Application and pass the URL through the inherited
 * formatUrl. Callbacks receive that formatted URL, not the raw one.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

public class XUtilsImageLoader extends BaseImageLoader {

    @Override
    public void display(final Activity activity, final ImageView imageView, String url, @DrawableRes int loading, @DrawableRes int error, int width, int height, final ImageLoadCallback callback) {
        // Initialising on every call means the loader works even when nothing set up xUtils
        // beforehand.
        org.xutils.x.Ext.init(activity.getApplication());
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawableId(loading)
                .setFailureDrawableId(error)
                .setSize(width, height)
                .build();

        final String finalUrl = formatUrl(url);
        // Only success reaches the caller's callback, with the formatted URL. On error the failure
        // drawable set in options is what shows, and error, cancel and finish produce no callback.
        org.xutils.x.image().bind(imageView, finalUrl, options, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                if (callback != null) {
                    callback.onLoaded(imageView, finalUrl);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void load(Context context, String url, final DrawableCallback callback) {
        // The application context is cast to Application, which xUtils initialisation takes.
        org.xutils.x.Ext.init((Application) context.getApplicationContext());
        final String finalUrl = formatUrl(url);
        org.xutils.x.image().loadDrawable(finalUrl, new ImageOptions.Builder().build(), new Callback.CommonCallback<Drawable>() {

            @Override
            public void onSuccess(Drawable result) {
                if (callback != null) {
                    // The loaded drawable is treated as a BitmapDrawable so that its Bitmap can be
                    // passed on.
                    callback.onLoaded(finalUrl, ((BitmapDrawable) result).getBitmap());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed load reports only the formatted URL. The Throwable is not passed on.
                if (callback != null) {
                    callback.onFailed(finalUrl);
                }
            }

            // A cancelled load calls neither onLoaded nor onFailed, so the caller hears nothing.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
