/*
 * Reads and sets one stored boolean recording that the popup notice was refused. It defaults to
 * false, so the notice shows until it is refused.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.beauty.common.ActivityUtils;

/** The popup notice's "don't show again" flag. */
public class PopupNoticeManager {
    private static final String KEY_POPUP_DISABLED = "popup_disabled";

    public static boolean isPopupDisabled(Context context) {
        return (boolean) ActivityUtils.getPreference(context, KEY_POPUP_DISABLED, false);
    }

    public static void onPopupRefused(Activity activity) {
        // The refusal is stored before the activity finishes, so the next check already sees it.
        ActivityUtils.put(activity, KEY_POPUP_DISABLED, true);
        activity.finish();
    }
}
