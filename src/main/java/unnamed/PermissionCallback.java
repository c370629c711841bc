/*
 * Implementations supply both methods; which one fires depends on the PermissionHandler holding
 * the callback.
 */
package unnamed;

/** Result of a permission request: all granted, or the name of the first one denied. */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission);
}
