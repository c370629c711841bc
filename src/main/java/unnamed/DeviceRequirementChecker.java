/*
 * Scans a JSON array of requirement records, in order, for the first one whose type equals the
 * current network type and which passes the u780 checks.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.u780;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceRequirementChecker {


    public static boolean isSatisfied(@NonNull JSONObject objConfig) {
        // Returns true only when all three u780 checks pass; && stops at the first that fails, so
        // the later checks are skipped.
        return u780.֏(objConfig) && u780.֏(objConfig.optJSONArray("device_requirements")) && u780.ؠ(objConfig);
    }

    public static boolean hasMatchingRequirement(final JSONArray appRequirements, String currentUseNetType) {

        if (appRequirements == null || TextUtils.isEmpty(currentUseNetType)) {
            return false;
        }

        for (int i = 0, count = appRequirements.length(); i < count; i++) {
            final JSONObject record = appRequirements.optJSONObject(i);
            if (record == null) {
                continue;
            }

            String requirementType = record.optString("type");
            // optString gives an empty string for a missing type, which can never equal the
            // non-empty currentUseNetType, so such records are skipped.
            if (requirementType.equals(currentUseNetType)
                    && isSatisfied(record)) {
                return true;
            }
        }

        return false;
    }
}
