/*
 * Assembles parameter maps for payment requests and turns them into query text. The build methods
 * fill HashMaps with fixed entries plus caller values, some embedding a trade number made from the
 * current time and a random int. joinParams joins URL-encoded pairs in map order, while
 * buildSignedQuery sorts the keys, joins unencoded pairs, signs that text through RsaSigner and
 * returns the URL-encoded signature behind a prefix. Keys and separators come from decode helpers
 * in other classes.
 */
package com.solrolor.lib.pay;

import com.com.wechat.special.lib.DensityUtils;
import com.com.wechat.special.lib.Arm64UpdateDialog;
import com.google.gson.Gson;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.SaveOrderRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.AppContext2;
import unnamed.FeatureFlags;

public class PayParamBuilder {
    /**
     * Formats the current time with a decoded pattern, appends a random int (which may be
     * negative, adding a '-'), and keeps the first 15 characters; substring throws if the combined
     * text is shorter than 15.
     */
    private static String generateTradeNo() {
        String date = new SimpleDateFormat(DensityUtils.decodeString(""), Locale.getDefault()).format(new Date());
        Random random = new Random();
        return new StringBuilder().insert(0, date).append(random.nextInt()).toString().substring(0, 15);
    }

    /**
     * Same reversed alternating XOR scheme as the other decode helpers, here with '9' for the last
     * character and 31 for the one before it, and so on.
     */
    public static String decodeString(Object obj) {
        String str = (String) obj;
        char[] cArr = new char[str.length()];
        int length = cArr.length - 1;
        while (length >= 0) {
            cArr[length] = (char) (str.charAt(length) ^ '9');
            int i = length - 1;
            if (i >= 0) {
                cArr[i] = (char) (str.charAt(i) ^ 31);
                length = i - 1;
            } else {
                return new String(cArr);
            }
        }
        return new String(cArr);
    }

    /**
     * Produces key, separator, value; with encode set the value is URL-encoded as UTF-8, falling
     * back to the raw value if that charset is refused.
     */
    private static String buildPair(String key, String value, boolean encode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(Arm64UpdateDialog.decode(""));
        if (encode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Pairs follow the map's iteration order; the separator goes only between pairs because the
     * last pair is appended after the loop. An empty map makes keys.get(-1) throw
     * IndexOutOfBoundsException.
     */
    public static String joinParams(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            query.append(buildPair(keys.get(i), params.get(keys.get(i)), true)).append(DensityUtils.decodeString(""));
        }
        query.append(buildPair(keys.get(keys.size() - 1), params.get(keys.get(keys.size() - 1)), true));
        return query.toString();
    }

    /**
     * Sorting the keys makes the signed text the same for equal maps regardless of insertion
     * order; e.g. keys b, a are signed as a then b. Values stay unencoded in the signed text, and
     * only the prefixed signature is returned, not the query itself.
     */
    public static String buildSignedQuery(Map<String, String> params, String privateKey, boolean useSha1) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            query.append(buildPair(keys.get(i), params.get(keys.get(i)), false)).append(DensityUtils.decodeString(""));
        }
        query.append(buildPair(keys.get(keys.size() - 1), params.get(keys.get(keys.size() - 1)), false));
        String signature = RsaSigner.sign(query.toString(), privateKey, useSha1);
        try {
            signature = URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            signature = "";
        }
        return Arm64UpdateDialog.decode("") + signature;
    }

    public static Map<String, String> buildOrderParams(String platform, String device, String model, String version, SaveOrderRequest request) {
        // A later put with an equal key replaces the earlier value, so statement order decides
        // which value stays for a repeated key.
        Map<String, String> orderParams = new HashMap<String, String>();
        orderParams.put(DensityUtils.decodeString(""), platform);
        // Serialises the request with Gson, then URL-encodes it with the platform default charset
        // so it can sit inside the composite id value.
        String safeOrder = URLEncoder.encode(new Gson().toJson(request));
        // Interleaves decoded prefixes and suffixes around device, model, version, the encoded
        // order and a trade number generated fresh on each call.
        String id = Arm64UpdateDialog.decode("") + DensityUtils.decodeString("") + Arm64UpdateDialog.decode("") + device + DensityUtils.decodeString("") + Arm64UpdateDialog.decode("") + model + DensityUtils.decodeString("") + Arm64UpdateDialog.decode("") + version + DensityUtils.decodeString("") + Arm64UpdateDialog.decode("") + safeOrder + DensityUtils.decodeString("") + Arm64UpdateDialog.decode("") + generateTradeNo() + DensityUtils.decodeString("");
        orderParams.put(Arm64UpdateDialog.decode(""), id);
        orderParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        orderParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        orderParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        orderParams.put("", DensityUtils.decodeString(""));
        orderParams.put("", "");
        if (FeatureFlags.LOGIN_ENABLED) {
            LoginResponse user = DataStore.getLoginResult(AppContext2.getInstance().getContext());
            if (user != null) {
                user.isAlive();
            }
        }
        orderParams.put(Arm64UpdateDialog.decode(""), "");
        return orderParams;
    }

    /**
     * Stores the caller's timestamp, encoded call and nonce next to fixed decoded entries;
     * testMode picks a decoded value instead of the literal "RSA" for the last entry.
     */
    public static Map<String, String> buildPayParams(String encodedCall, String ts, String nonce, boolean testMode) {
        Map<String, String> payParams = new HashMap<String, String>();
        payParams.put(DensityUtils.decodeString(""), ts);
        payParams.put(Arm64UpdateDialog.decode(""), encodedCall);
        payParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        payParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        payParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        payParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        payParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode(""));
        payParams.put(DensityUtils.decodeString(""), nonce);
        payParams.put(Arm64UpdateDialog.decode(""), DensityUtils.decodeString(""));
        payParams.put(Arm64UpdateDialog.decode(""), testMode ? DensityUtils.decodeString("") : "RSA");
        return payParams;
    }

    /**
     * Like buildPayParams, but carries a trade number wrapped in a prefix and suffix in place of
     * the timestamp and nonce; testMode again chooses between a decoded value and "RSA".
     */
    public static Map<String, String> buildSimpleParams(String encodedCall, boolean testMode) {
        Map<String, String> simpleParams = new HashMap<String, String>();
        simpleParams.put(Arm64UpdateDialog.decode(""), encodedCall);
        simpleParams.put(DensityUtils.decodeString(""), Arm64UpdateDialog.decode("") + generateTradeNo() + DensityUtils.decodeString(""));
        simpleParams.put(Arm64UpdateDialog.decode(""), DensityUtils.decodeString(""));
        simpleParams.put(Arm64UpdateDialog.decode(""), DensityUtils.decodeString(""));
        simpleParams.put(Arm64UpdateDialog.decode(""), testMode ? DensityUtils.decodeString("") : "RSA");
        simpleParams.put("", Arm64UpdateDialog.decode(""));
        simpleParams.put("", "");
        return simpleParams;
    }
}
