/*
 * Sends a payment Order to one of five channels chosen by its pt field. Values 0, 1 and 2 go to
 * AliPayManager, WXPayManager and YinLianManager. Value 3 launches a WeChat mini program, and
 * value 4 opens an activity from an intent URI. Checks run before each hand-off. A failed check is
 * not thrown: it is posted as a PAY_RESULT_CODE message with a text reason on the caller's
 * Handler.
 */
package com.fenvolio.mld.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.fenvolio.mld.json.Order;
import com.fenvolio.mld.pay.alipay.AliPayManager;
import com.fenvolio.mld.pay.weixin.WXPayManager;
import com.fenvolio.mld.pay.yinlian.YinLianManager;
import com.fenvolio.mld.util.StringUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class PayManager {

    /**
     * Request codes and the result code. PAY_RESULT_CODE is the what of every failure message
     * built in pay.
     */
    public static final int PAY_REQUEST_CODE_ALI = 0X65;
    public static final int PAY_REQUEST_CODE_YL = 0XA;
    public static final int PAY_RESULT_CODE = 0X66;

    /**
     * One sub-manager per channel, created with each PayManager and reused on every pay call.
     */
    private AliPayManager aliPayManager = new AliPayManager();

    private WXPayManager wxPayManager = new WXPayManager();

    private YinLianManager ylManager = new YinLianManager();

    /**
     * Used only to build the IWXAPI in the pt 3 branch; the other branches use the Activity passed
     * to pay.
     */
    Context context;

    public PayManager(Context context) {
        this.context = context;
    }

    /**
     * Any pt outside 0 to 4 falls through every branch and does nothing, with no message posted.
     * For pt 1 the handler is used before any check, and for pt 0 and 2 it is used on failure.
     */
    public void pay(final Activity activity, final Handler handler, final Order order) {

        if (order.pt == 0) {//支付宝支付
            // An empty amount stops here, so AliPayManager is never reached.
            if (StringUtils.isEmpty(order.a)) {
                Message msg = handler.obtainMessage();
                msg.what = PAY_RESULT_CODE;
                msg.obj = "订单金额为空，交易失败";
                handler.sendMessage(msg);
                return;
            }
            aliPayManager.aliPay(activity, handler, order);
        } else {
            if (order.pt == 1) {//微信支付
                Message msg = handler.obtainMessage();
                msg.what = PAY_RESULT_CODE;
                // Checked before the serial number, so a device without WeChat gets the install
                // message even when tn is also empty.
                boolean isInstallWeChat = getInstalledApps(activity);
                if (!isInstallWeChat) {
                    msg.obj = "请安装微信";
                    handler.sendMessage(msg);
                    return;
                }
                // Either tn or prepayid is enough; only both empty fails.
                if (StringUtils.isEmpty(order.tn) && StringUtils.isEmpty(order.prepayid)) {
                    msg.obj = "交易流水号为空，交易失败";
                    handler.sendMessage(msg);
                    return;
                }
                wxPayManager.WXPay(activity, handler, order);
            } else {
                if (order.pt == 2) {//银联支付
                    if (StringUtils.isEmpty(order.tn)) {
                        Message msg = handler.obtainMessage();
                        msg.what = PAY_RESULT_CODE;
                        msg.obj = "交易流水号为空，交易失败";
                        handler.sendMessage(msg);
                        return;
                    }
                    ylManager.YLPay(activity, order.tn, "00");
                } else if (order.pt == 3) {
                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

                    // The result of sendReq is not checked, and nothing is posted to the handler
                    // for this branch.
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = order.path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = 0;// 打开正式版
                    api.sendReq(req);
                } else if (order.pt == 4) {
                    if (StringUtils.isNotEmpty(order.path)) {
                        try {
                            // A parse failure, or no activity able to take the intent, lands in
                            // the catch below and is dropped, so this branch reports nothing
                            // either way.
                            Intent intent = Intent.parseUri(order.path, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With component and selector cleared and BROWSABLE added, the intent
                            // can only reach an activity that matches it as an implicit browsable
                            // intent, never a component named in the URI.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // Strips the four URI-grant flags the parsed URI may carry, so
                            // starting it grants the target no read or write URI access.
                            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            activity.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }

                }
            }
        }
    }


    /**
     * @return true 为已经安装
     * @方法描述：判断微信是否安装
     */
    private boolean getInstalledApps(Context context) {
        // Scans every installed package and returns true if any is named com.tencent.mm; the loop
        // does not stop at the first match.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        boolean isInstallQQ = false;
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if ("com.tencent.mm".equals(pn))
                isInstallQQ = true;
        }
        return isInstallQQ;
    }
}
