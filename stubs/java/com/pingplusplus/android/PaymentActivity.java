// Stand-in for Ping++ (billing): the payment screen. It finishes at once with RESULT_OK and the
// extras pay_result / error_msg / extra_msg. The answer is always unpaid ("fail"); it is kept in a
// private field with no public way to change it.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static String payResult = "fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", payResult);
        if ("fail".equals(payResult)) {
            result.putExtra("error_msg", "no payment service is available here");
            result.putExtra("extra_msg", "payment channel unavailable");
        } else {
            result.putExtra("error_msg", "");
            result.putExtra("extra_msg", "");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
