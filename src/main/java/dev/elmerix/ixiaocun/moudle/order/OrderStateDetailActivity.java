/*
 * Loads one order by code and chooses the screen that shows it. initData reads "ordercode", "mark"
 * and "ordertype" from the launching intent, queues an order-detail request tagged 277 and shows a
 * progress bar. When the 277 response arrives, onResponseSuccess stores the parsed WholeOrder and
 * calls showFragment. That method fills the fragment container with an UnNormalOrderDetailFragment
 * or a CommonOrderDetailFragment, or it hands off to UnPayOrderActivity and closes this activity.
 * The lifecycle overrides report each event to the NetworkBench agent around the superclass call.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.order.domain.WholeOrder;
import dev.elmerix.ixiaocun.moudle.order.emnu.ORDERSTATUS;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

import java.util.HashMap;

@NBSInstrumented
public class OrderStateDetailActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Set only by the 277 response; showFragment does nothing while it is null.
     */
    WholeOrder wholeOrder;
    /**
     * Defaults to 0 when the intent has no "ordertype" extra, and is passed unchanged to whichever
     * fragment is shown.
     */
    int mOrdertype;

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail_state;
    }

    @Override
    protected void initView() {
        initTitleBar("订单详情", 0, "");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            String ordercode = getIntent().getStringExtra("ordercode");
            // A missing "mark" extra is sent to the server as "0".
            int mark = getIntent().getIntExtra("mark", 0);
            getOrderDetail(ordercode, mark);
            // Read after the request is queued, but showFragment only uses it once the response
            // has been handled.
            mOrdertype = getIntent().getIntExtra("ordertype", 0);
            showProgressBar(null);
        }

    }

    /**
     * Sends ordercode and mark as one JSON object in the single "content" parameter, with mark
     * turned into a string (mark 2 becomes "2"). The response is parsed into WholeOrder, and id
     * 277 must match the case in onResponseSuccess.
     */
    private void getOrderDetail(String ordercode, int mark) {
        String url = Constant.ORDER_DETAIL;
        BeanRequest<WholeOrder, DefaultXiaoCunServerError> xiaoCunBeanRequest =
                new BeanRequest<>(this, url, this, WholeOrder.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("ordercode", ordercode);
        param.put("mark", mark + "");
        Gson gson = new Gson();
        xiaoCunBeanRequest.setParam("content", NBSGsonInstrumentation.toJson(gson, param));
        addRequestQueue(xiaoCunBeanRequest, 277);
    }

    @Override
    protected void onResponseSuccess(ReqTag reqTag, Object result) {
        super.onResponseSuccess(reqTag, result);
        // The progress bar is hidden for every successful response, whatever its request id.
        hideProgressBar(null);
        switch (reqTag.getReqId()) {
            case 277:
                wholeOrder = (WholeOrder) result;
                showFragment();
                break;
        }
    }

    private void showFragment() {
        // A null result leaves the container empty, and the progress bar has already been hidden.
        if (wholeOrder == null) {
            return;
        }
        // This test runs before the ORDERED check, so a SERVER_NOCOMMON order in any state except
        // BOOKING or CANCEL gets the non-common fragment. Only orders that fail this test can
        // reach the unpaid screen.
        if (wholeOrder.getProductkind() == PRODUCTKIND.SERVER_NOCOMMON.value &&
                (wholeOrder.getStatecode() != ORDERSTATUS.BOOKING.value && wholeOrder.getStatecode() != ORDERSTATUS.CANCEL.value)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment the container already holds, so a repeated 277
            // response swaps in a fresh fragment instead of stacking them.
            fTransaction.replace(R.id.fragment_container, UnNormalOrderDetailFragment.getInstance(wholeOrder, mOrdertype), null);
            fTransaction.commit();
        } else if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
            Intent intent = new Intent(OrderStateDetailActivity.this, UnPayOrderActivity.class);
            intent.putExtra("order", wholeOrder);
            startActivity(intent);
            // Finishing here means the back button skips this empty host after the unpaid-order
            // screen opens.
            finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            fTransaction.replace(R.id.fragment_container, CommonOrderDetailFragment.getInstance(wholeOrder, mOrdertype), null);
            fTransaction.commit();
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after the superclass has created the activity.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
