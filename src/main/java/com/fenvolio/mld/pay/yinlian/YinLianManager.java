/*
 * Passes straight through to UPPayAssistEx.startPay with null for the two middle arguments. The
 * caller supplies tn and mode.
 */
package com.fenvolio.mld.pay.yinlian;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付: starts UnionPay's payment for the trade number tn; mode "00" is the live system. The
 * result comes to the activity's onActivityResult with request code PAY_REQUEST_CODE_YL and the
 * extra "pay_result" (success, fail or cancel).
 */
public class YinLianManager {

    public void YLPay(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
