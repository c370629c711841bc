/*
 * Builds the JSON body that BeautyApi's channel info and channel message calls post, and holds a
 * string decoder. The body is an OrderInfoRequest filled from DeviceInfo with the same pay-data
 * backup and isf rules as BeautyApi.buildOrderInfoJson, but the serialized text is lowercased as a
 * whole before it is returned.
 */
package com.solrolor.lib;

import com.com.wechat.special.lib.OrderStatus;
import com.google.gson.Gson;
import com.solrolor.lib.bean.OrderInfoRequest;
import com.solrolor.lib.bean.OrderInfoResponse;

import unnamed.FeatureFlags;
import unnamed.AppContext2;

public class RequestBuilder
{
    public static String buildRequestJson()
    {
        // If any step fails, this empty string is returned and callers post an empty body.
        String json = "";
        try
        {
            OrderInfoRequest request = new OrderInfoRequest();
            request.setPackagename(DeviceInfo.packageName);
            request.setVercode(DeviceInfo.versionCode);
            request.setUniqueid(DeviceInfo.uniqueId);
            request.setImei(DeviceInfo.imei);
            request.setChanleid(Integer.parseInt(DeviceInfo.channel));
            request.setAndroidver(DeviceInfo.androidId);
            request.setModel(DeviceInfo.model);
            String sig = DeviceInfo.signature;
            request.setMd5(sig);
            request.setBrand(DeviceInfo.brand); //品牌
            request.setSvername(DeviceInfo.sdkVersion); //系统版本

            // Same rules as in BeautyApi. Types 1 and 4 send baktime -1. isf is 1 only when a
            // cached order exists, OrderStatus.isPastOneDay() is false, and either exactly one
            // side has type 1 or 4 or payTime exceeds the cached end time by more than 86,400,000.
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
                    // A pay-data failure is printed outside debug mode too, and the body is still
                    // built.
                    e.printStackTrace();
                }
            } else {
                request.setBakid("");
                request.setBaktime(0);
                request.setIsf(0);
            }

            Gson gson = new Gson();
            // toLowerCase applies to keys and values alike, so mixed-case values such as
            // signature, model or brand reach the server in lower case.
            json = gson.toJson(request).toLowerCase();
            return json;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same end-anchored alternating XOR walk as BeautyApi.decodeString, but with 0x28 for the last
     * character and every second one before it, and 0x30 for the rest. A 2-character input XORs
     * index 1 with 0x28 and index 0 with 0x30.
     */
    public static String decodeString(Object obj)
    {
        String objString = (String)obj;
        char str[] = new char[objString.length()];
        for(int i = objString.length()-1; i >= 0; )
        {
            char currentChar = objString.charAt(i);
            currentChar ^= 0x28;
            str[i] = currentChar;
            i--;
            if(i < 0)
                break;
            currentChar = objString.charAt(i);
            currentChar ^= 0x30;
            str[i] = currentChar;
            i--;
        }
        return new String(str);
    }
}
