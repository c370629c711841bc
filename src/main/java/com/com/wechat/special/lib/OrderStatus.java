/*
 * Computes a user's purchase or membership status from an order record held in a shared local
 * store. The constructors call loadOrderInfo, which reads the cached order and can merge in
 * locally saved payment data. After that, orderInfo and context are fixed, and every query method
 * reads only orderInfo, the clock and a one-day window check. Price types 1 and 4 count as lasting
 * entitlement, type 5 as ended, and all other types are judged by their end time against the
 * current clock.
 */
package com.com.wechat.special.lib;

import android.content.Context;

import com.solrolor.lib.DataStore;
import com.solrolor.lib.PayData;
import com.solrolor.lib.PayManager;
import com.solrolor.lib.bean.OrderInfoResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AppContext2;
import unnamed.DateStrings;
import unnamed.DurationStrings;
import unnamed.FeatureFlags;

public class OrderStatus {
    /**
     * Return codes of getStatus, checked in order: a missing order gives NONE, and an end time
     * within 3,000,000 ms gives EXPIRING.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_EXPIRING = 1;
    public static final int STATUS_EXPIRED = 2;
    public static final int STATUS_VALID = 3;
    /**
     * Set only by loadOrderInfo; it can be null if the store has no order, and methods without a
     * null check then throw.
     */
    private OrderInfoResponse orderInfo;
    private Context context;

    /**
     * The flag only decides whether locally saved payment data is merged in; the one-argument
     * constructor always merges.
     */
    public OrderStatus(Context context, boolean isLoadOrderFromServer) {
        loadOrderInfo(context, isLoadOrderFromServer);
    }

    public OrderStatus(Context context) {
        loadOrderInfo(context, true);
    }

    /**
     * Throws ClassCastException for a non-String and returns an empty string for empty input. The
     * last character always takes key 0x11 and the keys alternate moving left, so for length 3 the
     * keys are 0x11, 0x4b, 0x11, and for length 4 they are 0x4b, 0x11, 0x4b, 0x11.
     */
    public static String decode(Object encoded) {
        String text = (String) encoded;
        int length = text.length();
        char[] chars = new char[length];
        int index = length - 1;

        // decodes from the end, alternating the xor key between 0x11 and 0x4b
        while (index >= 0) {
            char current = text.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x11);
            if (previous < 0) {
                break;
            }

            index = previous - 1;
            chars[previous] = (char) (text.charAt(previous) ^ 0x4b);
        }

        return new String(chars);
    }

    /**
     * Static form of checkPastOneDay for callers with no instance; it gets its context from
     * AppContext2 instead of the field.
     */
    public static boolean isPastOneDay() {
        try {
            // The window is 86,400,000 ms; the result is negated, so true means the store did not
            // report the cache as expired.
            boolean isPast = DataStore.isPayCacheExpired(AppContext2.getInstance().getContext(), 24 * 60 * 60 * 1000);
            return !isPast;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure of the store check counts as outside the window, so status then falls
            // through to the price-type rules.
            return false;
        }
    }

    private boolean checkPastOneDay() {
        try {
            boolean isPast = DataStore.isPayCacheExpired(context, 24 * 60 * 60 * 1000);
            return !isPast;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds text only for price types 0, 2 and 3 with a future end time; otherwise it returns an
     * empty string.
     */
    private String formatRemainingTime() {
        String result = "";
        int type = orderInfo.getPricetype();
        if (type == 2 || type == 3 || type == 0) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // Despite its name, this holds whole seconds, and later steps reuse it for the
                // count in the current unit.
                long resultMillis = (orderInfo.getEndtime() - currentTimeMillis) / 1000;
                if (resultMillis > 0L) {
                    if (resultMillis < 60) {
                        result = DurationStrings.decode("") + resultMillis + DateStrings.decode("");
                    } else {
                        long resultTemp = resultMillis;
                        // Each step tries a coarser unit (minutes, hours, 30-day months as days,
                        // months, then years) and breaks out at the first one below its limit. For
                        // 90,061 seconds: 1,501 minutes and 25 hours are too large, so it stops at
                        // 1 day plus 90,061/3600 % 24 = 1 hour.
                        calculateTime:
                        {
                            resultMillis = resultTemp / 60;
                            long secondsAfterMin = resultTemp % 60;
                            if (resultMillis < 60) {
                                if (secondsAfterMin > 0L) {
                                    result = DurationStrings.decode("") + resultMillis + DateStrings.decode("") + secondsAfterMin + DurationStrings.decode("");
                                } else {
                                    result = DateStrings.decode("") + resultMillis + DurationStrings.decode("");
                                }
                                break calculateTime;
                            }
                            resultMillis = resultTemp / 60 / 60;
                            long minutesAfterHour = resultTemp / 60 % 60;
                            if (resultMillis < 24) {
                                if (minutesAfterHour > 0L) {
                                    result = DateStrings.decode("") + resultMillis + DurationStrings.decode("") + minutesAfterHour + DateStrings.decode("");
                                } else {
                                    result = DurationStrings.decode("") + resultMillis + DateStrings.decode("");
                                }
                                break calculateTime;
                            }
                            resultMillis = resultTemp / 24 / 60 / 60;
                            long hoursAfterDay = resultTemp / 60 / 60 % 24;
                            if (resultMillis < 30) {
                                if (hoursAfterDay > 0L) {
                                    result = DurationStrings.decode("") + resultMillis + DateStrings.decode("") + hoursAfterDay + DurationStrings.decode("");
                                } else {
                                    result = DateStrings.decode("") + resultMillis + DurationStrings.decode("");
                                }
                                break calculateTime;
                            }
                            resultMillis = resultTemp / 24 / 60 / 60 / 30;
                            long daysAfterMonth = resultTemp / 24 / 60 / 60 % 30;
                            if (resultMillis < 12) {
                                if (daysAfterMonth > 0L) {
                                    result = DateStrings.decode("") + resultMillis + DurationStrings.decode("") + daysAfterMonth + DateStrings.decode("");
                                } else {
                                    result = DurationStrings.decode("") + resultMillis + DateStrings.decode("");
                                }
                                break calculateTime;
                            }
                            // Beyond 12 months there is no upper limit, so years are always the
                            // last unit used.
                            resultMillis = resultTemp / 24 / 60 / 60 / 30 / 12;
                            long monthsAfterYear = resultTemp / 24 / 60 / 60 / 30 % 12;
                            if (monthsAfterYear > 0L) {
                                result = DurationStrings.decode("") + resultMillis + DateStrings.decode("") + monthsAfterYear + DurationStrings.decode("");
                            } else {
                                result = DateStrings.decode("") + resultMillis + DurationStrings.decode("");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * 加载订单信息
     */
    public void loadOrderInfo(Context context, boolean isLoadOrderFromServer) {
            // The context is kept for later window checks in getStatus and isAvailable.
            this.context = context;
            orderInfo = DataStore.getOrderInfo(this.context);
//从本地保存的支付数据恢复购买状态
            if (FeatureFlags.useLocalPayData && isLoadOrderFromServer) {
                // A null orderInfo makes getIsf throw inside this try, so the merge is skipped and
                // orderInfo stays null.
                try {
                    PayData payData = PayManager.loadPayData();
                    if (payData != null) {
                        // When getIsf returns 1, local payment data never changes the order.
                        boolean isFree = orderInfo.getIsf() == 1;
                        if (!isFree) {
                            // Types 1 and 4 replace the price type without touching the end time.
                            // Other types only apply when their payTime is later than the stored
                            // end time, and then they extend it.
                            if (payData.priceType == 1 || payData.priceType == 4) {
                                orderInfo.setPricetype(payData.priceType);
                            } else if (payData.payTime > orderInfo.getEndtime()) {
                                // A non-positive local price type keeps the stored one while still
                                // taking the later end time.
                                if (payData.priceType > 0) {
                                    orderInfo.setPricetype(payData.priceType);
                                }
                                orderInfo.setEndtime(payData.payTime);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * 是否永久会员
     */
    public boolean isPermanent() {
        return orderInfo.getPricetype() == 1;
    }

    /**
     * 当前功能状态，详见顶部static 定义
     */
    public int getStatus() {
        if (orderInfo == null) {
            return STATUS_NONE;
        }
        // Inside the one-day window this check comes before all price-type rules, so even type 5
        // reports VALID.
        if (checkPastOneDay()&&orderInfo.getIsf()!=1) {   //第一天不管vip, 都显示正常
            return STATUS_VALID;
        }
        int type = orderInfo.getPricetype();
        if (type == 1 || type == 4) {
            return STATUS_VALID;
        } else if (type == 5) {
            return STATUS_EXPIRED;
        } else {
            try {
                long currentTime = System.currentTimeMillis();
                long endTime = orderInfo.getEndtime();
                long time = endTime - currentTime;
                if (time > 0) {
                    // 3,000,000 ms is 50 minutes; for example, an end time 40 minutes ahead
                    // (2,400,000 ms) gives EXPIRING.
                    if (time > 3000000L) {
                        return STATUS_VALID;
                    } else {
                        return STATUS_EXPIRING;
                    }
                }
                // An end time equal to or before now gives EXPIRED.
                return STATUS_EXPIRED;
            } catch (Exception e) {
                return STATUS_NONE;
            }
        }
    }

    public int getPriceType() {
        return orderInfo.getPricetype();
    }

    /**
     * @return 到期日期的文本
     */
    public String getExpireDateText() {
        // Types other than 0, 2 and 3 give an empty string; the pattern for SimpleDateFormat comes
        // from DateStrings.
        String result = "";
        int type = orderInfo.getPricetype();
        if (type == 2 || type == 3||type==0) {
            long time = orderInfo.getEndtime();
            Date data = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat(DateStrings.decode(""));
            String ysfText = sdf.format(data);
            result = ysfText;
        }
        return result;
    }

    /**
     * 是否需要付费
     */
    public boolean needsPayment() {
        // Only types 1 and 4 clear the need to pay; a missing order still needs payment.
        boolean result = true;
        if (orderInfo == null) {
            return result;
        }
        int type = orderInfo.getPricetype();
        if (type == 1 || type == 4 ) {
            result = false;
        }
        return result;
    }

    /**
     * @return 是否可用
     */
    public boolean isAvailable() {
        if (orderInfo == null) {
            return false;
        }
        // The checks run in order, so the one-day window and the free-use flag can grant access
        // before type 5 is rejected.
        if ( checkPastOneDay()&&orderInfo.getIsf()!=1) {
            return true;
        }
        // This reads getIsFree, a different getter from the getIsf used in the window check.
        if (orderInfo.getIsFree()==0&&FeatureFlags.allowFreeUse) {
            return true;
        }
        int type = orderInfo.getPricetype();
        if (type == 1 || type == 4){
            return true;
        }
        if (type == 5 ){
            return false;
        }
        try {
            long currentTime = System.currentTimeMillis();
            long endTime = orderInfo.getEndtime();
            long time = endTime - currentTime;
            if (time > 0) {
                return true;
            }
        } catch (Exception e) { }
        return false;
    }

    /**
     * Maps price types to pay states: 1 gives 3, 3 or 5 gives 2, 4 gives 1, and anything else
     * gives 0; a missing order gives -1.
     */
    public int getPayState() {
        if (orderInfo == null) {
            return -1;
        }
        int paystate = 0;
        int type = orderInfo.getPricetype();
        if (type == 1) {
            paystate = 3;
        } else if (type == 3 || type == 5) {
            paystate = 2;
        } else if (type == 4) {
            paystate = 1;
        } else {
            paystate = 0;
        }
        return paystate;
    }

    /**
     * 获取支付渠道。
     */
    public int getPayType() {
        return orderInfo.getPaytype();
    }

    /**
     * @return 剩余时间的文本
     */
    public String getRemainingTimeText() {
        // A missing order returns a fixed text instead of throwing.
        if (orderInfo==null){
            return DurationStrings.decode("");
        }
        String result = "";
        int type = orderInfo.getPricetype();
        // For types 1, 4 and 5, formatRemainingTime returns an empty string, so the result is only
        // the prefix.
        if (type == 1) {
            String timeStr = formatRemainingTime();
            result = DateStrings.decode("") + timeStr;
        } else if (type == 2) {
            String timeStr = formatRemainingTime();
            result = DurationStrings.decode("") + timeStr;
        } else if (type == 3) {
            String timeStr = formatRemainingTime();
            result = DateStrings.decode("") + timeStr;
        } else if (type == 4) {
            String timeStr = formatRemainingTime();
            result = DurationStrings.decode("") + timeStr;
        } else if (type == 5) {
            String timeStr = formatRemainingTime();
            result = DateStrings.decode("") + timeStr;
        } else {
            // Types other than 1 to 5 get duration text only while the end time is still ahead;
            // otherwise a fixed text is used.
            if(orderInfo.getEndtime()>System.currentTimeMillis()){
                String timeStr = formatRemainingTime();
                result = DurationStrings.decode("") + timeStr;
            }else {
                result = DateStrings.decode("");
            }
        }
        return result;
    }

    /**
     * @return 支付方式的内容列表
     */
    public List<OrderInfoResponse.PayinfoBean> getPayInfoList() {
        // Returns the list held by orderInfo directly and throws if no order was loaded.
        return orderInfo.getPayinfo();
    }
}
