package dev.elmerix.ixiaocun.moudle.trible;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.Screen;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** Setup for the activity tests: the seed activities (trible.json) and joins made on the app's screens. */
final class Tribes {
    /** The seed seller (user.json, with a complete seller profile) and a buyer. */
    static final String SELLER = "13800138000";
    static final String BUYER = "13900139000";
    /** Seed activities of the seller at 571001: pick-up (limit 4), meeting (limit 2), delivered, finished. */
    static final String STRAWBERRY = "A1001";
    static final String READING = "A1002";
    static final String EGGS = "A1003";
    static final String SPRING = "A1004";

    private Tribes() {
    }

    /** The join form of an activity, reached from its detail's "我要报名", with the joiner's name and phone. */
    static ActivityOrderActivity joinPage(String activitycode) {
        ActivityDetailActivity detail = detail(activitycode);
        TestServer.await(() -> Screen.texts(detail).contains("我要报名"));
        assertTrue(Screen.tap(detail, "我要报名"));
        ActivityOrderActivity join = next(detail, ActivityOrderActivity.class);
        ((EditText) join.findViewById(R.id.et_activity_detail_username)).setText("小李");
        ((EditText) join.findViewById(R.id.et_activity_detail_userphone)).setText(BUYER);
        return join;
    }

    /** The signed-in user joins number of the activity on its join form, which then offers the pay channels; the new order's number. */
    static String join(String activitycode, int number) {
        ActivityOrderActivity join = joinPage(activitycode);
        for (int i = 1; i < number; i++) {
            join.findViewById(R.id.btn_activity_count_add).performClick();
            settle();
        }
        join.findViewById(R.id.btn_activity_detail_pay).performClick();
        next(join, ChoosePayTypeDialog.class);
        String orderno = null;
        for (String code : TestServer.get().core().orders.keySet()) {
            orderno = code;
        }
        return orderno;
    }

    /** Test-only: the order is paid in the server's state, as the pay provider's notice would mark it. */
    static void paid(String orderno) {
        TestServer.get().core().orders.get(orderno).addProperty("payresultcode", "success");
    }

    static ActivityDetailActivity detail(String activitycode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activitycode", activitycode);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_activity_detail_title)).length() > 0);
        return detail;
    }

    /** Lets the tap guard of the bound buttons (one tap at a time) open again. */
    static void settle() {
        TestServer.await(() -> true);
    }

    /** The rows of a list, without its footer. */
    static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    static ActivityOrderActivity orderPage(int pagetype, String activitycode, String orderno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderActivity.class).putExtra("pagetype", pagetype)
                .putExtra("activitycode", activitycode).putExtra("orderno", orderno);
        return Robolectric.buildActivity(ActivityOrderActivity.class, intent).setup().get();
    }

    /** The screen from started last, built from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        TestServer.await(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return dev.elmerix.ixiaocun.moudle.login.Users.next(from, type);
    }
}
