/*
 * Loads one activity order by the "activitycode" and "orderno" arguments and the stored user id.
 * showOrder then fills the views and decides which buttons appear. Enter and cancel post an update
 * with an execute value, answered as request 102. Paying runs as a chain: ChoosePayTypeDialog
 * (request 98), a charge request, Pingpp's payment screen, then a status check, each step started
 * from onActivityResult or onResponseSuccess. mOrder is set by a successful load and read by every
 * later action.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.pingplusplus.android.Pingpp;

import butterknife.BindView;
import butterknife.OnClick;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.moudle.order.domain.PayChannel;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrder;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrderStatus;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;
import dev.elmerix.ixiaocun.widget.KeyValueText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动订单内容: one order of an activity, for its buyer (from my joined orders: pay a pending
 * order, cancel it) or for the activity's initiator (from a message: confirm a join waiting for
 * confirmation). Hosted in ActivityOrderActivity; a confirm or cancel sends "event_requery_http".
 */
public class ActivityContentFragment extends BaseFragment {

    @BindView(R.id.tv_activity_content_state)
    TextView mTvState;
    @BindView(R.id.tv_activity_content_title)
    TextView mTvTitle;
    @BindView(R.id.tv_activity_content_orderno)
    KeyValueText mTvOrderno;
    @BindView(R.id.tv_activity_content_number)
    KeyValueText mTvNumber;
    @BindView(R.id.tv_activity_content_price)
    KeyValueText mTvPrice;
    @BindView(R.id.tv_activity_content_time)
    KeyValueText mTvTime;
    @BindView(R.id.tv_activity_content_buyer)
    KeyValueText mTvBuyer;
    @BindView(R.id.tv_activity_content_deliver)
    KeyValueText mTvDeliver;
    @BindView(R.id.btn_activity_content_enter)
    Button mBtnEnter;
    @BindView(R.id.btn_activity_content_cancel)
    Button mBtnCancel;

    /**
     * Last order shown; null until the order request answers. update, pay and the title tap all
     * read it.
     */
    private ActivityOrder mOrder;
    /** What the enter button does now: pay or sellerconfirm; null when hidden. */
    private String mAction;

    /**
     * type is not read: both callers open the order the same way (1).
     */
    public static BaseFragment getInstance(String activitycode, String orderno, int type) {
        // Only the two codes reach the arguments that reQueryHttp reads.
        ActivityContentFragment fragment = new ActivityContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activitycode", activitycode);
        bundle.putString("orderno", orderno);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activity_content;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        baseActivity.initTitleBar("订单详情", 0, "");
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reQueryHttp();
    }

    @Override
    public void reQueryHttp() {
        BeanRequest<ActivityOrder, DefaultXiaoCunServerError> request =
                new BeanRequest<>(baseActivity, Constant.GET_ACTIVITY_ORDER, this, ActivityOrder.class);
        // Same "CL_auid" value that showOrder compares with the buyer to decide the viewer's role.
        request.setParam("auid", SPUtil.getString(baseActivity, "CL_auid"));
        request.setParam("activitycode", getArguments().getString("activitycode"));
        request.setParam("orderno", getArguments().getString("orderno"));
        baseActivity.showProgressBar(this);
        baseActivity.addRequestQueue(request, NetConstant.GET_ACTIVITY_ORDER);
    }

    private void showOrder(ActivityOrder order) {
        mOrder = order;
        String state = order.getOrderstatecode();
        mTvState.setText(order.getOrderstatedesc());
        mTvTitle.setText(order.getActivityname());
        mTvOrderno.setValueText(order.getOrderno());
        mTvNumber.setValueText("" + order.getOrdernumber());
        // ordersum is in cents: 1250 → "￥12.5". Zero or less shows 免费.
        mTvPrice.setValueText(order.getOrdersum() > 0 ? "￥" + order.getOrdersum() / 100.0 : "免费");
        mTvTime.setValueText(DateUtils.simpleFormate2(order.getFlowtime()));
        if (order.getBuyer() != null) {
            mTvBuyer.setValueText(order.getBuyer().getNickname() + " " + (order.getBuyer().getPhone() == null ? "" : order.getBuyer().getPhone()));
        }
        Deliver deliver = order.getDeliver();
        if (deliver != null) {
            mTvDeliver.setText(deliver.getModename() == null ? "地址" : deliver.getModename(),
                    (deliver.getAddress() == null ? "" : deliver.getAddress()) + " " + DateUtils.simpleFormate2(deliver.getStarttime()));
        }
        // Viewer is the buyer only when a buyer exists and its auid matches the stored one; anyone
        // else is treated as the initiator.
        boolean buyer = order.getBuyer() != null && SPUtil.getString(baseActivity, "CL_auid").equals(order.getBuyer().getAuid());
        // Reset on every load, so a new state after paying or confirming can hide the button
        // again.
        mAction = null;
        if (buyer && ActivityOrderStatus.PENDING.getType().equals(state)) {
            mAction = "pay";
            mBtnEnter.setText("去支付");
        } else if (!buyer && ActivityOrderStatus.TOBECONFIRM.getType().equals(state)) {
            mAction = "sellerconfirm";
            mBtnEnter.setText("确认报名");
        }
        mBtnEnter.setVisibility(mAction == null ? View.GONE : View.VISIBLE);
        // Cancel is offered only to the buyer, and only in the pending or to-be-confirmed state.
        mBtnCancel.setVisibility(buyer && (ActivityOrderStatus.PENDING.getType().equals(state)
                || ActivityOrderStatus.TOBECONFIRM.getType().equals(state)) ? View.VISIBLE : View.GONE);
    }

    private void update(String execute) {
        // execute is "sellerconfirm" or "cancel" from the buttons; the answer comes back as
        // request 102.
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(baseActivity, Constant.UPDATE_ACTIVITY, this);
        Map<String, Object> map = new HashMap<>();
        map.put("auid", SPUtil.getString(baseActivity, "CL_auid"));
        map.put("activitycode", mOrder.getActivitycode());
        map.put("orderno", mOrder.getOrderno());
        map.put("execute", execute);
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), map));
        baseActivity.addRequestQueue(request, 102);
    }

    /** Sends the order number in the url and in the body, as ActivityJoinFragment does. */
    private void pay(String url, String channel, int reqId) {
        // The order number is appended to the url and also sent as order_no. channel is added only
        // for the charge request, not for the status check.
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(baseActivity, url + mOrder.getOrderno(), this);
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", mOrder.getOrderno());
        if (channel != null) {
            map.put("channel", channel);
        }
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), map));
        baseActivity.addRequestQueue(request, reqId);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case NetConstant.GET_ACTIVITY_ORDER:
                if (data != null) {
                    showOrder((ActivityOrder) data);
                }
                break;
            case 102:
                // Success needs "result" present and true. Then the "event_requery_http" broadcast
                // goes out and the order reloads, so the buttons follow the new state.
                JsonObject result = ((JsonElement) data).getAsJsonObject();
                if (result.has("result") && result.get("result").getAsBoolean()) {
                    baseActivity.showToast("操作成功");
                    baseActivity.sendBroadcast(new Intent("event_requery_http"));
                    reQueryHttp();
                } else {
                    baseActivity.showToast("操作失败");
                }
                break;
            case NetConstant.GET_PAY_REQUEST:
                // The charge object is handed to Pingpp as JSON text; its outcome comes back in
                // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(this, ((JsonElement) data).getAsJsonObject().get("charge").toString());
                break;
            case NetConstant.GET_PAY_STATUS:
                JsonObject status = ((JsonElement) data).getAsJsonObject();
                if (status.has("result") && "success".equals(status.get("result").getAsString())) {
                    baseActivity.showToast("支付成功");
                    baseActivity.sendBroadcast(new Intent("event_requery_http"));
                } else {
                    baseActivity.showToast("支付未完成");
                }
                // Reloaded in either case, so the buttons follow the server even when payment did
                // not finish.
                reQueryHttp();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.btn_activity_content_enter, R.id.btn_activity_content_cancel, R.id.tv_activity_content_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_content_enter:
                // Paying first asks for a channel among two, "alipay" and "wx", answered under
                // request 98. Any other action is posted as an update at once.
                if ("pay".equals(mAction)) {
                    List<PayChannel> channels = new ArrayList<>();
                    channels.add(new PayChannel(R.drawable.icon_alipay_2x, "支付宝支付", "推荐支付宝用户使用", "alipay"));
                    channels.add(new PayChannel(R.drawable.icon_wechat_2x, "微信支付", "", "wx"));
                    PayChannel payType = new PayChannel();
                    payType.setData(channels);
                    startActivityForResult(new Intent(baseActivity, ChoosePayTypeDialog.class).putExtra("data", payType), 98);
                } else if (mAction != null) {
                    update(mAction);
                }
                break;
            case R.id.btn_activity_content_cancel:
                update("cancel");
                break;
            case R.id.tv_activity_content_title:
                // The title opens the activity only once an order with a code has loaded.
                if (mOrder != null && !TextUtils.isEmpty(mOrder.getActivitycode())) {
                    startActivity(new Intent(baseActivity, ActivityDetailActivity.class).putExtra("activitycode", mOrder.getActivitycode()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result ends both flows here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 98) {
            PayChannel channel = data.getParcelableExtra("paytype");
            pay(Constant.GET_PAY_REQUEST, channel.getCode(), NetConstant.GET_PAY_REQUEST);
        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && !"cancel".equals(data.getStringExtra("pay_result"))) {
            pay(Constant.GET_PAY_STATUS, null, NetConstant.GET_PAY_STATUS);
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
