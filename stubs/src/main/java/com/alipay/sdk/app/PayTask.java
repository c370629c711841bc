// Stand-in for the Alipay SDK's PayTask (the SDK is not served by Maven Central). Billing side: it answers
// unpaid unless a test's own call sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String answerStatus = "6001";
    private static String answerResult = "";
    private static String answerMemo = "";

    public PayTask(Activity activity) {
    }

    /** Test-only: the answer payV2 gives from now on. */
    public static void setAnswer(String resultStatus, String result, String memo) {
        answerStatus = resultStatus;
        answerResult = result;
        answerMemo = memo;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resultStatus", answerStatus);
        map.put("result", answerResult);
        map.put("memo", answerMemo);
        return map;
    }
}
