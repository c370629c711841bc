/*
 * Contract for runtime requests: requestPermissions takes the callback, and the activity's result
 * must be forwarded to onRequestPermissionsResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/** Asks for runtime permissions and reports the answer. */
public interface PermissionHandler {
    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    boolean hasPermission(Context ctx, String permission);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
