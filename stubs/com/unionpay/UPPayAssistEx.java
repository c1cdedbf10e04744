/*
 * Stand-in for the UnionPay payment SDK's UPPayAssistEx (com.unionpay), which no registry serves.
 * Payment is not rebuilt: startPay opens UPPayActivity, which answers at once, unpaid, the way the
 * SDK delivers its result: onActivityResult(10, RESULT_OK, data) with the extra
 * "pay_result" = "cancel".
 *
 * Test only: setPayResult(String) changes the "pay_result" the following payments answer
 * ("success", "fail" or "cancel"). The app never calls it; a test that calls it sets it back with
 * "cancel".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /**
     * The request code the SDK answers on.
     */
    public static final int REQUEST_CODE = 10;

    static String payResult = "cancel";

    /**
     * For tests only; see the top of this file.
     */
    public static void setPayResult(String result) {
        payResult = result;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        // Every argument but activity is ignored here, while UnionPay's SDK pays the order in
        // orderInfo in the given mode.
        activity.startActivityForResult(new Intent(activity, UPPayActivity.class), REQUEST_CODE);
    }
}
