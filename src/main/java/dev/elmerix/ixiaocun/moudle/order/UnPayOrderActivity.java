/*
 * Converts an unpaid order received through the intent into a CreateOrderResult and hands it to
 * OrderDetailActivity. initView copies the WholeOrder's customer and payment fields into the
 * result, then requests the user's address list under request id 295. If that request returns
 * addresses, the first one is saved to shared preferences and its count and same-city flag are
 * written into the result. Whether the request succeeds or fails, the result is serialised to
 * JSON, OrderDetailActivity is started with showCancel set, and this activity finishes, so it only
 * passes through.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.entity.DeliveryEntity;
import dev.elmerix.ixiaocun.event.NeedToMainEvent;
import dev.elmerix.ixiaocun.moudle.me.address.domain.AddressBean;
import dev.elmerix.ixiaocun.moudle.order.domain.CreateOrderResult;
import dev.elmerix.ixiaocun.moudle.order.domain.WholeOrder;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class UnPayOrderActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Read from the "order" extra in initView and dereferenced at once, so the starting intent
     * must carry it.
     */
    WholeOrder wholeOrder;
    /**
     * Assembled in initView and completed in the success callback; it is the only data handed to
     * the next screen.
     */
    CreateOrderResult createOrderResult;
    /**
     * Built from the first address returned by the address request.
     */
    Deliver deliver;

    @Override
    protected void initView() {
        wholeOrder = getIntent().getParcelableExtra("order");
        createOrderResult = new CreateOrderResult();
        // Gson omits null fields by default, so setting empty strings keeps these keys present in
        // the JSON sent on.
        createOrderResult.setStorename("");
        createOrderResult.setStorecode("");
        createOrderResult.setAuid(wholeOrder.getAuid());
        createOrderResult.setNickname(wholeOrder.getUsernickname());
        createOrderResult.setPhone(wholeOrder.getPhone());
        createOrderResult.setCommgroupname(wholeOrder.getCommgroupname());
        createOrderResult.setAddress(wholeOrder.getAddress());
        createOrderResult.setMember(wholeOrder.getMember());

        // The pay part copies order code, item count and pay amount; the whole order itself is
        // attached below as sumorder.
        CreateOrderResult.PayEntity payEntity = new CreateOrderResult.PayEntity();
        payEntity.setOrdercode(wholeOrder.getOrdercode());
        payEntity.setTotalnumber(wholeOrder.getTotalnumber());
        payEntity.setPayamount(wholeOrder.getPayamount());
        DeliveryEntity delivery = new DeliveryEntity();
        delivery.setFee(wholeOrder.getDeliveryfee());
        delivery.setDesc(wholeOrder.getDeliveryhint());
        delivery.setDeliverymode(wholeOrder.getDeliverymode());
        createOrderResult.setPay(payEntity);
        createOrderResult.setSumorder(wholeOrder);
        // Navigation happens only in the response callbacks, so after this call the activity waits
        // for the address request to finish.
        querryUserAddress(wholeOrder.getOrdercode());
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Builds a list request whose results are parsed as AddressBean, then queues it under id 295
     * so both response callbacks can route it.
     */
    private void querryUserAddress(String ordercode) {
        String url = Constant.ADDRESS_LIST;
        ListRequest<AddressBean, DefaultXiaoCunServerError> request = new ListRequest<>(this, url, this, "address", AddressBean.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("storecode", SPUtil.getString(this, "store_code"));
        params.put("ordercode", ordercode);
        Gson gson = new Gson();
        // The store code and order code are sent together as one JSON object in the "content"
        // parameter, encoded through the tracing agent's Gson wrapper.
        request.setParam("content", !(gson instanceof Gson) ? gson.toJson(params) : NBSGsonInstrumentation.toJson(gson, params));
        addRequestQueue(request, 295);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case 295:
                List<AddressBean> mAddressBeanList = (List<AddressBean>) data;
                // A null or empty list skips the address step, and the result goes on without
                // address fields; with two addresses, for example, address_num and addresscount
                // both become 2 and the default fields come from the first entry.
                if (mAddressBeanList != null && mAddressBeanList.size() > 0) {
                    // The address is joined from province, city, county, community and detail with
                    // no separators between the parts.
                    SPUtil.saveToSP(this, "default_address", mAddressBeanList.get(0).getProvince() + mAddressBeanList.get(0).getCity() + mAddressBeanList.get(0).getCounty() + mAddressBeanList.get(0).getCommunity() + mAddressBeanList.get(0).getDetail());
                    SPUtil.saveToSP(this, "default_phone", mAddressBeanList.get(0).getPhone());
                    SPUtil.saveToSP(this, "default_name", mAddressBeanList.get(0).getName());
                    SPUtil.saveToSP(this, "address_num", mAddressBeanList.size());

                    deliver = new Deliver();
                    deliver.setPhone(mAddressBeanList.get(0).getPhone());
                    deliver.setNickname(mAddressBeanList.get(0).getName());
                    deliver.setAddress(mAddressBeanList.get(0).getProvince() + mAddressBeanList.get(0).getCity() + mAddressBeanList.get(0).getCounty() + mAddressBeanList.get(0).getCommunity() + mAddressBeanList.get(0).getDetail());
                    deliver.setSamecity(mAddressBeanList.get(0).isSamecity());

                    createOrderResult.setAddresscount(mAddressBeanList.size());
                    createOrderResult.setAddresssamecity(mAddressBeanList.get(0).isSamecity());

                }
                // Runs whether or not an address was found; finish removes this activity, so going
                // back from the detail screen skips it.
                Intent intent = new Intent(this, OrderDetailActivity.class);
                Gson gson = new Gson();
                intent.putExtra("result", !(gson instanceof Gson) ? gson.toJson(createOrderResult) : NBSGsonInstrumentation.toJson(gson, createOrderResult));
                intent.putExtra("showCancel", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case 295:
                Intent intent = new Intent(this, OrderDetailActivity.class);
                Gson gson = new Gson();
                intent.putExtra("result", !(gson instanceof Gson) ? gson.toJson(createOrderResult) : NBSGsonInstrumentation.toJson(gson, createOrderResult));
                intent.putExtra("showCancel", true);
                startActivity(intent);
                finish();
                break;
            case 278:
                // For request id 278, the server's error message is shown as a toast.
                baseActivity.showToast(error.err_msg);
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return 0;
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T results) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitEvent(NeedToMainEvent payFinishEvent) {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing for this class starts only after the base activity's creation has run.
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The lifecycle events below are reported to the tracing agent under the class name before
        // the base implementation runs.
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
