// Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): Alipay can't take a payment
// here, so every order comes back unpaid (resultStatus 6001, cancelled by the user). Only a
// test's own call to setResultStatusForTest can make it answer otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** Tests only: the resultStatus the next payments answer with; null restores unpaid. */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** The SDK's result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        if (testResultStatus != null) {
            return "resultStatus={" + testResultStatus + "};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
