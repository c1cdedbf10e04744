/*
 * Reuses the onCreate hand-off to the SDK from WXEntryActivity and replaces only onResp: a payment
 * result is reduced to a code and saved as the int "wx_pay_result".
 */
package com.fenvolio.mld.wxapi;

import com.fenvolio.mld.util.SPHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果: WeChat answers a payment (PayManager, pt 1) to this screen, found by name. The
 * result is stored as "wx_pay_result" (1 paid, 2 cancelled, 3 failed) for the web screen or tab,
 * which sends it to the page when it resumes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any error code other than success or user cancel stays 3.
            int result = 3;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = 1;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = 2;
            }
            SPHelper.saveInt(this, "wx_pay_result", result);
        }
        // Responses that are not payments are not recorded here, not even mini-program responses.
        finish();
    }
}
