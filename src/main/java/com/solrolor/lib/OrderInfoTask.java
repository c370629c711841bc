/*
 * Runs as its own thread. It calls BeautyApi.saveOrder with the type and, on a non-null answer,
 * stores the order and the check time through DataStore.
 */
package com.solrolor.lib;

import android.content.Context;
import android.os.Handler;

import com.solrolor.lib.bean.OrderInfoResponse;

/** Records a demo (-1), free (-2) or share (-3) use with the backend and stores the order it answers.
 *  Messages: 0 start, 1 error, 2 success. */
public class OrderInfoTask extends Thread {

    private final Context context;
    private final Handler handler;
    private final int type;

    public OrderInfoTask(Context context, Handler handler, int type) {
        this.context = context;
        this.handler = handler;
        this.type = type;
    }

    @Override
    public void run() {
        // Sent before the blocking network call, so the handler always sees 0 before it sees 1 or
        // 2.
        handler.sendEmptyMessage(0);
        OrderInfoResponse result = BeautyApi.saveOrder(type);
        if (result != null) {
            // The order is stored before the check time, and message 2 goes out only after both
            // are saved.
            DataStore.saveOrderInfo(context, result);
            DataStore.saveInfoCheckTime(context);
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(1);
        }
    }
}
