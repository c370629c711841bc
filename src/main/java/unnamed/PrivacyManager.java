package unnamed;

import android.app.Activity;
import android.content.Context;

import com.beauty.common.ActivityUtils;

public class PrivacyManager {
    public enum Status {NEED_PRIVACY, GRANTED}

    public static Status getStatus() {
        Context context = AppContext2.getInstance().getContext();
        return context != null && ActivityUtils.isAgreed(context) ? Status.GRANTED : Status.NEED_PRIVACY;
    }

    public static void onPrivacyRefused(Activity activity) {
        activity.finish();
    }
}
