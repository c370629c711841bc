/*
 * Maps the stored agreement flag, read through the app-wide context, to a two-value status, and
 * closes the activity on refusal without storing anything.
 */
package unnamed;

import android.app.Activity;

import com.beauty.common.ActivityUtils;

public class PrivacyManager {
    public enum Status {NEED_PRIVACY, GRANTED}

    /**
     * Returns GRANTED only when the stored agreement flag is set.
     */
    public static Status getStatus() {
        return ActivityUtils.isAgreed(AppContext2.getInstance().getContext()) ? Status.GRANTED : Status.NEED_PRIVACY;
    }

    public static void onPrivacyRefused(Activity activity) {
        activity.finish();
    }
}
