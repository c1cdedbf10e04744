/*
 * Copies the server-signed order into a WeChat PayReq field by field and sends it. sendReq only
 * reports whether WeChat accepted the hand-off, not whether the payment went through. Only a
 * refused hand-off reaches the handler.
 */
package com.fenvolio.mld.pay.weixin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenvolio.mld.json.Order;
import com.fenvolio.mld.pay.PayManager;
import com.fenvolio.mld.util.StringUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands the order, signed by the server, to WeChat. WeChat reports the outcome to its
 * own entry screen, which this app doesn't have; when WeChat can't be started the handler gets
 * PAY_RESULT_CODE.
 */
public class WXPayManager {

    public void WXPay(Activity activity, Handler handler, Order order) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.appid);
        // The app id is registered with WeChat before the request is sent.
        api.registerApp(order.appid);
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        // The pay session id comes as prepayid, or else as tn.
        req.prepayId = StringUtils.isNotEmpty(order.prepayid) ? order.prepayid : order.tn;
        req.packageValue = order.packagevalue;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.sign = order.sign;
        // When sendReq returns false, the request never reached WeChat. The handler gets
        // PAY_RESULT_CODE with the text 微信支付启动失败 as obj.
        if (!api.sendReq(req)) {
            Message msg = handler.obtainMessage();
            msg.what = PayManager.PAY_RESULT_CODE;
            msg.obj = "微信支付启动失败";
            handler.sendMessage(msg);
        }
    }
}
