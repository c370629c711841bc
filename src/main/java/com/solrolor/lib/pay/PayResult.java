/*
 * Holds the three strings of a payment outcome, copied out of a raw result map by comparing each
 * key with decoded names, and exposes them through getters and a formatted toString.
 */
package com.solrolor.lib.pay;

import android.text.TextUtils;

import java.util.Map;

import unnamed.AppKeys;
import unnamed.ProcessUidKeys;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves every field null; keys matching none of the decoded names are ignored, and
     * TextUtils.equals also counts two null strings as equal.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, AppKeys.decodeString((Object) ""))) {
                    this.resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, ProcessUidKeys.decodeString(""))) {
                    this.result = rawResult.get(key);
                } else if (TextUtils.equals(key, AppKeys.decodeString((Object) ""))) {
                    this.memo = rawResult.get(key);
                }
            }
        }
    }

    public void parseResult() {
    }

    /**
     * Same reversed alternating XOR scheme as the other decode helpers, with 55 for the last
     * character and 113 for the one before it.
     */
    public static String decodeString(Object obj) {
        String str = (String) obj;
        char[] cArr = new char[str.length()];
        int length = cArr.length - 1;
        while (length >= 0) {
            cArr[length] = (char) (str.charAt(length) ^ 55);
            int i = length - 1;
            if (i >= 0) {
                cArr[i] = (char) (str.charAt(i) ^ 113);
                length = i - 1;
            } else {
                return new String(cArr);
            }
        }
        return new String(cArr);
    }

    @Override
    public String toString() {
        // Fields that were never set appear as the text "null" through string concatenation.
        return ProcessUidKeys.decodeString("") + this.resultStatus + AppKeys.decodeString((Object) "") + this.memo + ProcessUidKeys.decodeString("") + this.result + AppKeys.decodeString((Object) "");
    }

    public String getResultStatus() {
        return this.resultStatus;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getResult() {
        return this.result;
    }
}
