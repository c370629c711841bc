/*
 * Client calls to a remote HTTP API. Each static method fills a request bean from the static
 * DeviceInfo fields plus its own arguments, serializes it with Gson, posts it through
 * HttpClient.post, and parses the reply into a response bean or a JSONObject. No state is kept
 * between calls, but every method reads the shared DeviceInfo values, so those must be populated
 * before any call. Exceptions are printed only when DebugConfig.debug is set. Most methods then
 * return null, getFParams returns an empty string, and login returns whatever was parsed so far.
 * The order-info requests compare locally stored pay data with a cached order to set a resync
 * flag.
 */
package com.solrolor.lib;

import com.com.wechat.special.lib.OrderStatus;
import com.google.gson.Gson;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetOtherfileRequest;
import com.solrolor.lib.bean.GetOtherfileResponse;
import com.solrolor.lib.bean.GetSplashADRequest;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.GetVerificationCodeRequest;
import com.solrolor.lib.bean.GetVerificationCodeResponse;
import com.solrolor.lib.bean.GetWxOtherfileRequest;
import com.solrolor.lib.bean.GetWxOtherfileResponse;
import com.solrolor.lib.bean.LoginRequest;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoAppUserRequest;
import com.solrolor.lib.bean.OrderInfoRequest;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.SaveExceptionRequest;
import com.solrolor.lib.bean.SaveOrderRequest;
import com.solrolor.lib.bean.UpgradeRequest;
import com.solrolor.lib.bean.UpgradeResponse;

import java.net.URLEncoder;

import org.json.JSONObject;

import unnamed.FlagKeys;
import unnamed.FeatureFlags;
import unnamed.AppContext2;
import unnamed.HttpClient;
import unnamed.DebugConfig;

public class BeautyApi {

    /**
     * Posts an error report of the given type and message to SaveError and returns the parsed
     * reply only when its state is 0. A non-zero state, an unparseable reply, or a null reply
     * (Gson then yields null and getState throws, which the catch absorbs) all end in a null
     * return.
     */
    public static ChanelMessageResponse reportError(int type, String message) {
        ChanelMessageResponse result = null;
        try {
            SaveExceptionRequest request = new SaveExceptionRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            // Integer.parseInt throws for a non-numeric or empty channel, which aborts the whole
            // request before anything is sent and yields null; the same holds in every method that
            // parses the channel.
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            // The ver field receives DeviceInfo.androidId, while the app version code goes into
            // appvercode below, so keep the two mappings as they are.
            request.setVer(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setType(type);
            // The machine MAC field is sent as an empty string on every call.
            request.setMachinemac("");
            request.setMd5(DeviceInfo.signature);
            request.setAppvercode(DeviceInfo.versionCode);
            request.setAndroidvercode(DeviceInfo.sdkVersion);
            request.setErrormsg(message);

            Gson gson = new Gson();
            String resultJson = HttpClient.post("http://www.api-host.example:8089/api/Beauty/SaveError", gson.toJson(request));
            result = gson.fromJson(resultJson, ChanelMessageResponse.class);
            // A null parsed result makes this call throw; the catch turns that into the null
            // return at the end.
            if (result.getState() == 0)
                return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Posts the lowercased request JSON from RequestBuilder to ChannelInfoNew, with package name,
     * channel and version code also placed in the query string. Returns the response only when its
     * state is 0, otherwise null.
     */
    public static ChannelInfoResponse getChannelInfo() {
        ChannelInfoResponse result = null;
        try {
            String json = RequestBuilder.buildRequestJson();
            final String url = String.format("http://www.api-host.example:8089/api/Beauty/ChannelInfoNew?packagename=%s&channelid=%s&ver=%s",
                    DeviceInfo.packageName, DeviceInfo.channel, DeviceInfo.versionCode + "");
            String resultJson = HttpClient.post(url, json);
            Gson gson = new Gson();
            result = gson.fromJson(resultJson, ChannelInfoResponse.class);
            if (result.getState() == 0)
                return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests a verification code for the given username. Unlike the state-checked calls, it
     * returns whatever Gson parsed, including a reply that reports failure, and null only on an
     * exception or an empty reply.
     */
    public static GetVerificationCodeResponse getVerificationCode(String username) {
        try {
            GetVerificationCodeRequest request = new GetVerificationCodeRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setModel(DeviceInfo.model);
            request.setPkey(DeviceInfo.signature);
            request.setUsername(username);

            Gson gson = new Gson();
            String resultJson = HttpClient.post("http://www.api-host.example:8089/api/Beauty/GetVerificationCode", gson.toJson(request));
            return gson.fromJson(resultJson, GetVerificationCodeResponse.class);
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Asks GetWxOtherfile for a file entry of the given ftype. Besides the common device fields,
     * the request carries brand and system version, and the parsed reply is returned without
     * checking any status field.
     */
    public static GetWxOtherfileResponse getWxOtherfile(int ftype) {
        try {
            GetWxOtherfileRequest request = new GetWxOtherfileRequest();
            request.setAndroidid(DeviceInfo.androidId);//设备id
            request.setPackagename(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.signature); //签名
            request.setAppvercode(DeviceInfo.versionCode); //versionCode

            request.setBrand(DeviceInfo.brand); //品牌
            request.setSvername(DeviceInfo.sdkVersion); //系统版本

            request.setFtype(ftype);

            Gson gson = new Gson();
            String resultJson = HttpClient.post("http://www.api-host.example:8089/api/Beauty/GetWxOtherfile", gson.toJson(request));
            return gson.fromJson(resultJson, GetWxOtherfileResponse.class);
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends username and mcode and returns the parsed LoginResponse with its username set locally,
     * overwriting whatever the reply held, so callers always see the name they passed. On an
     * exception it still returns result, which is null unless parsing had already succeeded.
     */
    public static LoginResponse login(String username, String mcode) {
        LoginResponse result = null;
        try {
            LoginRequest request = new LoginRequest();
            request.setAndroidid(DeviceInfo.androidId);
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setModel(DeviceInfo.model);
            request.setPkey(DeviceInfo.signature);
            request.setUsername(username);
            request.setMcode(mcode);
            Gson gson = new Gson();
            String resultJson = HttpClient.post("", gson.toJson(request));
            result = gson.fromJson(resultJson, LoginResponse.class);
            if (result != null)
                result.setUsername(username);
            return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reverses an XOR encoding by walking from the last character toward the first, alternating
     * XOR with 0x6f and XOR with 5, so the key pattern is anchored at the end, not the start. For
     * a 3-character input, indexes 2 and 0 use 0x6f and index 1 uses 5. For 4 characters, indexes
     * 3 and 1 use 0x6f and indexes 2 and 0 use 5. The argument must be a String, or the cast
     * throws, and an empty input yields an empty string.
     */
    public static String decodeString(Object var) {
        String varString = (String) var;
        char originalString[] = new char[varString.length()];
        for (int i = varString.length() - 1; i >= 0; ) {
            char originalChar = varString.charAt(i);
            originalChar ^= 0x6f;
            originalString[i] = originalChar;
            i--;
            // Stops here for inputs of odd length, so index -1 is never read.
            if (i < 0)
                break;
            originalChar = varString.charAt(i);
            originalChar ^= 5;
            originalString[i] = originalChar;
            i--;
        }
        return new String(originalString);
    }

    /**
     * Same flow as getChannelInfo, but it posts to GetChannelMsgeInfo and parses a
     * ChanelMessageResponse. It returns that response only when its state is 0.
     */
    public static ChanelMessageResponse getChannelMessage() {
        ChanelMessageResponse result = null;
        try {
            String json = RequestBuilder.buildRequestJson();
            final String url = String.format("http://www.api-host.example:8089/api/Beauty/GetChannelMsgeInfo?packagename=%s&channelid=%s&ver=%s",
                    DeviceInfo.packageName, DeviceInfo.channel, DeviceInfo.versionCode + "");
            String resultJson = HttpClient.post(url, json);
            Gson gson = new Gson();
            result = gson.fromJson(resultJson, ChanelMessageResponse.class);
            if (result.getState() == 0)
                return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Creates an order of the given type via NewSaveOrder. Success is judged by getStatus rather
     * than getState, and any other status, a null reply or an exception returns null.
     */
    public static OrderInfoResponse saveOrder(int type) {
        OrderInfoResponse result = null;
        try {
            SaveOrderRequest request = new SaveOrderRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setVer(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setType(type);
            request.setMachinemac("");
            request.setMd5(DeviceInfo.signature);
            request.setAppvercode(DeviceInfo.versionCode);

            request.setBrand(DeviceInfo.brand); //品牌
            request.setSvername(DeviceInfo.sdkVersion); //系统版本

            Gson gson = new Gson();
            String resultJson = HttpClient.post("http://www.api-host.example:8089/api/Beauty/NewSaveOrder", gson.toJson(request));
            result = gson.fromJson(resultJson, OrderInfoResponse.class);
            if (result.getStatus() == 0)
                return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fetches order info for the user identified by uid and token. The body is built inline with
     * the same pay-data comparison used by buildOrderInfoJson and RequestBuilder.buildRequestJson,
     * so a change to that logic must be made in all three places.
     */
    public static OrderInfoResponse getOrderInfoAppUser(String uid, String token) {
        OrderInfoResponse result = null;
        try {
            OrderInfoAppUserRequest request = new OrderInfoAppUserRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.signature);

            request.setBrand(DeviceInfo.brand); //品牌
            request.setSvername(DeviceInfo.sdkVersion); //系统版本

            request.setUid(uid);
            request.setToken(token);

            // With the flag on, the backup fields come from locally stored pay data; if that data
            // is null, bakid, baktime and isf keep the bean's defaults.
            if (FeatureFlags.useLocalPayData) {
                try {
                    PayData payData = PayManager.loadPayData();
                    if (payData != null) {
                        request.setBakid(payData.uniqueId);
                        // Price types 1 and 4 send baktime -1 instead of a pay time; every other
                        // type sends payTime.
                        if (payData.priceType == 1 || payData.priceType == 4) {
                            request.setBaktime(-1);
                        } else {
                            request.setBaktime(payData.payTime);
                        }

                        boolean needSync = false;
                        // The order cached in DataStore is compared with the pay data to decide
                        // whether isf is set.
                        OrderInfoResponse localData = DataStore.getOrderInfo(AppContext2.getInstance().getContext());
                        // With no cached order, or when OrderStatus.isPastOneDay() is true,
                        // needSync stays false and isf is sent as 0.
                        if (localData == null || OrderStatus.isPastOneDay()) {
                            // nothing to compare, needSync stays false
                        } else {
                            int localPriceType = localData.getPricetype();
                            // A sync is flagged when exactly one of the pay data and the cached
                            // order has price type 1 or 4.
                            if (payData.priceType == 1 || payData.priceType == 4) {
                                if (localPriceType == 1 || localPriceType == 4) {
                                    needSync = false;
                                } else {
                                    needSync = true;
                                }
                            } else if (localPriceType == 1 || localPriceType == 4) {
                                needSync = true;
                            } else {
                                // When neither side has type 1 or 4, a sync is needed only when
                                // payTime exceeds the cached end time by more than 86,400,000 (one
                                // day if both are milliseconds). For example, payTime 200,000,000
                                // with endtime 100,000,000 gives a diff of 100,000,000 and isf 1,
                                // while endtime 150,000,000 gives 50,000,000 and isf 0.
                                long localEndTime = localData.getEndtime();
                                long diff = payData.payTime - localEndTime;
                                if (diff > 1000 * 60 * 60 * 24) {
                                    needSync = true;
                                } else {
                                    needSync = false;
                                }
                            }
                        }

                        if (needSync) {
                            request.setIsf(1);
                        } else {
                            request.setIsf(0);
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading pay data is printed even outside debug mode, and the
                    // request is still sent with whatever backup fields were set before the
                    // failure.
                    e.printStackTrace();
                }
            } else {
                // With the flag off, the backup fields are sent as explicit empty or zero values
                // rather than the bean defaults.
                request.setBakid("");
                request.setBaktime(0);
                request.setIsf(0);
            }

            Gson gson = new Gson();
            String resultJson = HttpClient.post("https://www.api-host.example:8089/api/Beauty/NewOrderInfoAppUser", gson.toJson(request));
            result = gson.fromJson(resultJson, OrderInfoResponse.class);
            // A non-zero status, or a null reply that makes this call throw, leads to a null
            // return.
            if (result.getStatus() == 0)
                return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same shape as getWxOtherfile but posts to GetOtherfile; the parsed reply is returned without
     * any status check.
     */
    public static GetOtherfileResponse getOtherfile(int ftype) {
        try {
            GetOtherfileRequest request = new GetOtherfileRequest();
            request.setAndroidid(DeviceInfo.androidId);//设备id
            request.setPackagename(DeviceInfo.packageName);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.signature); //签名
            request.setAppvercode(DeviceInfo.versionCode); //versionCode

            request.setBrand(DeviceInfo.brand); //品牌
            request.setSvername(DeviceInfo.sdkVersion); //系统版本

            request.setFtype(ftype);

            Gson gson = new Gson();
            String resultJson = HttpClient.post("http://www.api-host.example:8089/api/Beauty/GetOtherfile", gson.toJson(request));
            return gson.fromJson(resultJson, GetOtherfileResponse.class);
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads a contact string from GetKfInfo with an empty POST body. The JSON keys and the
     * comparison value come from decode helpers in other classes. With state 0 it returns the
     * content, or an empty string when the content equals the decoded comparison value. A non-zero
     * state, a missing key, or a network or parse failure returns null.
     */
    public static String getKfInfo() {
        String result = "";

        String url = String.format("http://www.api-host.example:8089/api/Beauty/GetKfInfo?packagename=%s", DeviceInfo.packageName);
        try {
            String resultString = HttpClient.post(url, "");
            JSONObject jsonObject = new JSONObject(resultString);
            int state = jsonObject.getInt(FlagKeys.decode(""));
            if (state == 0) {
                String contact = jsonObject.getString("content");
                if (contact != null && contact.equals(ChannelInfoResponse.decode("")))
                    return result;
                result = contact;
                return result;
            }
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Sends package, channel and version code, and returns the UpgradeResponse only when its
     * status is 0, otherwise null.
     */
    public static UpgradeResponse checkUpgrade() {
        UpgradeResponse result = null;
        try {
            UpgradeRequest request = new UpgradeRequest();
            request.setPackageX(DeviceInfo.packageName);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setVer(DeviceInfo.versionCode);

            String url = "";
            Gson gson = new Gson();
            String resultJson = HttpClient.post(url, gson.toJson(request));
            result = gson.fromJson(resultJson, UpgradeResponse.class);
            if (result.getStatus() == 0)
                return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The channel string is passed directly here without Integer.parseInt, so unlike the other
     * calls a non-numeric channel does not abort this request. The parsed reply is returned
     * unchecked.
     */
    public static GetSplashADResponse getSplashAd() {
        try {
            GetSplashADRequest request = new GetSplashADRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setChanleid(DeviceInfo.channel);

            request.setBrand(DeviceInfo.brand); //品牌
            request.setModel(DeviceInfo.model);
            request.setSvername(DeviceInfo.sdkVersion); //系统版本

            Gson gson = new Gson();
            String resultJson = HttpClient.post("http://www.api-host.example:8089/api/Beauty/GetNewSplashAD", gson.toJson(request));
            return gson.fromJson(resultJson, GetSplashADResponse.class);
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Posts the body from buildOrderInfoJson to NewOrderInfo. That body is not lowercased, unlike
     * the one RequestBuilder builds for the channel calls. If building fails, an empty body is
     * posted, and the reply is kept only when its status is 0.
     */
    public static OrderInfoResponse getOrderInfo() {
        OrderInfoResponse result = null;
        try {
            String json = buildOrderInfoJson();
            String resultJson = HttpClient.post("http://www.api-host.example:8089/api/Beauty/NewOrderInfo", json);
            Gson gson = new Gson();
            result = gson.fromJson(resultJson, OrderInfoResponse.class);
            if (result.getStatus() == 0)
                return result;
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Asks GetFParams for parameters keyed by brand and model, which the single-argument
     * URLEncoder.encode encodes using the platform default charset. Returns the value when state
     * is 0 and it is non-empty, and an empty string in every other case, so it never returns null.
     */
    public static String getFParams() {
        String ret = "";
        try {
            String url = String.format("http://www.api-host.example:8089/api/Beauty/GetFParams?brand=%s&model=%s",
                    URLEncoder.encode(DeviceInfo.brand),
                    URLEncoder.encode(DeviceInfo.model));
            String resultString = HttpClient.post(url, "");
            JSONObject jsonObjResult = new JSONObject(resultString);
            // The key names for state and value come from decode helpers in FlagKeys and
            // ChannelInfoResponse.
            int state = jsonObjResult.getInt(FlagKeys.decode(""));
            if (state == 0) {
                String fparams = jsonObjResult.getString(ChannelInfoResponse.decode(""));
                if (!fparams.isEmpty())
                    ret = fparams;
                return ret;
            }
        } catch (Exception e) {
            if (DebugConfig.debug) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Builds the order-info request JSON from the common device fields plus the backup fields and
     * isf flag, computed as in getOrderInfoAppUser. Returns an empty string if building fails, for
     * example on a non-numeric channel.
     */
    private static String buildOrderInfoJson() {
        String json = "";
        try {
            OrderInfoRequest request = new OrderInfoRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            request.setMd5(DeviceInfo.signature);//md5
            request.setBrand(DeviceInfo.brand); //品牌
            request.setSvername(DeviceInfo.sdkVersion); //系统版本

            if (FeatureFlags.useLocalPayData) {
                try {
                    PayData payData = PayManager.loadPayData();
                    if (payData != null) {
                        request.setBakid(payData.uniqueId);
                        if (payData.priceType == 1 || payData.priceType == 4) {
                            request.setBaktime(-1);
                        } else {
                            request.setBaktime(payData.payTime);
                        }

                        boolean needSync = false;
                        OrderInfoResponse localData = DataStore.getOrderInfo(AppContext2.getInstance().getContext());
                        if (localData == null || OrderStatus.isPastOneDay()) {
                            // nothing to compare, needSync stays false
                        } else {
                            int localPriceType = localData.getPricetype();
                            if (payData.priceType == 1 || payData.priceType == 4) {
                                if (localPriceType == 1 || localPriceType == 4) {
                                    needSync = false;
                                } else {
                                    needSync = true;
                                }
                            } else if (localPriceType == 1 || localPriceType == 4) {
                                needSync = true;
                            } else {
                                long localEndTime = localData.getEndtime();
                                long diff = payData.payTime - localEndTime;
                                if (diff > 1000 * 60 * 60 * 24) {
                                    needSync = true;
                                } else {
                                    needSync = false;
                                }
                            }
                        }

                        if (needSync) {
                            request.setIsf(1);
                        } else {
                            request.setIsf(0);
                        }
                    }
                } catch (Exception e) {
                    // Printed even outside debug mode; serialization still proceeds with the
                    // fields set before the failure.
                    e.printStackTrace();
                }
            } else {
                request.setBakid("");
                request.setBaktime(0);
                request.setIsf(0);
            }

            Gson gson = new Gson();
            json = gson.toJson(request);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
