// Stand-in for the Alipay SDK's PayTask (the SDK is not served by Maven Central). Billing side: it answers
// unpaid (resultStatus 6001, the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Opens no payment screen, unlike Alipay; both arguments are ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resultStatus", "6001");
        map.put("result", "");
        map.put("memo", "");
        return map;
    }
}
