/*
 * Shows the detail screen for one order, which arrives as a WholeOrder in the fragment arguments
 * together with an order type. initView fills in the status, discount, price, payment, delivery
 * time, progress timeline and contact text, then initButton chooses the action button text and
 * cancel link from the order type and status code. On a click, onViewClicked opens the VIP screen
 * or hands off to doEnterUpdate or updateOrder, which request a payment channel or send a state
 * change. Every state change uses request id 0x116. When it succeeds, the fragment broadcasts a
 * refresh for this order and closes the host activity.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.me.VIPActivity;
import dev.elmerix.ixiaocun.moudle.order.domain.UserMember;
import dev.elmerix.ixiaocun.moudle.order.domain.WholeOrder;
import dev.elmerix.ixiaocun.moudle.order.emnu.ORDERSTATUS;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.ProductUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.TextLinear;
import dev.elmerix.ixiaocun.widget.timeselect.util.TextUtil;

import java.util.HashMap;

/**
 * The view fields are filled by ButterKnife in onCreateView and cleared again in onDestroyView.
 */
@NBSInstrumented
public class CommonOrderDetailFragment extends BaseOrderFragment {


    @BindView(R.id.tv_order_detail_state)
    TextView mTvOrderDetailState;
    @BindView(R.id.tv_order_detail_statedesc)
    TextView mTvOrderDetailStatedesc;
    @BindView(R.id.tv_order_detail_ordertime)
    TextView mTvOrderDetailOrdertime;
    @BindView(R.id.tv_order_detail_userinfo)
    TextView mTvOrderDetailUserinfo;
    @BindView(R.id.linear_order_detail)
    LinearLayout mLinearOrderDetail;
    @BindView(R.id.tv_order_detail_ordercode)
    TextView mTvOrderDetailOrdercode;
    @BindView(R.id.btn_order_detail_enter)
    Button mBtnOrderDetailEnter;
    @BindView(R.id.linear_item_order_leavel)
    LinearLayout mLinearItemOrderLeavel;
    @BindView(R.id.tv_item_order_leval)
    TextView mTvItemOrderLeval;
    @BindView(R.id.tv_item_order_levalprice)
    TextView mTvItemOrderLevalprice;
    @BindView(R.id.tv_item_order_totalnum)
    TextView mTvItemOrderTotalnum;
    @BindView(R.id.tv_item_order_totalprice)
    TextView mTvItemOrderTotalprice;
    @BindView(R.id.tv_order_detail_remark)
    TextView mTvOrderDetailRemark;
    @BindView(R.id.tl_order_detail_count)
    TextLinear mTlOrderDetailCount;
    @BindView(R.id.tl_order_detail_deliveryfee)
    TextLinear mTlOrderDetailDeliveryfee;
    @BindView(R.id.tl_order_detail_total)
    TextLinear mTlOrderDetailTotal;
    @BindView(R.id.tl_order_detail_courier)
    TextLinear mTlOrderDetailCourier;
    @BindView(R.id.tl_order_detail_tranckno)
    TextLinear mTlOrderDetailTranckno;

    /**
     * The order is read from the arguments in initView, and initButton, doEnterUpdate, updateOrder
     * and onResponseSuccess read it again afterwards.
     */
    WholeOrder wholeOrder;
    @BindView(R.id.tv_order_detail_paytype)
    TextView mTvOrderDetailPaytype;
    @BindView(R.id.tv_order_detail_paystate)
    TextView mTvOrderDetailPaystate;
    @BindView(R.id.tv_order_detail_bookingtime)
    TextView mTvOrderDetailBookingtime;
    @BindView(R.id.tv_order_detail_cancel)
    TextView mTvOrderDetailCancel;
    @BindView(R.id.tv_order_detail_bookingtime2)
    TextView mTvOrderDetailBookingtime2;

    public CommonOrderDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the order under "order" and the type under "ordertype". Every later lookup uses these
     * two keys, so they must match. Types 1 and 2 are handled the same way and type 3 differently;
     * with any other type the action button stays hidden.
     */
    static BaseFragment getInstance(WholeOrder wholeOrder, int ordertype) {
        CommonOrderDetailFragment fragment = new CommonOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", wholeOrder);
        bundle.putInt("ordertype", ordertype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order_detail_state_n;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        // The order is re-read from the arguments on each initView call, so nothing here depends
        // on saved instance state.
        wholeOrder = getArguments().getParcelable("order");
        wholeOrder = (WholeOrder) ObjectIsEmpty.isEmpty(wholeOrder,WholeOrder.class);
        ordercode = wholeOrder.getOrdercode();

        mTvOrderDetailState.setText(wholeOrder.getStatedesc());
        mTvOrderDetailStatedesc.setText(wholeOrder.getStatehint());

        if (!TextUtil.isEmpty(wholeOrder.getRemark())) {
            mTvOrderDetailRemark.setText(wholeOrder.getRemark());
        } else {
            mTvOrderDetailRemark.setVisibility(View.GONE);
        }
        // The member discount row appears only when the order has a member with a level above
        // zero. Its level badge background comes from that level.
        if (wholeOrder.getMember() != null && wholeOrder.getMember().getLevel() > 0) {
            UserMember member = wholeOrder.getMember();
            mLinearItemOrderLeavel.setVisibility(View.VISIBLE);
            mTvItemOrderLeval.setText(member.getDiscount() + "折");
            // With both amounts non-negative, the row shows the saving. For example, a total of
            // 100 and a discounted amount of 85 give "-" followed by the formatted 15. If either
            // amount is negative, a fixed text is shown instead of a price.
            if (wholeOrder.getTotalamount() >= 0 && wholeOrder.getDiscountedamount() >= 0)
                mTvItemOrderLevalprice.setText("-" + ProductUtils.formatePrice(wholeOrder.getTotalamount() - wholeOrder.getDiscountedamount()));
            else
                mTvItemOrderLevalprice.setText("上门议价");
            mTvItemOrderLeval.setBackgroundResource(CommonUtils.getLeavelBg(member.getLevel()));
            // Puts a strike-through on the commodity total, so the pre-discount price shows as
            // crossed out next to the saving.
            mTvItemOrderTotalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mTvItemOrderLeval.setVisibility(View.GONE);
        }

        mTlOrderDetailCount.setSubText(wholeOrder.getTotalnumber() + "件");
        mTvItemOrderTotalprice.setText(CommonUtils.formatePrice(wholeOrder.getTotalcommodity(), -1));

        mTlOrderDetailDeliveryfee.setSubText(CommonUtils.formatePrice(wholeOrder.getDeliveryfee(), -1));
        mTlOrderDetailTotal.setSubText(CommonUtils.formatePrice(wholeOrder.getPayamount(), -1));
        mTvOrderDetailOrdercode.setText("订单编号:" + wholeOrder.getOrdercode());

        // For the SERVER_NOCOMMON product kind the payment type and state lines are hidden. Their
        // text is still set below whatever the kind.
        if (wholeOrder.getProductkind() == PRODUCTKIND.SERVER_NOCOMMON.value) {
            mTvOrderDetailPaytype.setVisibility(View.GONE);
            mTvOrderDetailPaystate.setVisibility(View.GONE);
        } else {
            mTvOrderDetailPaytype.setVisibility(View.VISIBLE);
            mTvOrderDetailPaystate.setVisibility(View.VISIBLE);
        }
        mTvOrderDetailPaytype.setText("支付类型:" + wholeOrder.getPaychannelname());
        mTvOrderDetailPaystate.setText("支付状态:" + wholeOrder.getPayresultdesc());
        mTvOrderDetailBookingtime.setText(wholeOrder.getDeliveryshow() + ":" + wholeOrder.getDeliverytimedesc());
        // The second booking line is shown only when the order has a next-delivery label.
        // Otherwise it is removed from the layout.
        if(!TextUtils.isEmpty(wholeOrder.getNextdeliveryshow())){
            mTvOrderDetailBookingtime2.setText(wholeOrder.getNextdeliveryshow() + ":" + wholeOrder.getNextdeliverytimedesc());
        }else{
            mTvOrderDetailBookingtime2.setVisibility(View.GONE);
        }
        // Delivery mode 3 replaces the booking time with a fixed message. initButton also uses
        // mode 3 to reveal the courier and tracking rows.
        if (wholeOrder.getDeliverymode() == 3) {
            mTvOrderDetailBookingtime.setText("预约上门时间： 商品到店后，统一时间配送");
        } else {
            mTvOrderDetailBookingtime.setText(wholeOrder.getDeliveryshow() + ": " + wholeOrder.getDeliverytimedesc());
        }


        // the last flow entry is highlighted
        int colorIndex =0;
        String time = "";
        // Each flow entry becomes one "desc:time" line. Lines are joined with newlines, and the
        // last one has no trailing newline.
        for (int i = 0; i < wholeOrder.getFlow().size(); i++) {
            if (i == wholeOrder.getFlow().size() - 1) {
                // The index is taken before the last entry is appended, so it marks where that
                // entry starts. For example, after a first line "A:t1\n" (5 chars), colorIndex is
                // 5 and the span covers from 5 to the end. With an empty flow, both values stay 0
                // and "".
                colorIndex = time.length();
                time = time + wholeOrder.getFlow().get(i).getDesc() + ":" + DateUtils.simpleFormate2(wholeOrder.getFlow().get(i).getTime());
            } else {
                time = time + wholeOrder.getFlow().get(i).getDesc() + ":" + DateUtils.simpleFormate2(wholeOrder.getFlow().get(i).getTime()) + "\n";
            }
        }


        SpannableStringBuilder style = new SpannableStringBuilder(time);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
        // The span runs from the start of the last entry to the end of the text. With
        // SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge later would not take the color.
        style.setSpan(redSpan, colorIndex, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderDetailOrdertime.setText(style);
        // Name and phone go on the first line, and the community group and address on the second.
        mTvOrderDetailUserinfo.setText(wholeOrder.getUsernickname() + " " + wholeOrder.getPhone() + "\n" + wholeOrder.getCommgroupname() + " " + wholeOrder.getAddress());


        // Fills mLinearOrderDetail from the order, and only after that sets up the action
        // controls.
        initOrderView(mLinearOrderDetail, wholeOrder);
        initButton();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * The button starts hidden and is shown again only for the type and status pairs below, so any
     * status not listed leaves no action button.
     */
    private void initButton() {
        mBtnOrderDetailEnter.setVisibility(View.GONE);
        if (getArguments().getInt("ordertype") == 1
                || getArguments().getInt("ordertype") == 2) {
            if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
                mBtnOrderDetailEnter.setText("付款");
                mBtnOrderDetailEnter.setVisibility(View.VISIBLE);
                mTvOrderDetailCancel.setVisibility(View.VISIBLE);
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value) {
                mBtnOrderDetailEnter.setText("确认收货");
                mBtnOrderDetailEnter.setVisibility(View.VISIBLE);
            }
            // The courier and tracking rows are shown only for delivery mode 3, and only once the
            // order is delivered, entered, done or cancelled.
            if ((wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value
                    || wholeOrder.getStatecode() == ORDERSTATUS.ENTERED.value
                    || wholeOrder.getStatecode() == ORDERSTATUS.DONE.value
                    || wholeOrder.getStatecode() == ORDERSTATUS.CANCEL.value)
                    && wholeOrder.getDeliverymode() == 3) {
                mTlOrderDetailCourier.setVisibility(View.VISIBLE);
                mTlOrderDetailTranckno.setVisibility(View.VISIBLE);
                mTlOrderDetailCourier.setSubText(wholeOrder.getCourier());
                mTlOrderDetailTranckno.setSubText(wholeOrder.getTrackno());
            }
        } else if (getArguments().getInt("ordertype") == 3) {
            // For type 3 in BOOKING state, the button text is set but the button stays hidden.
            // Only the cancel-booking link is visible.
            if (wholeOrder.getStatecode() == ORDERSTATUS.BOOKING.value) {
                mBtnOrderDetailEnter.setText("付款");
                mBtnOrderDetailEnter.setVisibility(View.GONE);
                mTvOrderDetailCancel.setText("取消预约");
                mTvOrderDetailCancel.setVisibility(View.VISIBLE);
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.ACCEPT.value) {
                mTvOrderDetailCancel.setText("取消预约");
                mTvOrderDetailCancel.setVisibility(View.VISIBLE);
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
                mBtnOrderDetailEnter.setText("付款");
                mBtnOrderDetailEnter.setVisibility(View.VISIBLE);
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value) {
                mBtnOrderDetailEnter.setText("确认完成");
                mBtnOrderDetailEnter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always returns false, whatever value is passed in.
     */
    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    /**
     * Holds the binding made in onCreateView so it can be released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the root view that the superclass returns, so every @BindView field
        // resolves against that layout.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView clears the view references. They must not be used
        // again until the next onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_item_order_leval, R.id.btn_order_detail_enter, R.id.tv_order_detail_cancel})
    public void onViewClicked(View view) {
        // The level badge opens the VIP screen, the action button is handled by doEnterUpdate, and
        // the cancel link sends a "cancel" state change.
        switch (view.getId()) {
            case R.id.tv_item_order_leval:
                baseActivity.jumpToNextActivity(VIPActivity.class,false);
                break;
            case R.id.btn_order_detail_enter:
                doEnterUpdate();
                break;
            case R.id.tv_order_detail_cancel:
                updateOrder("cancel");
                break;
        }
    }

    /**
     * Uses the same type and status checks as initButton, so the label shown on the button matches
     * the action taken. Ordered orders, and type 3 in BOOKING state, go to the payment channel
     * lookup. Delivered orders send "receipt". ACCEPT, and any status not listed, do nothing.
     */
    private void doEnterUpdate() {
        if (getArguments().getInt("ordertype") == 1
                || getArguments().getInt("ordertype") == 2) {
            if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
                getPayChannel();
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value) {
                updateOrder("receipt");
            }
        } else if (getArguments().getInt("ordertype") == 3) {
            if (wholeOrder.getStatecode() == ORDERSTATUS.BOOKING.value) {
                getPayChannel();
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.ACCEPT.value) {
                return;
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
                getPayChannel();
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value) {
                updateOrder("receipt");
            }
        }
    }

    /**
     * Sends {"ordercode": code, "execute": operate} as a JSON string in the "content" parameter.
     * In this class operate is either "cancel" or "receipt".
     */
    private void updateOrder(String operate) {
        String api = Constant.UPDATE_ORDER_STATE;
        JsonResultRequest jsonRequest = new JsonResultRequest<DefaultXiaoCunServerError>(this.baseActivity, api, this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ordercode", wholeOrder.getOrdercode());
        map.put("execute", operate);
        Gson gson = new Gson();
        jsonRequest.setParam("content", gson.toJson(map));
        // Request id 0x116 is how onResponseSuccess and onResponseFailure recognise the reply to
        // this call.
        baseActivity.addRequestQueue(jsonRequest, 0x116);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object result) {
        super.onResponseSuccess(tag, result);
        // Only replies to 0x116 are handled here. All other ids are left to the superclass.
        switch (tag.getReqId()) {
            case 0x116:
                baseActivity.showToast("操作成功");
                Intent localIntent = new Intent();
                localIntent.setAction("event_refresh_order");
                localIntent.putExtra("orderNo", this.wholeOrder.getOrdercode());
                localIntent.putExtra("orderType", getArguments().getInt("ordertype"));
                // The "event_refresh_order" broadcast carries the order code and type so listeners
                // can refresh it. It is sent before finish so it goes out while the activity is
                // still running.
                baseActivity.sendBroadcast(localIntent);
                baseActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // A failed state change shows the server's err_msg as a toast. Failures with any other id
        // get only the superclass handling.
        switch (tag.getReqId()) {
            case 0x116:
                baseActivity.showToast(error.err_msg);
                break;
        }
    }
}
