// Stand-in for Ping++ (billing): there is no payment service here. createPayment starts
// PaymentActivity, which answers at once with the SDK's result extras, always unpaid.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 0xa1a1;

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(intent(activity, charge), REQUEST_CODE_PAYMENT);
    }

    public static void createPayment(Fragment fragment, String charge) {
        fragment.startActivityForResult(intent(fragment.getActivity(), charge), REQUEST_CODE_PAYMENT);
    }

    private static Intent intent(Activity activity, String charge) {
        return new Intent(activity, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_CHARGE, charge);
    }
}
