/*
 * Shows a WholeOrder passed in through the fragment arguments and offers the actions its state
 * allows. initView fills in status, prices, member discount, delivery times, a timeline of the
 * order flow with its last step in green, the contact details, the item list and the photo grid,
 * then calls initButton. initButton and doEnterUpdate use the same ordertype/statecode table, so
 * each visible label triggers a matching action: pay through getPayChannel, or send an update
 * through updateOrder. updateOrder posts request 278. On success the fragment broadcasts a refresh
 * and finishes the host activity; on failure it shows the server's message. The fields ordercode
 * and mPayStatus and the methods getPayChannel and getPaytatus come from the superclass chain.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.me.VIPActivity;
import dev.elmerix.ixiaocun.moudle.order.domain.UserMember;
import dev.elmerix.ixiaocun.moudle.order.domain.WholeOrder;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.order.emnu.ORDERSTATUS;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.MyGridView;
import dev.elmerix.ixiaocun.widget.MyListView;
import dev.elmerix.ixiaocun.widget.TextLinear;
import dev.elmerix.ixiaocun.widget.timeselect.util.TextUtil;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class UnNormalOrderDetailFragment extends BaseOrderFragment {


    @BindView(R.id.tv_order_detail_cancel)
    TextView mTvOrderDetailCancel;
    @BindView(R.id.btn_order_detail_enter)
    Button mBtnOrderDetailEnter;
    @BindView(R.id.tv_order_detail_statedesc)
    TextView mTvOrderDetailStatedesc;
    @BindView(R.id.tv_order_detail_state)
    TextView mTvOrderDetailState;
    @BindView(R.id.gv_order_detail_pic)
    MyGridView mGvOrderDetailPic;
    @BindView(R.id.linear_order_detail_pic)
    LinearLayout mLinearOrderDetailPic;
    @BindView(R.id.lv_order_detail_list)
    MyListView mLvOrderDetailList;
    @BindView(R.id.tv_order_detail_ordercode)
    TextView mTvOrderDetailOrdercode;
    @BindView(R.id.tv_order_detail_paytype)
    TextView mTvOrderDetailPaytype;
    @BindView(R.id.tv_order_detail_paystate)
    TextView mTvOrderDetailPaystate;
    @BindView(R.id.tv_order_detail_bookingtime)
    TextView mTvOrderDetailBookingtime;
    @BindView(R.id.tv_order_detail_ordertime)
    TextView mTvOrderDetailOrdertime;
    @BindView(R.id.tv_order_detail_userinfo)
    TextView mTvOrderDetailUserinfo;
    @BindView(R.id.tl_order_detail_count)
    TextLinear mTlOrderDetailCount;
    @BindView(R.id.tl_order_detail_deliveryfee)
    TextLinear mTlOrderDetailDeliveryfee;
    @BindView(R.id.tl_order_detail_total)
    TextLinear mTlOrderDetailTotal;
    @BindView(R.id.tv_item_order_leval)
    TextView mTvItemOrderLeval;
    @BindView(R.id.tv_item_order_levalprice)
    TextView mTvItemOrderLevalprice;
    @BindView(R.id.linear_item_order_leavel)
    LinearLayout mLinearItemOrderLeavel;
    @BindView(R.id.tv_item_order_totalprice)
    TextView mTvItemOrderTotalprice;
    @BindView(R.id.tv_order_detail_remark)
    TextView mTvOrderDetailRemark;
    @BindView(R.id.tv_order_detail_bookingtime2)
    TextView mTvOrderDetailBookingtime2;

    /**
     * Set in initView from the arguments, then read by initButton, doEnterUpdate, updateOrder and
     * the 278 success handler.
     */
    WholeOrder wholeOrder;

    /**
     * Puts the order and ordertype into the arguments Bundle rather than into fields, so Android
     * restores them when it recreates the fragment. Later code reads "ordertype" from the
     * arguments each time.
     */
    static BaseFragment getInstance(WholeOrder wholeOrder, int ordertype) {
        UnNormalOrderDetailFragment fragment = new UnNormalOrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", wholeOrder);
        bundle.putInt("ordertype", ordertype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_order_detail_state_u;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        // getArguments is only filled when the fragment is built through getInstance; any other
        // construction leaves it null here.
        wholeOrder = getArguments().getParcelable("order");
        // Sets the inherited ordercode so that processClick can re-query the payment status later.
        ordercode = wholeOrder.getOrdercode();

        mTvOrderDetailState.setText(wholeOrder.getStatedesc());
        mTvOrderDetailStatedesc.setText(wholeOrder.getStatehint());

        if (!TextUtil.isEmpty(wholeOrder.getRemark())) {
            mTvOrderDetailRemark.setText(wholeOrder.getRemark());
        } else {
            mTvOrderDetailRemark.setVisibility(View.GONE);
        }

        // The discount row is shown only for a member with a level above 0. For example, a
        // discount of 8 is shown as "8折" next to the discounted amount. The original total is then
        // struck through, and setFlags replaces the paint's whole flag set rather than adding one
        // flag.
        if (wholeOrder.getMember() != null && wholeOrder.getMember().getLevel() > 0) {
            UserMember member = wholeOrder.getMember();
            mLinearItemOrderLeavel.setVisibility(View.VISIBLE);
            mTvItemOrderLeval.setText(member.getDiscount() + "折");
            mTvItemOrderLevalprice.setText(CommonUtils.formatePrice(wholeOrder.getDiscountedamount(), -1));
            mTvItemOrderLeval.setBackgroundResource(CommonUtils.getLeavelBg(member.getLevel()));
            mTvItemOrderTotalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Only the level label is hidden here; mLinearItemOrderLeavel keeps whatever
            // visibility the layout gives it.
            mTvItemOrderLeval.setVisibility(View.GONE);
        }
        mTlOrderDetailCount.setSubText(wholeOrder.getTotalnumber() + "件");
        mTvItemOrderTotalprice.setText(CommonUtils.formatePrice(wholeOrder.getTotalcommodity(), -1));
        mTlOrderDetailDeliveryfee.setSubText(CommonUtils.formatePrice(wholeOrder.getDeliveryfee(), -1));
        mTlOrderDetailTotal.setSubText(CommonUtils.formatePrice(wholeOrder.getPayamount(), -1));
        mTvOrderDetailOrdercode.setText("订单编号:" + wholeOrder.getOrdercode());
        // Orders routed here by OrderStateDetailActivity are always SERVER_NOCOMMON, so on that
        // path both payment rows are hidden. Their text is still set below in either case.
        if (wholeOrder.getProductkind() == PRODUCTKIND.SERVER_NOCOMMON.value) {
            mTvOrderDetailPaytype.setVisibility(View.GONE);
            mTvOrderDetailPaystate.setVisibility(View.GONE);
        } else {
            mTvOrderDetailPaytype.setVisibility(View.VISIBLE);
            mTvOrderDetailPaystate.setVisibility(View.VISIBLE);
        }
        mTvOrderDetailPaytype.setText("支付类型:" + wholeOrder.getPaychannelname());
        mTvOrderDetailPaystate.setText("支付状态:" + wholeOrder.getPayresultdesc());
        // Delivery mode 3 shows fixed text instead of the server's label and time description.
        if (wholeOrder.getDeliverymode() == 3) {
            mTvOrderDetailBookingtime.setText("预约上门时间： 商品到店后，统一时间配送");
        } else {
            mTvOrderDetailBookingtime.setText(wholeOrder.getDeliveryshow() + ": " + wholeOrder.getDeliverytimedesc());
        }
        // The second delivery line appears only when the server sends a label for it.
        if (!TextUtils.isEmpty(wholeOrder.getNextdeliveryshow())) {
            mTvOrderDetailBookingtime2.setText(wholeOrder.getNextdeliveryshow() + ":" + wholeOrder.getNextdeliverytimedesc());
        } else {
            mTvOrderDetailBookingtime2.setVisibility(View.GONE);
        }

        // Joins each flow entry as "desc:time", with a newline between entries. length records
        // where the last entry starts in the joined string. If the flow is null or empty,
        // ordertime stays empty.
        String ordertime = "";
        int length = 0;
        for (int i = 0; wholeOrder.getFlow() != null && i < wholeOrder.getFlow().size(); i++) {

            if (i == wholeOrder.getFlow().size() - 1) {
                length = ordertime.length();
                ordertime += wholeOrder.getFlow().get(i).getDesc() + ":" + DateUtils.simpleFormate2(wholeOrder.getFlow().get(i).getTime());
            } else {
                ordertime += wholeOrder.getFlow().get(i).getDesc() + ":" + DateUtils.simpleFormate2(wholeOrder.getFlow().get(i).getTime()) + "\n";
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(ordertime);
        ForegroundColorSpan startSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
        // Suppose the first entry with its newline is 10 characters long. Then length is 10 and
        // the green span runs from 9 to the end, covering the newline and the last entry. With a
        // single entry, length stays 0 and the whole string is coloured.
        if (length > 1) {
            builder.setSpan(startSpan, length - 1, ordertime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(startSpan, 0, ordertime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvOrderDetailOrdertime.setText(builder);
        // Name and phone go on the first line; the community group name and address, joined with
        // no separator, go on the second.
        mTvOrderDetailUserinfo.setText(wholeOrder.getUsernickname() + " " + wholeOrder.getPhone() + "\n"
                + wholeOrder.getCommgroupname() + wholeOrder.getAddress());
        mLvOrderDetailList.setAdapter(new OrderAdapter(baseActivity, wholeOrder.getProductitem(), R.layout.item_order_item_parent_u));
        if (wholeOrder.getPic() != null && wholeOrder.getPic().size() > 0) {
            mLinearOrderDetailPic.setVisibility(View.VISIBLE);
            // Each picture URL gets "-small" appended before it is loaded with the default image
            // options.
            mGvOrderDetailPic.setAdapter(new CommonAdapter<String>(baseActivity, wholeOrder.getPic(), R.layout.item_sample_img) {
                @Override
                public void convert(BaseViewHolder holder, String itemData, int position, ViewGroup parent) {
                    holder.setImageByUrl(R.id.iv_sample_img, itemData + "-small", BaseActivity.imgOptionsDefault);
                }
            });
        } else {
            mLinearOrderDetailPic.setVisibility(View.GONE);
        }
        // Runs last because it reads the wholeOrder field assigned at the top of this method.
        initButton();
    }

    @Override
    protected void setListener() {

    }

    /**
     * The enter button starts hidden and is shown only for the combinations handled below; any
     * other ordertype leaves it hidden. The cancel text's visibility and label change only in the
     * branches that set them.
     */
    private void initButton() {
        mBtnOrderDetailEnter.setVisibility(View.GONE);
        if (getArguments().getInt("ordertype") == 1 || getArguments().getInt("ordertype") == 2) {
            if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
                mBtnOrderDetailEnter.setText("付款");
                mBtnOrderDetailEnter.setVisibility(View.VISIBLE);
                mTvOrderDetailCancel.setVisibility(View.VISIBLE);
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value) {
                mBtnOrderDetailEnter.setText("确认收货");
                mBtnOrderDetailEnter.setVisibility(View.VISIBLE);
            }

        } else if (getArguments().getInt("ordertype") == 3) {
            if (wholeOrder.getStatecode() == ORDERSTATUS.BOOKING.value) {
                mBtnOrderDetailEnter.setText("付款");
                // In BOOKING state the button gets the pay label but stays hidden, so the cancel
                // text is the only visible action.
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

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Handles the shared error page. If mPayStatus is set, it opens MyOrderActivity on the "all"
     * tab at position 0. Otherwise it asks again for the payment status of ordercode.
     */
    @Override
    protected void processClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.common_error_page_bt:
                if (mPayStatus) {
                    intent = new Intent(baseActivity, MyOrderActivity.class);
                    intent.putExtra("orderStatus", "all");
                    intent.putExtra("position", 0);
                    baseActivity.startActivity(intent);
                    baseActivity.doStartAnim();

                } else {
                    getPaytatus(ordercode, 1);
                }
                break;
            case R.id.common_error_page_tomain:
                intent = new Intent(baseActivity, MainActivity.class);
                baseActivity.startActivity(intent);
                baseActivity.doStartAnim();
                break;
        }
    }

    /**
     * ButterKnife wires these three views to this handler.
     */
    @OnClick({R.id.tv_item_order_leval, R.id.btn_order_detail_enter, R.id.tv_order_detail_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_item_order_leval:
                baseActivity.jumpToNextActivity(VIPActivity.class, false);
                break;
            case R.id.btn_order_detail_enter:
                doEnterUpdate();
                break;
            case R.id.tv_order_detail_cancel:
                // Cancel sends "cancel" whatever the ordertype or state, as long as the cancel
                // text is visible.
                updateOrder("cancel");
                break;
        }
    }

    /**
     * Follows the initButton table, so the action matches the label. States labelled for payment
     * call getPayChannel, and DELIVERYED sends "receipt" under both confirm labels. The BOOKING
     * case is only reachable if the hidden button is made visible.
     */
    private void doEnterUpdate() {
        if (getArguments().getInt("ordertype") == 1 || getArguments().getInt("ordertype") == 2) {
            if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
                getPayChannel();
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value) {
                updateOrder("receipt");
            }
        } else if (getArguments().getInt("ordertype") == 3) {
            if (wholeOrder.getStatecode() == ORDERSTATUS.BOOKING.value) {
                getPayChannel();
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.ACCEPT.value) {
                // accepted orders have no enter action
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.ORDERED.value) {
                getPayChannel();
            } else if (wholeOrder.getStatecode() == ORDERSTATUS.DELIVERYED.value) {
                updateOrder("receipt");
            }
        }

    }


    /**
     * Sends the order code and the operation ("cancel" or "receipt") as one JSON object in the
     * "content" parameter. The id 278 must match the response handlers below.
     */
    private void updateOrder(String operate) {
        String url = Constant.UPDATE_ORDER_STATE;
        JsonResultRequest<DefaultXiaoCunServerError> updateOrderRequest =
                new JsonResultRequest<>(baseActivity, url, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordercode", wholeOrder.getOrdercode());
        params.put("execute", operate);
        Gson gson = new Gson();
        updateOrderRequest.setParam("content", NBSGsonInstrumentation.toJson(gson, params));
        baseActivity.addRequestQueue(updateOrderRequest, 278);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseSuccess(ReqTag reqTag, Object result) {
        super.onResponseSuccess(reqTag, result);
        switch (reqTag.getReqId()) {
            case 278:
                // After a 278 success the fragment sends a broadcast with action
                // "event_refresh_order", carrying orderNo and orderType so receivers can refresh
                // that order. It then finishes the host activity, which closes this fragment too.
                baseActivity.showToast("操作成功");
                Intent intent = new Intent();
                intent.setAction("event_refresh_order");
                intent.putExtra("orderNo", wholeOrder.getOrdercode());
                intent.putExtra("orderType", getArguments().getInt("ordertype"));
                baseActivity.sendBroadcast(intent);
                baseActivity.finish();
                break;


        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseFailure(ReqTag reqTag, XiaoCunServerError xiaoCunServerError, AbstractRequest.XiaoCunError xiaoCunError) {
        super.onResponseFailure(reqTag, xiaoCunServerError, xiaoCunError);
        switch (reqTag.getReqId()) {
            case 278:
                // Only request 278 shows a toast with the server's err_msg; other ids are left to
                // the superclass.
                baseActivity.showToast(xiaoCunServerError.err_msg);
                break;
        }
    }

    /**
     * Binds each product item's spec name and price into item_order_item_parent_u rows. TextLinear
     * takes the "金额:" label and the formatted price as separate parts.
     */
    private class OrderAdapter extends CommonAdapter<ProductitemEntity> {

        public OrderAdapter(Context context, List<ProductitemEntity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, ProductitemEntity itemData, int position, ViewGroup parent) {
            TextView titleTL = (TextView) holder.getView(R.id.tl_item_order_title);
            TextLinear priceTL = (TextLinear) holder.getView(R.id.tl_item_order_price);
            titleTL.setText(itemData.getSpecname());
            priceTL.setText("金额:", CommonUtils.formatePrice(itemData.getPrice(), -1));
        }
    }
}
