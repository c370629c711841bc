/*
 * Three public static flags, each with a getter that reads the field directly, so any change made
 * by any caller is seen at once.
 */
package unnamed;

/** Start and launch switches; plain statics, so a test can turn one over. */
public class LaunchSwitches {
    public static boolean enabled = false;
    public static boolean launchAllowed = false;
    /**
     * Unlike the other two flags, this one starts true.
     */
    public static boolean label = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLaunchAllowed() {
        return launchAllowed;
    }

    public static boolean hasLabel() {
        return label;
    }
}
