/*
 * Persists the app's cached server responses and bookkeeping values in one preferences file named
 * by PREFS_NAME. Response beans are turned into JSON by Gson in saveObject and read back by
 * loadObject, which the typed get and save pairs wrap. Plain ints, longs, booleans and strings go
 * through PrefsHelper instead. Timestamp keys let callers ask whether a check has gone stale, and
 * the stored channel info feeds the share helpers. Reads do not throw: a failure is printed and
 * turned into null, false, zero or an empty string.
 */
package com.solrolor.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beauty.common.PrefsProvider;
import com.google.gson.Gson;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.bean.UpgradeResponse;

import unnamed.FeatureFlags;
import unnamed.PrefsHelper;
import unnamed.StringDecoder;

public class DataStore {
    /**
     * Every key below lives in this one file, so two keys must not share a name or one save would
     * overwrite the other.
     */
    private static final String PREFS_NAME = "beauty_data_save";
    private static final String MESSAGE_INFO_KEY = "messageinfo";
    private static final String SPLASH_AD_KEY = "splashad";
    private static final String KF_INFO_KEY = "kfinfo";
    private static final String ACCOUNT_RESULT_KEY = "accountResult";
    private static final String ORDER_RESULT_KEY = "orderResult";
    private static final String DEMO_VERSION_KEY = "demoversion";
    private static final String IS_UPGRADE_KEY="isupgrade";
    private static final String CHECK_UPGRADE_TIME_KEY="checkupgradetime";
    private static final String UPGRADE_RESULT_KEY="upgradeResult";
    private static final String PAY_CACHE_TIME_KEY="paycachetime";
    private static final String CHANNEL_INFO_KEY = "channelinfo";
    private static final String EXPIRE_TIME_KEY="expiretime";
    private static final String LAST_NOTICE_ID_KEY="lastnoticeid";
    private static final String CHECK_INFO_TIME_KEY="checkinfotime";


    public static LoginResponse getLoginResult(Context context) {
        try {
            // Returns null both when nothing is stored under the key and when the stored JSON
            // cannot be parsed, so callers cannot tell those cases apart.
            return (LoginResponse)loadObject(context, ACCOUNT_RESULT_KEY, LoginResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static OrderInfoResponse getOrderInfo(Context context) {
        try {
            return (OrderInfoResponse)loadObject(context, ORDER_RESULT_KEY, OrderInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as getChannelInfo, but takes the Context from ContextHolder so callers need none.
     */
    public static ChannelInfoResponse getConfig() {
        return getChannelInfo(ContextHolder.getContext());
    }

    public static ChannelInfoResponse getChannelInfo(Context context) {
        try {
            return (ChannelInfoResponse)loadObject(context, CHANNEL_INFO_KEY, ChannelInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ChanelMessageResponse getMessageInfo(Context context) {
        try {
            return (ChanelMessageResponse)loadObject(context, MESSAGE_INFO_KEY, ChanelMessageResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GetSplashADResponse getSplashAd(Context context) {
        try {
            return (GetSplashADResponse)loadObject(context, SPLASH_AD_KEY, GetSplashADResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    public static void saveChannelInfo(Context context, ChannelInfoResponse channelInfo) {
        saveObject(context, channelInfo, CHANNEL_INFO_KEY);
    }

    public static void saveMessageInfo(Context context, ChanelMessageResponse messageInfo) {
        saveObject(context, messageInfo, MESSAGE_INFO_KEY);
    }

    public static void saveSplashAd(Context context, GetSplashADResponse data) {
        saveObject(context, data, SPLASH_AD_KEY);
    }

    public static void saveLoginResult(Context context, LoginResponse result) {
        saveObject(context, result, ACCOUNT_RESULT_KEY);
    }

    public static void saveOrderInfo(Context context, OrderInfoResponse result) {
        // mfday is multiplied by 1000 and added to the current millis, so endtime is an absolute
        // time. For example, mfday 3 at now 10,000 gives endtime 13,000, and mfday -1 gives an
        // endtime one second in the past. The bean passed in is modified, and a null result throws
        // here before anything is saved.
        long expire=result.getMfday()*1000L;
        long endtime=System.currentTimeMillis()+expire;
        result.setEndtime(endtime);
        saveObject(context, result, ORDER_RESULT_KEY);
    }

    /**
     * Falls back to FeatureFlags.EMPTY_SHARE_URL only when no channel info is stored; a stored
     * record returns whatever its getter gives.
     */
    public static String getShareUrl(Context context){
        ChannelInfoResponse response =DataStore.getChannelInfo(context);
        if(response==null){
            return FeatureFlags.EMPTY_SHARE_URL;
        }
        return response.getShareurl();
    }
    public static String getShareData(Context context){
        ChannelInfoResponse response =DataStore.getChannelInfo(context);
        if(response==null){
            return FeatureFlags.EMPTY_SHARE_DATA;
        }
        return response.getSharedata();
    }
    public static String getShareText(Context context){
        // Joins the share data, a decoded text from StringDecoder and the share URL, in that
        // order. Each share getter reads the channel info again, and a null part is appended as
        // the text null, as StringBuilder does.
        StringBuilder sb= new StringBuilder();
         sb.insert(0, getShareData(context));
        sb.append(StringDecoder.decode(""));
        sb.append(getShareUrl(context));
        return sb.toString();
    }

    public static void saveUpgradeResult(Context context, UpgradeResponse response){
        saveObject(context, response,UPGRADE_RESULT_KEY);
    }

    public static UpgradeResponse getUpgradeResult(Context context){
        try {
            return (UpgradeResponse)loadObject(context, UPGRADE_RESULT_KEY, UpgradeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static void saveObject(Context context, Object obj, String key) {
        try {
            // commit writes synchronously, so a load right after sees the new value. Its boolean
            // result is ignored, and exceptions such as a Gson serialization error are only
            // printed.
            SharedPreferences sp= PrefsProvider.getPrefs(context, PREFS_NAME);
            SharedPreferences.Editor editor = sp.edit();
            Gson gson = new Gson();
            editor.putString(key, gson.toJson(obj));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yields null in three cases: the key is absent, its stored string is empty, or reading or
     * parsing throws. An empty string is how clearAccountResult marks the login record as gone.
     */
    public static Object loadObject(Context context, String key, Class cls) {
        try {
            SharedPreferences sp=PrefsProvider.getPrefs(context, PREFS_NAME);
            if (sp.contains(key)) {
                String savingInfo = sp.getString(key, "");
                if (TextUtils.isEmpty(savingInfo)) {
                    return null;
                }
                Gson gson = new Gson();
                // cls decides which bean type Gson builds, so each key has to be read with the
                // class whose JSON was saved under it.
                return gson.fromJson(savingInfo, cls);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveLastNoticeId(Context context,int id){
        PrefsHelper.putInt(context, PREFS_NAME, LAST_NOTICE_ID_KEY, id);
    }

    public static int getLastNoticeId(Context context){
        return PrefsHelper.getInt(context,PREFS_NAME,LAST_NOTICE_ID_KEY,0);
    }

    public static void saveInfoCheckTime(Context context){
        PrefsHelper.putLong(context, PREFS_NAME, CHECK_INFO_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Compares the milliseconds elapsed since saveInfoCheckTime with time. If no time was ever
     * saved, lastTime is 0, so the check reports expired. Example: saved at 1,000,000 with time
     * 3,600,000 is still fresh at 4,600,000 (difference equal, not greater) and expired at
     * 4,600,001.
     */
    public static boolean isInfoCheckExpired(Context context,int time){
        long lastTime=PrefsHelper.getLong(context, PREFS_NAME, CHECK_INFO_TIME_KEY, 0L);
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastTime>time){
            return true;
        }else {
            return false;
        }
    }

    public static void savePayCacheTime(Context context){
        PrefsHelper.putLong(context, PREFS_NAME, PAY_CACHE_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Same strictly-greater rule as isInfoCheckExpired, applied to the time stored by
     * savePayCacheTime.
     */
    public static boolean isPayCacheExpired(Context context,int time){
        long lastTime=PrefsHelper.getLong(context,PREFS_NAME,PAY_CACHE_TIME_KEY,0L);
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastTime>time){
            return true;
        }else {
            return false;
        }
    }

    public static void saveDemoVersion(Context context, int versionCode) {
        PrefsHelper.putInt(context, PREFS_NAME, DEMO_VERSION_KEY, versionCode);
    }

    public static void saveCheckUpgradeTime(Context context){
        PrefsHelper.putLong(context, PREFS_NAME, CHECK_UPGRADE_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Same strictly-greater rule, using the time stored by saveCheckUpgradeTime.
     */
    public static boolean isUpgradeCheckExpired(Context context,int time){
        long lastCheckTime=PrefsHelper.getLong(context,PREFS_NAME,CHECK_UPGRADE_TIME_KEY,0L);
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastCheckTime>time){
            return true;
        }else {
            return false;
        }
    }

    public static void saveIsUpgrade(Context context, boolean upgradeInner) {
        PrefsHelper.putBoolean(context, PREFS_NAME, IS_UPGRADE_KEY, upgradeInner);
    }


    public static boolean isUpgrade(Context context) {
        return PrefsHelper.getBoolean(context,PREFS_NAME,IS_UPGRADE_KEY,false);
    }


    public static int getDemoVersion(Context context) {
        // Returns 0 when no version was saved; DemoChecker.isDemoOutdated compares this value
        // against the running version code.
        return PrefsHelper.getInt(context,PREFS_NAME,DEMO_VERSION_KEY,0);
    }

    public static void saveKfInfo(Context context, String info) {
        PrefsHelper.putString(context, PREFS_NAME, KF_INFO_KEY, info);
    }

    public static String getKfInfo(Context context) {
        return PrefsHelper.getString(context,PREFS_NAME,KF_INFO_KEY,"");
    }


    /**
     * Keeps the rest of the login record but blanks its token and uid, then saves it back. If no
     * record is stored, loadObject returns null and the setter throws; the exception is printed
     * and nothing is written.
     */
    public static void clearLoginInfo(Context context){
        try {
            LoginResponse loginResult= (LoginResponse) DataStore.loadObject(context, ACCOUNT_RESULT_KEY, LoginResponse.class);
            loginResult.setToken("");
            loginResult.setUid("");
            saveLoginResult(context,loginResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when either the share URL or the share data is non-empty. A missing record gives false,
     * and a null field makes isEmpty throw, which is caught and also reported as false.
     */
    public static Boolean hasShareInfo(Context context){
        ChannelInfoResponse responses =DataStore.getChannelInfo(context);
        if(responses==null){
            return false;
        }
        try{
            if(!responses.getShareurl().isEmpty()||!responses.getSharedata().isEmpty()){
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            return false;
        }
    }

    /**
     * AppMode.MODE 2 picks the old content field and any other mode picks the current one. Only
     * text longer than 50 characters is returned, so exactly 50 characters give an empty string. A
     * missing record, a null field or any exception also gives an empty string.
     */
    public static String getMessageContent(){
        try {
            ChanelMessageResponse response=getMessageInfo(ContextHolder.getContext());
            if(response!=null){
                String newcontent="";
                if(AppMode.MODE==2){
                    newcontent=response.getOldcontent();
                }else{
                    newcontent=response.getContent();
                }
               if(newcontent!=null&&!newcontent.isEmpty()&&newcontent.length()>50){
                   return newcontent;
               }else {
                   return "";
               }
            }else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }


    public static void clearAccountResult(Context context){
        try {
            // Opens the file through getSharedPreferences instead of PrefsProvider. It writes an
            // empty string instead of removing the key, and loadObject reads that back as null.
            SharedPreferences  preferences = context.getSharedPreferences (PREFS_NAME, Context.MODE_MULTI_PROCESS );
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(ACCOUNT_RESULT_KEY,"");
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Works like ContextHolder.decode, but XORs the last character with 0x4d and the one before it
     * with 0x77, alternating toward the start.
     */
    public static String decode(final Object obj) {
        String s = (String) obj;
        char[] chs = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i--) {
            chs[i] = (char) (s.charAt(i) ^ 0x4d);
            if (--i < 0) {
                break;
            }
            chs[i] = (char) (s.charAt(i) ^ 0x77);
        }
        return new String(chs);
    }
    public static byte[] hexToBytes(String hex) {
        // The input is uppercased and trimmed, so case and surrounding spaces do not matter. An
        // odd length or any character outside 0-9 and A-F returns null. Example: "0aff" becomes
        // "0AFF", giving 0*16+10 = 10 and 15*16+15 = 255, stored as the bytes 10 and -1.
        String digital = "0123456789ABCDEF";
        String hex1 = hex.toUpperCase().trim();
        if(hex1.length()%2 != 0){
            return null;
        }
        char[] hex2char = hex1.toCharArray();
        byte[] bytes = new byte[hex1.length()/2];
        byte temp1;
        byte temp2;
        for(int p = 0;p < hex1.length();p = p+2){
            temp1 = (byte)digital.indexOf(hex2char[p]);
            temp2 = (byte)digital.indexOf(hex2char[p+1]);
            if(temp1 == -1 || temp2 == -1){
                return null;
            }
            bytes[p/2] = (byte)(temp1 * 16 + temp2);
        }
        return bytes;
    }
    public static String toHex(byte[] buffer) {
        // Each byte is masked with 0xFF so negatives map to 0 to 255, and single digits get a
        // leading zero. The bytes 10 and -1 give "0AFF", the reverse of hexToBytes. Null input
        // returns null and an empty array returns an empty string.
        if (buffer == null) {
            return null;
        }
        if (buffer.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(buffer.length);
        String temp;
        for (int i = 0; i < buffer.length; i++) {
            temp = Integer.toHexString(0xFF & buffer[i]);
            sb.append((temp.length() < 2? "0" : "") + temp.toUpperCase());
        }
        return sb.toString();
    }
}
