/*
 * Each call starts a new thread, so the Alipay SDK never blocks the caller. The result string
 * comes back through the given handler, which runs it on that handler's own thread.
 */
package com.fenvolio.mld.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.fenvolio.mld.json.Order;
import com.fenvolio.mld.pay.PayManager;

/**
 * 支付宝支付: pays order.a, the signed order string, with the Alipay SDK on a worker thread (the
 * SDK blocks until the payment ends), then posts its raw result string to the handler as
 * PAY_REQUEST_CODE_ALI.
 */
public class AliPayManager {

    public void aliPay(final Activity activity, final Handler handler, final Order order) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(order.a, true);
                // obtainMessage ties the message to this handler. Its what tells the receiver the
                // obj is an Alipay result string.
                Message msg = handler.obtainMessage();
                msg.what = PayManager.PAY_REQUEST_CODE_ALI;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
