package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through the Alipay SDK: builds the order string and hands it to PayTask on a
 * background thread; the SDK's result string comes back to the handler as message what=1.
 */
public class PayUtils {
    public static final int SDK_PAY_FLAG = 1;

    /** notifyUrl comes quoted, as the order string wants it. */
    public static void alipayPay(String subject, String price, String outTradeNo, String notifyUrl,
                                 final Activity activity, final Handler handler) {
        final String orderInfo = getOrderInfo(subject, price, outTradeNo, notifyUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    static String getOrderInfo(String subject, String price, String outTradeNo, String notifyUrl) {
        // the merchant's partner id, seller account and signature are not part of the app
        return "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + subject + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=" + notifyUrl
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }
}
