/*
 * Shows one seller-side activity order and lets the seller confirm it. initData sends request 96
 * with the arguments set by getInstance and the stored "CL_auid". onResponseSuccess then fills the
 * bound views from the returned ActivityOrder, arranges the delivery section by mode code, and
 * leaves the confirm button clickable only for an UNDERWAY order. A click on that button sends
 * request 102, and a true "result" in the reply shows a toast, broadcasts "event_requery_http" and
 * leaves the page. The views are bound by ButterKnife in onCreateView, and onAttach requires the
 * host to be ActivityOrderActivity.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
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
import dev.elmerix.ixiaocun.widget.KeyValueText;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 卖家活动订单详情界面
 */

@NBSInstrumented
public class ActivityOrderFragment extends BaseFragment {

    /**
     * Set in onAttach by casting the host, so attaching to any other activity throws
     * ClassCastException.
     */
    ActivityOrderActivity mActivity;
    @BindView(R.id.tv_activity_order_titleKey)
    TextView mTvActivityOrderTitleKey;
    @BindView(R.id.tv_activity_order_title)
    TextView mTvActivityOrderTitle;
    @BindView(R.id.tv_activity_order_number)
    KeyValueText mTvActivityOrderNumber;
    @BindView(R.id.tv_activity_order_totalprice)
    KeyValueText mTvActivityOrderTotalprice;
    @BindView(R.id.tv_activity_order_deliver_address)
    KeyValueText mTvActivityOrderDeliverAddress;
    @BindView(R.id.tv_activity_order_orderno)
    KeyValueText mTvActivityOrderOrderno;
    @BindView(R.id.tv_activity_order_username)
    KeyValueText mTvActivityOrderUsername;
    @BindView(R.id.tv_activity_order_phone)
    KeyValueText mTvActivityOrderPhone;
    @BindView(R.id.btn_activity_order_enter)
    Button mBtnActivityOrderEnter;
    @BindView(R.id.tv_deliver_time)
    KeyValueText mTvDeliverTime;
    @BindView(R.id.rl_activity_detail_deliver_todoor)
    RelativeLayout mRlActivityDetailDeliverTodoor;
    @BindView(R.id.tv_activity_detail_deliver_todooruser)
    TextView mTvActivityDetailDeliverTodooruser;
    @BindView(R.id.tv_activity_detail_deliver_todooraddr)
    TextView mTvActivityDetailDeliverTodooraddr;

    /**
     * Starts as an empty order and is replaced by the parsed response to request 96;
     * onActivityResult reads the order number from whichever instance is current.
     */
    ActivityOrder mActivityOrder = new ActivityOrder();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (ActivityOrderActivity) activity;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activity_order;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both codes come from the arguments bundle, so the fragment must be created through
        // getInstance; without arguments getArguments() returns null here.
        getOrderDetail(getArguments().getString("activitycode"), getArguments().getString("orderno"));
    }

    /**
     * The activity code, order number and page type go into arguments, which the FragmentManager
     * keeps when it recreates the fragment.
     */
    public static ActivityOrderFragment getInstance(String activitycode, String orderno, int type) {
        ActivityOrderFragment instance = new ActivityOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activitycode", activitycode);
        bundle.putString("orderno", orderno);
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    private void getOrderDetail(String activitycode, String orderno) {
        String ORDERDETAILS_URL = Constant.GET_ACTIVITY_ORDER;
        // The fragment is passed as the listener, so the parsed ActivityOrder arrives in
        // onResponseSuccess.
        BeanRequest<ActivityOrder, DefaultXiaoCunServerError> orderRequest = new BeanRequest<>(baseActivity, ORDERDETAILS_URL, this, ActivityOrder.class);
        //卖家活动订单详情接口
        orderRequest.setParam("auid", SPUtil.getString(baseActivity, "CL_auid"));
        orderRequest.setParam("activitycode", activitycode);
        orderRequest.setParam("orderno", orderno);
        // Id 96 tags the request and selects the matching case in onResponseSuccess; the request
        // goes through the host activity's queue.
        mActivity.addRequestQueue(orderRequest, 96);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Every successful response removes the blank placeholder page before the request id is
        // examined.
        baseActivity.hideBlankPage(this);
        switch (tag.getReqId()) {
            case 96: //卖家活动订单
                mActivityOrder = (ActivityOrder) data;
                mTvActivityOrderTitle.setText(mActivityOrder.getActivityname());
                mTvActivityOrderNumber.setValueText("" + mActivityOrder.getOrdernumber());
                mTvActivityOrderOrderno.setValueText(mActivityOrder.getOrderno());
                // ordersum is divided by 100.0 for display: 1250 gives "￥12.5", and 1200 gives
                // "￥12.0" because the quotient is a double.
                mTvActivityOrderTotalprice.setValueText("￥" + mActivityOrder.getOrdersum() / 100.0);
                Deliver deliver = mActivityOrder.getDeliver();
                if (deliver != null && "todoor".equals(deliver.getModecode())) {
                    mTvActivityOrderDeliverAddress.setVisibility(View.GONE);
                    mTvDeliverTime.setText("开始送货", DateUtils.getDataFormatByStr(deliver.getStarttime()));
                    mRlActivityDetailDeliverTodoor.setVisibility(View.VISIBLE);
                    mTvActivityDetailDeliverTodooruser.setText(deliver.getNickname() + " " + deliver.getPhone());
                    mTvActivityDetailDeliverTodooraddr.setText(deliver.getAddress());
                } else if (deliver != null && "userself".equals(deliver.getModecode())) {
                    mRlActivityDetailDeliverTodoor.setVisibility(View.GONE);
                    mTvActivityOrderDeliverAddress.setVisibility(View.VISIBLE);
                    mTvActivityOrderDeliverAddress.setText("取货地址", deliver.getAddress());
                    mTvDeliverTime.setText("取货时间", DateUtils.getDataFormatByStr(deliver.getStarttime()));
                } else if (deliver != null && "nodelivery".equals(deliver.getModecode())) {
                    mRlActivityDetailDeliverTodoor.setVisibility(View.GONE);
                    mTvActivityOrderDeliverAddress.setVisibility(View.VISIBLE);
                    mTvActivityOrderDeliverAddress.setText("集结地址", deliver.getAddress());
                    mTvDeliverTime.setText("集结时间", DateUtils.getDataFormatByStr(deliver.getStarttime()));
                }
                mTvActivityOrderNumber.setValueText("" + mActivityOrder.getOrdernumber());
                // The response must include a buyer, since its nickname and phone are read
                // directly; the nickname also becomes the page title.
                mTvActivityOrderUsername.setValueText(mActivityOrder.getBuyer().getNickname());
                mTvActivityOrderPhone.setValueText(mActivityOrder.getBuyer().getPhone());
                baseActivity.initTitleBar("" + mActivityOrder.getBuyer().getNickname(), 0, "");
                // Only an order whose state code equals UNDERWAY's type keeps a blue, clickable
                // confirm button; any other state greys the button, shows the server's state
                // description as its text and stops it taking clicks.
                if (ActivityOrderStatus.UNDERWAY.getType().equals(mActivityOrder.getOrderstatecode())) {
                    mBtnActivityOrderEnter.setBackground(getResources().getDrawable(R.drawable.bg_blue_2dp));
                    mBtnActivityOrderEnter.setClickable(true);
                } else {
                    mBtnActivityOrderEnter.setBackground(getResources().getDrawable(R.drawable.bg_gray_2dp));
                    mBtnActivityOrderEnter.setText(mActivityOrder.getOrderstatedesc());
                    mBtnActivityOrderEnter.setClickable(false);
                }
                break;
            case 102: //卖家确认订单
                JsonElement json = (JsonElement) data;
                // A reply without "result" changes nothing; true confirms the order, while false
                // only shows the failure toast.
                if (json.getAsJsonObject().has("result")) {
                    boolean state = json.getAsJsonObject().get("result").getAsBoolean();
                    if (state) { //操作成功
                        baseActivity.showToast("操作成功");
                        mBtnActivityOrderEnter.setBackgroundResource(R.drawable.bg_gray_2dp);
                        // The broadcast goes out before the page closes, so screens listening for
                        // "event_requery_http" can reload their data.
                        setBroadCast();
                        // With nothing on the back stack this fragment is the activity's root, so
                        // the activity is finished instead of popped.
                        if (getFragmentManager().getBackStackEntryCount() == 0) {
                            baseActivity.finish();
                        } else {
                            getFragmentManager().popBackStack();
                        }
                    } else { //操作失败
                        baseActivity.showToast("操作失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setBroadCast() {
        Intent intent = new Intent();
        // The intent carries only an action and no extras, so receivers must register for this
        // exact string.
        intent.setAction("event_requery_http");
        baseActivity.sendBroadcast(intent);
    }

    private void updateOrder(String activitycode, String orderno) {
        String DAY_UPDATE_URL = Constant.UPDATE_ACTIVITY;
        JsonResultRequest<DefaultXiaoCunServerError> orderRequest = new JsonResultRequest<>(baseActivity, DAY_UPDATE_URL, this);
        Map<String, Object> map = new HashMap<>();
        map.put("auid", SPUtil.getString(baseActivity, "CL_auid"));
        map.put("activitycode", activitycode);
        map.put("orderno", orderno);
        // "sellerconfirm" names the operation; the whole map is serialised with Gson into a single
        // "content" parameter rather than sent as separate fields.
        map.put("execute", "sellerconfirm");
        Gson g = new Gson();
        orderRequest.setParam("content", NBSGsonInstrumentation.toJson(g, map));
        // Id 102 routes the server's JSON reply to the confirmation case in onResponseSuccess.
        baseActivity.addRequestQueue(orderRequest, 102);
    }

    @Override
    @OnClick({R.id.btn_activity_order_enter})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_activity_order_enter:
                // The codes come from the arguments, not from the loaded mActivityOrder.
                updateOrder(getArguments().getString("activitycode"), getArguments().getString("orderno"));
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 98 is the payment-channel result; data is read without a check, so that
        // result must carry an Intent with a "paytype" extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 98) {
            //选择支付方式反馈
            PayChannel mPayType = data.getParcelableExtra("paytype");
            getPayRequest(mActivityOrder.getOrderno(), mPayType);
        }
    }

    private void getPayRequest(String orderno, PayChannel payType) {
        // The order number is appended to the base URL and also sent as "order_no" inside the JSON
        // "content" parameter.
        String PAY_REQUEST = Constant.GET_PAY_REQUEST + orderno;
        JsonResultRequest<DefaultXiaoCunServerError> orderRequest = new JsonResultRequest<>(mActivity, PAY_REQUEST, this);
        Map<String, Object> map = new HashMap<>();
        map.put("order_no", orderno);
        map.put("channel", payType.getCode());
        Gson g = new Gson();
        orderRequest.setParam("content", NBSGsonInstrumentation.toJson(g, map));
        // Id 99 tags this request; onResponseSuccess has no case for it, so its reply reaches only
        // the superclass handling.
        mActivity.addRequestQueue(orderRequest, 99);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, and binding runs on the returned root, so the
        // @BindView fields stay null until this call has run.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
