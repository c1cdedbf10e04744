/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves. Payment
 * is not rebuilt: every pay call answers unpaid, with Alipay's cancel status 6001, in the SDK's
 * result format "resultStatus={..};memo={..};result={..}".
 *
 * Test only: setResultStatus(String) changes the status the following pay calls answer (e.g.
 * "9000", paid). The app never calls it; a test that calls it sets it back with "6001".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String resultStatus = "6001";

    /**
     * For tests only; see the top of this file.
     */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * The activity is ignored in this stub, unlike the Alipay SDK, which uses it to show its
     * payment screens.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the SDK, so it is called on a worker thread.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String memo = "6001".equals(resultStatus) ? "用户取消" : "";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
