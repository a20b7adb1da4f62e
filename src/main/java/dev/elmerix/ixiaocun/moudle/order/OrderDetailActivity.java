/*
 * Takes one unpaid order from review to payment. initView fills the screen from the order JSON.
 * Each click sends a request through postContent, each reply returns to onResponseSuccess by its
 * request id, and each picker answers through onActivityResult, which may send the next request.
 * Paying runs as a chain: save a changed remark, fetch the channels, let the user pick one,
 * request a Ping++ charge, hand it to Pingpp, then poll the pay status. ordercode, mSavedRemark,
 * mChosenTimeDesc and mHandler carry state between these steps.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingplusplus.android.Pingpp;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.PayOrderListAdapter;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.order.domain.BaseOrder;
import dev.elmerix.ixiaocun.moudle.order.domain.CreateOrderResult;
import dev.elmerix.ixiaocun.moudle.order.domain.DeliveryFree;
import dev.elmerix.ixiaocun.moudle.order.domain.EditOrderBean;
import dev.elmerix.ixiaocun.moudle.order.domain.OrderDeliveryTime;
import dev.elmerix.ixiaocun.moudle.order.domain.PayChannel;
import dev.elmerix.ixiaocun.moudle.pay.PaySuccessActivity;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;
import dev.elmerix.ixiaocun.widget.dialog.ChooseTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Confirm and pay an unpaid order. Extras: "result" (CreateOrderResult JSON, from order creation or
 * from the unpaid detail) and "showCancel". The user sets the delivery address
 * (EditUserAddressActivity), time (ChooseTimeDialog), remark and pay channel
 * (ChoosePayTypeDialog); the charge goes to Ping++. Unpaid shows the pay error page, paid opens
 * PaySuccessActivity.
 */
@NBSInstrumented
public class OrderDetailActivity extends BaseOrderActivity {
    /**
     * Request codes for the time, pay channel and address pickers; onActivityResult tells their
     * answers apart by these values.
     */
    private static final int REQ_TIME = 97;
    private static final int REQ_PAY_TYPE = 98;
    private static final int REQ_ADDRESS = 99;

    @BindView(R.id.tv_order_userinfo)
    TextView mTvOrderUserinfo;
    @BindView(R.id.tv_order_useraddr)
    TextView mTvOrderUserAddr;
    @BindView(R.id.tl_order_count)
    TextView mTlOrderCount;
    @BindView(R.id.tl_order_total)
    TextView mTlOrderTotal;
    @BindView(R.id.btn_order_pay)
    Button mBtnOrderPay;
    @BindView(R.id.rl_order_userinfo)
    RelativeLayout mRlOrderUserinfo;
    @BindView(R.id.btn_order_cancel)
    Button mBtnOrderCancel;
    @BindView(R.id.bt_title_left)
    TextView mBtTitleLeft;
    @BindView(R.id.tv_good_send_time)
    TextView tvTime;
    @BindView(R.id.iv_time_go)
    ImageView ivTimeGo;
    @BindView(R.id.rl_time_select)
    RelativeLayout rlTimeSelect;

    private CreateOrderResult mResult;
    private String ordercode;
    private EditText mEtRemark;
    /** The remark the server holds; a different text is saved before paying. */
    private String mSavedRemark;
    /**
     * The description of the time just picked, kept until UPDATE_ORDER_TIME succeeds and only then
     * shown, so the label changes only after the server accepts the time.
     */
    private String mChosenTimeDesc;
    /**
     * Holds the pending delayed pay-status checks, which onDestroy clears.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        initTitleBar("确认订单", 0, "");
        // The extra must carry a pay object, because ordercode, the count and the total are all
        // read from it without a null check.
        mResult = CreateOrderResult.objectFromData(getIntent().getStringExtra("result"));
        ordercode = mResult.getPay().getOrdercode();
        // Sumorder may be null; then the remark, delivery time and item list stay as the layout
        // has them, and mSavedRemark stays null.
        BaseOrder order = mResult.getSumorder();
        mTvOrderUserinfo.setText(mResult.getNickname() + " " + mResult.getPhone());
        showAddress(mResult.getAddress());
        mTlOrderCount.setText("共" + mResult.getPay().getTotalnumber() + "件");
        showTotal(mResult.getPay().getPayamount());
        mBtnOrderCancel.setVisibility(getIntent().getBooleanExtra("showCancel", false) ? View.VISIBLE : View.GONE);
        mEtRemark = (EditText) findViewById(R.id.et_order_remark);
        if (order != null) {
            mSavedRemark = order.getRemark() == null ? "" : order.getRemark();
            mEtRemark.setText(mSavedRemark);
            // Courier orders are delivered when the goods reach the store: no time to choose.
            if (order.getDeliverymode() == 3) {
                tvTime.setText("商品到店后，统一时间配送");
                ivTimeGo.setVisibility(View.GONE);
            } else {
                // This branch leaves ivTimeGo visible, and that is what lets a tap on the time row
                // ask for delivery times.
                tvTime.setText(TextUtils.isEmpty(order.getDeliverytimedesc()) ? "请选择配送时间" : order.getDeliverytimedesc());
            }
            RecyclerView items = (RecyclerView) findViewById(R.id.rv_order_items);
            items.setLayoutManager(new LinearLayoutManager(this));
            // With nested scrolling off, the item list scrolls with the page instead of on its
            // own.
            items.setNestedScrollingEnabled(false);
            items.setAdapter(new PayOrderListAdapter(R.layout.item_order_item_child,
                    order.getProductitem() == null ? new ArrayList() : order.getProductitem()));
        }
    }

    private void showAddress(String address) {
        // An empty address shows the prompt. Otherwise the group name and the address are joined
        // and trimmed, so a null group name with address A gives just A, not " A".
        mTvOrderUserAddr.setText(TextUtils.isEmpty(address) ? "请填写收货地址"
                : ((mResult.getCommgroupname() == null ? "" : mResult.getCommgroupname()) + " " + address).trim());
    }

    private void showTotal(int payamount) {
        mTlOrderTotal.setText("合计：" + CommonUtils.formatePrice(payamount, -1));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tl_order_total, R.id.btn_order_pay, R.id.rl_order_userinfo, R.id.btn_order_cancel, R.id.bt_title_left, R.id.rl_time_select})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left:
                finish();
                doFinishAnim();
                break;
            case R.id.tl_order_total:
                BaseOrder order = mResult.getSumorder();
                // A member discount is added only when the list total exceeds the discounted
                // total; for example, totals 5000 and 4500 show a discount of the formatted 500.
                if (order != null) {
                    showToast("商品" + CommonUtils.formatePrice(order.getTotalamount(), -1)
                            + (order.getTotalamount() > order.getDiscountedamount() ? "，会员优惠" + CommonUtils.formatePrice(order.getTotalamount() - order.getDiscountedamount(), -1) : "")
                            + "，配送费" + CommonUtils.formatePrice(order.getDeliveryfee(), -1));
                }
                break;
            case R.id.rl_order_userinfo:
                Intent intent = new Intent(this, EditUserAddressActivity.class);
                // The current values prefill the editor, and its answer comes back under
                // REQ_ADDRESS.
                intent.putExtra("ordercode", ordercode);
                intent.putExtra("name", mResult.getNickname());
                intent.putExtra("phone", mResult.getPhone());
                intent.putExtra("group", mResult.getCommgroupname());
                intent.putExtra("address", mResult.getAddress());
                startActivityForResult(intent, REQ_ADDRESS);
                doStartAnim();
                break;
            case R.id.rl_time_select:
                // ivTimeGo is hidden only for delivery mode 3, so those orders never fetch times.
                if (ivTimeGo.getVisibility() == View.VISIBLE) {
                    postContent(new BeanRequest<OrderDeliveryTime, DefaultXiaoCunServerError>(this, Constant.GET_ORDER_DELIVERYTIME, this, OrderDeliveryTime.class),
                            NetConstant.GET_ORDER_DELIVERYTIME, "ordercode", ordercode);
                }
                break;
            case R.id.btn_order_cancel:
                // Sends execute=cancel; the reply under UPDATE_ORDER_STATE closes the screen.
                postContent(new JsonResultRequest<DefaultXiaoCunServerError>(this, Constant.UPDATE_ORDER_STATE, this),
                        NetConstant.UPDATE_ORDER_STATE, "ordercode", ordercode, "execute", "cancel");
                break;
            case R.id.btn_order_pay:
                String remark = mEtRemark.getText().toString().trim();
                // The trimmed text is compared with the saved remark. On a change the save goes
                // first and its success continues to getPayChannel, while a failed save reaches no
                // further step. With a null mSavedRemark, every pay tap saves first.
                if (!remark.equals(mSavedRemark)) {
                    postContent(new JsonResultRequest<DefaultXiaoCunServerError>(this, Constant.EDIT_USER_ORDER_REMARK, this),
                            NetConstant.EDIT_USER_ORDER_REMARK, "ordercode", ordercode, "remark", remark);
                } else {
                    getPayChannel();
                }
                break;
            default:
                processClick(v);
                break;
        }
    }

    /** Sends the pairs as the JSON "content" of the request. */
    private void postContent(AbstractRequest request, int reqId, String... pairs) {
        // Pairs are read as key, value, key, value. An odd count throws on the last key, and a
        // repeated key keeps its last value. For example ("ordercode", c, "execute", "cancel")
        // becomes {"ordercode":c,"execute":"cancel"}, with keys in HashMap order.
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), map));
        // The reqId given here is the value that onResponseSuccess and onResponseFailure switch
        // on.
        addRequestQueue(request, reqId);
        showProgressBar(null);
    }

    private void getPayChannel() {
        // The reply's "channel" array is parsed into PayChannel items.
        postContent(new ListRequest<PayChannel, DefaultXiaoCunServerError>(this, Constant.PAY_CHANNEL, this, "channel", PayChannel.class),
                NetConstant.PAY_CHANNEL, "kind", "Android");
    }

    /** Pay status: checked at once, then after 2, 4 and 8 seconds while the answer is not "success". */
    private void getPayStatus(final int time) {
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, Constant.PAY_STATUS, this);
        HashMap<String, String> map = new HashMap<>();
        map.put("ordercode", ordercode);
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), map));
        // The tag is built here, not through addRequestQueue, so it can carry the wait value as
        // its identify; the reply reads that value back to choose the next wait. A failure reaches
        // onResponseFailure, which shows the error page.
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(false).build(NetConstant.PAY_STATUS);
        tag.setIdentify(time);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
        showProgressBar(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case NetConstant.GET_ORDER_DELIVERYTIME:
                // The time the user picks comes back under REQ_TIME.
                startActivityForResult(new Intent(this, ChooseTimeDialog.class).putExtra("data", (OrderDeliveryTime) data), REQ_TIME);
                break;
            case NetConstant.UPDATE_ORDER_TIME:
                tvTime.setText(mChosenTimeDesc);
                break;
            case NetConstant.EDIT_USER_ORDER_REMARK:
                // The saved text becomes the new baseline, so a later pay tap with the same remark
                // skips the save.
                mSavedRemark = mEtRemark.getText().toString().trim();
                getPayChannel();
                break;
            case NetConstant.UPDATE_ORDER_STATE:
                showToast("订单已取消");
                // The broadcast carries the order number so that listeners can refresh that order.
                sendBroadcast(new Intent(Constant.EVENT_REFRESH_ORDER).putExtra("orderNo", ordercode));
                finish();
                break;
            case NetConstant.PAY_CHANNEL:
                // The list travels to the dialog in the data field of a PayChannel wrapper; the
                // pick comes back under REQ_PAY_TYPE.
                PayChannel channels = new PayChannel();
                channels.setData((List<PayChannel>) data);
                startActivityForResult(new Intent(this, ChoosePayTypeDialog.class).putExtra("data", channels), REQ_PAY_TYPE);
                break;
            case NetConstant.PAY_REQUEST:
                // Only the reply's "charge" object goes to Pingpp, as JSON text; the outcome
                // returns under Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(this, ((JsonElement) data).getAsJsonObject().get("charge").toString());
                break;
            case NetConstant.PAY_STATUS:
                JsonElement status = (JsonElement) data;
                // Trace from getPayStatus(1): a non-success answer at 1 waits 2000 ms and asks
                // with 2, at 2 waits 4000 ms and asks with 4, and at 4 waits 8000 ms and asks with
                // 8. A non-success answer at 8 fails time <= 4 and opens the error page.
                final int time = (Integer) tag.getIdentify();
                if ("success".equals(status.getAsJsonObject().get("result").getAsString())) {
                    sendBroadcast(new Intent(Constant.EVENT_REFRESH_ORDER).putExtra("orderNo", ordercode));
                    startActivity(new Intent(this, PaySuccessActivity.class));
                    doStartAnim();
                    finish();
                } else if (time <= 4) {
                    // The progress bar is shown again so that it stays up through the wait.
                    showProgressBar(null);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPayStatus(time * 2);
                        }
                    }, time * 2000L);
                } else {
                    // The error page gets the number stored under "life_phone".
                    showPayErrorPage(null, 0, SPUtil.getString(this, "life_phone"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case NetConstant.PAY_CHANNEL:
                showToast("支付渠道获取异常");
                break;
            case NetConstant.PAY_STATUS:
                showPayErrorPage(null, 0, SPUtil.getString(this, "life_phone"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_TIME) {
            OrderDeliveryTime time = data.getParcelableExtra("time");
            EditOrderBean chosen = new EditOrderBean();
            chosen.setOrdercode(ordercode);
            // The EditOrderBean fields take strings, so the numbers are converted with + "".
            chosen.setDeliveryday(time.getDeliveryday() + "");
            chosen.setDeliverytimes(time.getDeliverytimes() + "");
            chosen.setDeliverytimee(time.getDeliverytimee() + "");
            mChosenTimeDesc = time.getDeliverytimedesc();
            JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, Constant.UPDATE_ORDER_TIME, this);
            // The whole bean, including ordercode, is sent as the request content.
            request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), chosen));
            addRequestQueue(request, NetConstant.UPDATE_ORDER_TIME);
            showProgressBar(null);
        } else if (requestCode == REQ_ADDRESS) {
            DeliveryFree fee = (DeliveryFree) NBSGsonInstrumentation.fromJson(new Gson(), data.getStringExtra("delivery"), DeliveryFree.class);
            // mResult keeps the new address, so a later edit starts from it.
            mResult.setAddress(data.getStringExtra("address"));
            showAddress(mResult.getAddress());
            // The total changes only when the reply lists at least one delivery. It becomes the
            // discounted total plus the first delivery's fee, for example 4500 + 500 gives
            // showTotal(5000); otherwise the old total stays.
            if (fee != null && fee.getDelivery() != null && fee.getDelivery().size() > 0) {
                showTotal(fee.getDiscountedtotalamount() + fee.getDelivery().get(0).getDeliveryfee());
            }
        } else if (requestCode == REQ_PAY_TYPE) {
            PayChannel channel = data.getParcelableExtra("paytype");
            postContent(new JsonResultRequest<DefaultXiaoCunServerError>(this, Constant.PAY_REQUEST, this),
                    NetConstant.PAY_REQUEST, "ordercode", ordercode, "channel", channel.getCode());
        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            String result = data.getStringExtra("pay_result");
            // "cancel" leaves the order as it is; "fail" is unpaid; anything else is checked.
            if ("fail".equals(result) || "invalid".equals(result)) {
                // An "invalid" result is handled the same way as "fail".
                showPayErrorPage(null, 0, SPUtil.getString(this, "life_phone"));
            } else if (!"cancel".equals(result)) {
                // Polling starts at 1, so the first check is sent at once.
                getPayStatus(1);
            }
        }
    }

    /** The pay page's buttons: query again / see the orders, and back to the main screen. */
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.common_error_page_bt:
                hideErrorPage(null);
                // Retrying restarts polling at 1, so the whole sequence of waits runs again.
                getPayStatus(1);
                break;
            case R.id.common_error_page_tomain:
                startActivity(new Intent(this, MainActivity.class));
                doStartAnim();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending pay-status checks are dropped first, so none of them fires after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
