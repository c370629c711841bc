/*
 * Runs on its own thread to refresh cached server data into DataStore, and reports MSG_START and
 * MSG_FINISH to an optional Handler. It first fetches order info, using the saved user when login
 * is enabled and the saved login is alive, and anonymously otherwise; singleRun and requestRefresh
 * choose the retry behaviour. Unless singleRun is set, it then refreshes channel, message, splash
 * ad and kf info, each throttled to once a minute by static timestamps shared by all instances.
 * When no order info arrives, it seeds a default record so later reads find one.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.com.wechat.special.lib.UpdateDialog;
import com.solrolor.lib.bean.ChanelMessageResponse;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.GetSplashADResponse;
import com.solrolor.lib.bean.LoginRequest;
import com.solrolor.lib.bean.LoginResponse;
import com.solrolor.lib.bean.OrderInfoResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureFlags;

public class RefreshThread extends Thread {

    private boolean forceCheck;

    /**
     * Static, so the one-minute throttle holds across every RefreshThread in the process. It
     * starts at 0, which makes the first fetch go ahead.
     */
    private static long lastLoginFetchTime;

    private static long lastChannelFetchTime;

    private Context context;

    private boolean forceRefresh = false;

    private static long lastKfFetchTime;

    private int infoInterval=3_600_000;

    private int upgradeInterval=3_600_000;


    public static final int MSG_START = 0;

    public static final int MSG_UPDATE = 1;

    public static final int MSG_FINISH = 2;

    private Handler handler;


    private boolean singleRun;

    /**
     * Leaves singleRun false, so this thread also refreshes channel data and may seed default
     * order info.
     */
    public RefreshThread(Context context, Handler handler,boolean forceCheck) {
        this.context = context;
        this.handler = handler;
        this.forceCheck=forceCheck;
    }

    public RefreshThread(Context context, Handler handler,boolean forceCheck, boolean singleRun) {
        this.context = context;
        this.handler = handler;
        this.forceCheck=forceCheck;
        this.singleRun = singleRun;
    }

    /**
     * True once the current time passes lastTime plus the second argument, which acts as an
     * interval in milliseconds. With lastTime 0 it is true at once.
     */
    private boolean isExpired(long lastTime, long now) {
        if (System.currentTimeMillis() > lastTime + now) {
            return true;
        }
        return false;
    }


    /**
     * Does nothing when no Handler was given, so the thread can run without a listener.
     */
    public void sendMessage(int msg, Object obj ) {
        if (handler != null) {
            Message message = new Message();
            message.what = msg;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    // Stores default order info when nothing has been cached yet
    private void createTestInfo() {
        OrderInfoResponse orderInfoResult = DataStore.getOrderInfo(context);
        if (orderInfoResult != null) {
            //DO NOTHING
        } else {
            OrderInfoResponse result = new OrderInfoResponse();
            result.setStatus(0);
            result.setPaytype(3);
            String testVipDate=LoginRequest.decode("");
            result.setEnddate(testVipDate);
            result.setIsFree(1);
            result.setMfday(-1L);
            result.setIsf(0);
            List<OrderInfoResponse.PayinfoBean> payInfos=new ArrayList<>();
            OrderInfoResponse.PayinfoBean payinfoBean1=new OrderInfoResponse.PayinfoBean(UpdateDialog.decodeString(""),1,LoginRequest.decode(""),2,30);
            payInfos.add(payinfoBean1);
            OrderInfoResponse.PayinfoBean payinfoBean2=new OrderInfoResponse.PayinfoBean(UpdateDialog.decodeString(""),2,LoginRequest.decode(""),3,3);
            payInfos.add(payinfoBean2);
            OrderInfoResponse.PayinfoBean payinfoBean3=new OrderInfoResponse.PayinfoBean(UpdateDialog.decodeString(""),3,LoginRequest.decode(""),5,10);
            payInfos.add(payinfoBean3);
            result.setPayinfo(payInfos);
            DataStore.saveOrderInfo(context, result);
            // Marks the info check as just done, so shouldCheckInfo reports false for the next
            // hour.
            DataStore.saveInfoCheckTime(context);

        }
    }


    private boolean shouldCheckUpgrade(){
        if(forceCheck){
            return true;
        }
        if(DataStore.isUpgradeCheckExpired(context,upgradeInterval)){
            return true;
        }
        return false;
    }

    private boolean shouldCheckInfo(){
        if(DataStore.isInfoCheckExpired(context,infoInterval)){
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        sendMessage(MSG_START, "");
        boolean dateReceive = false;
        try {
            int count = 0;
            // Without either flag, the body runs at most once, and only if the last successful
            // fetch is over a minute old. Otherwise nothing is fetched and dateReceive stays
            // false.
            while (count < 5 && (singleRun || forceRefresh || isExpired(lastLoginFetchTime, 60_000))) {
                boolean canLoginUser=false;
                OrderInfoResponse orderInfoResult = null;
                if (FeatureFlags.LOGIN_ENABLED) {
                    LoginResponse loginResult = DataStore.getLoginResult(context);
                    if (loginResult != null && loginResult.isAlive()) {
                        canLoginUser = true;
                        orderInfoResult = BeautyApi.getOrderInfoAppUser(loginResult.getUid(),loginResult.getToken());
                    }
                }
                if(!canLoginUser){
                    orderInfoResult = BeautyApi.getOrderInfo();
                }
                // Status 0 is the only result treated as a success. Anything else, or null, leaves
                // the cache untouched and lets the retry logic below decide.
                if (orderInfoResult != null && orderInfoResult.getStatus() == 0) {
                    if(FeatureFlags.LOGIN_ENABLED) {
                        // An islogin of 1 blanks the saved token and uid, so the next run falls
                        // back to the anonymous fetch.
                        if (orderInfoResult.getIslogin() == 1) {
                            DataStore.clearLoginInfo(context);
                        }
                    }
                    DataStore.saveOrderInfo(context, orderInfoResult);
                    DataStore.saveInfoCheckTime(context);
                    if(!FeatureFlags.LOGIN_ENABLED||!canLoginUser){
                        PayManager.setPayState(0);
                    }
                    lastLoginFetchTime = System.currentTimeMillis();
                    dateReceive = true;
                }
                // With forceRefresh, the loop stops on the first success or retries every 500 ms
                // for up to five attempts. With singleRun alone, it keeps fetching every 6 seconds
                // for five rounds, even after a success. With neither flag, it stops after one
                // pass.
                if (singleRun || forceRefresh) {
                    if (forceRefresh) {
                        if (dateReceive) {
                            break;
                        } else {
                            count++;
                            Thread.sleep(500);
                        }
                    } else {
                        Thread.sleep(6_000);
                        count++;
                    }
                } else {
                    break;
                }
            }
            // Also reached when the throttle skipped the loop; createTestInfo writes only if no
            // order info is cached.
            if (!dateReceive) {
                if (!singleRun) {
                    createTestInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!singleRun) {
            if (isExpired(lastChannelFetchTime, 60_000)) {
                ChannelInfoResponse clientChannelResult = BeautyApi.getChannelInfo();
                // lastChannelFetchTime advances only on a non-null channel result, so a failed
                // channel fetch makes the next run retry channel, message and splash together.
                if (clientChannelResult != null) {
                    DataStore.saveChannelInfo(context, clientChannelResult);
                    lastChannelFetchTime = System.currentTimeMillis();
                }
                ChanelMessageResponse result = BeautyApi.getChannelMessage();
                if (result != null) {
                    DataStore.saveMessageInfo(context, result);
                }
                GetSplashADResponse adResult = BeautyApi.getSplashAd();
                if (adResult != null) {
                    // An isad of 0 turns NO_AD on, and nothing here turns it back off.
                    if (!FeatureFlags.NO_AD&&adResult.getIsad()==0) {
                        FeatureFlags.NO_AD = true;
                    }
                    DataStore.saveSplashAd(context, adResult);
                }
            }
            // Kept in its own try, so a kf fetch error is printed without skipping the finish
            // message.
            try {
                if (isExpired(lastKfFetchTime, 60_000)) {
                    String kfInfo = BeautyApi.getKfInfo();
                    if (kfInfo != null) {
                        DataStore.saveKfInfo(context, kfInfo);
                        lastKfFetchTime = System.currentTimeMillis();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        sendMessage(MSG_FINISH, "");
    }

    /**
     * Takes effect only once run reads the flag, at the loop condition or the retry branch.
     */
    public void requestRefresh() {
        forceRefresh = true;
    }
}
