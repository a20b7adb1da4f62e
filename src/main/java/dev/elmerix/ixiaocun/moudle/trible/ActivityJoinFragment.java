/*
 * Runs the join-and-pay screen for a group activity: it shows the activity's delivery details and
 * a quantity picker, submits an order, lets the user pick a payment channel, hands the server's
 * charge to Pingpp, then polls the payment status until it succeeds or gives up. getInstance packs
 * the arguments that initView reads. Clicks go through onClick. Server replies reach
 * onResponseSuccess and onResponseFailure keyed by request id: 96 order detail, 100 commit, 99
 * charge, 119 status. Screens started for a result come back through onActivityResult keyed by
 * request code: 18, 98, 1 and Pingpp's payment code. mActivityOrder and enternumber carry state
 * from the commit reply into the payment and status steps.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.pingplusplus.android.Pingpp;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.me.address.AddressManageActivity;
import dev.elmerix.ixiaocun.moudle.me.address.EditAddressActivity;
import dev.elmerix.ixiaocun.moudle.me.address.domain.AddressBean;
import dev.elmerix.ixiaocun.moudle.order.domain.PayChannel;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityDetail;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrder;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;
import dev.elmerix.ixiaocun.widget.KeyValueText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must be an ActivityOrderActivity, as onAttach casts it. Requests are built with this
 * fragment passed as their callback target and queued through the host.
 */
@NBSInstrumented
public class ActivityJoinFragment extends BaseFragment {

    @BindView(R.id.tv_activity_detail_title)
    TextView mTvActivityDetailTitle;
    @BindView(R.id.rl_activity_detail_deliver_todoor)
    RelativeLayout mRlActivityDetailDeliverTodoor;
    @BindView(R.id.btn_activity_count_sub)
    Button mBtnActivityCountSub;
    /**
     * Holds the chosen quantity as text. onClick parses it on every click, so it must always hold
     * a plain integer.
     */
    @BindView(R.id.tv_activity_detail_count)
    TextView mTvActivityDetailCount;
    @BindView(R.id.btn_activity_count_add)
    Button mBtnActivityCountAdd;
    @BindView(R.id.btn_activity_detail_pay)
    Button mBtnActivityDetailPay;
    @BindView(R.id.tv_activity_totalprice)
    KeyValueText mTvActivityTotalprice;
    @BindView(R.id.et_activity_detail_username)
    EditText mEtActivityDetailUsername;
    @BindView(R.id.et_activity_detail_userphone)
    EditText mEtActivityDetailUserphone;
    @BindView(R.id.rl_activity_detail_username)
    RelativeLayout mRlActivityDetailUsername;
    @BindView(R.id.rl_activity_detail_userphone)
    RelativeLayout mRlActivityDetailUserphone;
    @BindView(R.id.tv_activity_detail_deliver_todooraddr)
    TextView mTvActivityDetailDeliverTodooraddr;
    @BindView(R.id.tv_activity_detail_deliver_todooruser)
    TextView mTvActivityDetailDeliverTodooruser;
    @BindView(R.id.tv_deliver_self)
    KeyValueText mTvDeliverSelf;
    @BindView(R.id.tv_deliver_time)
    KeyValueText mTvDeliverTime;
    @BindView(R.id.tv_activity_count_limit)
    TextView mTvActivityDetailLimit;

    /**
     * Parcelled activity taken from the arguments. initView replaces its deliver, and address
     * picks fill that deliver in; that deliver is the one commitActivityOrder sends.
     */
    private ActivityDetail mActivityDetail;
    /**
     * Order state shared by the whole flow. A pay click sets its quantity and sum, and the commit
     * reply sets its orderno, which the charge and status requests read. A detail reply (id 96)
     * replaces the whole object.
     */
    ActivityOrder mActivityOrder = new ActivityOrder();
    ActivityOrderActivity mActivity;
    /**
     * Entry count from a successful commit reply. After payment it is added to the chosen quantity
     * to give the broadcast sales figure.
     */
    private int enternumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an ActivityOrderActivity makes this cast throw, so the fragment can
        // only live in that activity.
        mActivity = (ActivityOrderActivity) context;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activity_join;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        // Requires the "activity" argument. Every branch below reads its deliver, so that deliver
        // must not be null.
        mActivityDetail = getArguments().getParcelable("activity");
        mTvActivityDetailTitle.setText(mActivityDetail.getName());
        if (!TextUtils.isEmpty(mActivityDetail.getDeliver().getModecode())
                && "todoor".endsWith(mActivityDetail.getDeliver().getModecode())) {
            mTvDeliverSelf.setVisibility(View.GONE);
            mTvDeliverTime.setText("开始送货", DateUtils.getDataFormatByStr(mActivityDetail.getDeliver().getStarttime()));
            mRlActivityDetailDeliverTodoor.setVisibility(View.VISIBLE);
            Deliver deliver = getArguments().getParcelable("deliver");
            // From here on the activity's deliver holds the user's address (empty when none was
            // passed in) under the activity's delivery mode.
            Deliver userDeliver = deliver == null ? new Deliver() : deliver;
            userDeliver.setModecode(mActivityDetail.getDeliver().getModecode());
            userDeliver.setModename(mActivityDetail.getDeliver().getModename());
            userDeliver.setStarttime(mActivityDetail.getDeliver().getStarttime());
            mActivityDetail.setDeliver(userDeliver);
            if (deliver == null) {
                // With no address passed in, a dialog opens under code 18 with isAdd true. Its OK
                // result leads onActivityResult to open the address editor.
                startActivityForResult(
                        new Intent(baseActivity, CommonSimpleDialog.class).putExtra("isAdd", true)
                                .putExtra("values",
                                        new String[]{"您当前无地址可选择\n 请填写地址! ",
                                                getString(R.string.enter)}
                                ),
                        18);
            } else {
                // A same-city address is shown at once. Otherwise the code-18 dialog with isAdd
                // false leads to the address list in choose mode.
                if (deliver.isSamecity()) {
                    mTvActivityDetailDeliverTodooruser.setText(deliver.getNickname() + " " + deliver.getPhone());
                    mTvActivityDetailDeliverTodooraddr.setText(deliver.getAddress());
                } else {
                    startActivityForResult(
                            new Intent(baseActivity, CommonSimpleDialog.class).putExtra("isAdd", false)
                                    .putExtra("values",
                                            new String[]{"当前默认地址非门店所在城市\n请重新选择同城地址！",
                                                    getString(R.string.enter)}
                                    ),
                            18);
                }
            }
        } else if (!TextUtils.isEmpty(mActivityDetail.getDeliver().getModecode())
                && "userself".endsWith(mActivityDetail.getDeliver().getModecode())) {
            mTvDeliverSelf.setVisibility(View.VISIBLE);
            mRlActivityDetailDeliverTodoor.setVisibility(View.GONE);
            mRlActivityDetailUsername.setVisibility(View.VISIBLE);
            mRlActivityDetailUserphone.setVisibility(View.VISIBLE);
            mTvDeliverSelf.setText("取货地址", mActivityDetail.getDeliver().getAddress());
            mTvDeliverTime.setText("取货时间", DateUtils.getDataFormatByStr(mActivityDetail.getDeliver().getStarttime()));
        } else if (!TextUtils.isEmpty(mActivityDetail.getDeliver().getModecode())
                && "nodelivery".endsWith(mActivityDetail.getDeliver().getModecode())) {
            mTvDeliverSelf.setVisibility(View.VISIBLE);
            mRlActivityDetailDeliverTodoor.setVisibility(View.GONE);
            mRlActivityDetailUsername.setVisibility(View.VISIBLE);
            mRlActivityDetailUserphone.setVisibility(View.VISIBLE);
            mTvDeliverSelf.setText("集结地址", mActivityDetail.getDeliver().getAddress());
            mTvDeliverTime.setText("集结时间", DateUtils.getDataFormatByStr(mActivityDetail.getDeliver().getStarttime()));
        }
        // Name and phone are prefilled from stored preferences, and commitActivityOrder later
        // checks that neither is empty.
        mEtActivityDetailUsername.setText(SPUtil.getString(mActivity, "im_nickname"));
        mEtActivityDetailUserphone.setText(SPUtil.getString(mActivity, "phonenumber"));
        // The unit price is divided by 100.0 for display: a unitprice of 1250 shows as ￥12.5.
        mTvActivityTotalprice.setValueText("￥" + (mActivityDetail.getUnitprice()) / 100.0);
        // A limitnum of 0 means no purchase limit, so no limit text is shown.
        mTvActivityDetailLimit.setText(mActivityDetail.getLimitnum() > 0 ? "限购" + mActivityDetail.getLimitnum() + "份" : "");
        mEtActivityDetailUsername.requestFocus();


    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * position names the list item to refresh after payment. A negative position still sends the
     * refresh broadcast, but without position and sales.
     */
    public static ActivityJoinFragment getInstance(ActivityDetail activityDetail, int position, Deliver deliver) {
        ActivityJoinFragment fragment = new ActivityJoinFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("activity", activityDetail);
        bundle.putParcelable("deliver", deliver);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获得参团订单信息
     *
     * @param activitycode
     * @param orderno
     */
    private void getOrderDetail(String activitycode, String orderno) {
        // The reply comes back under id 96 and replaces mActivityOrder.
        String url = Constant.GET_ACTIVITY_ORDER;

        BeanRequest<ActivityOrder, DefaultXiaoCunServerError> resultlRequestActivityOrder = new BeanRequest<ActivityOrder, DefaultXiaoCunServerError>(baseActivity, url, this, ActivityOrder.class);
        resultlRequestActivityOrder.setParam("auid", SPUtil.getString(baseActivity, "CL_auid"));
        resultlRequestActivityOrder.setParam("activitycode", activitycode);
        resultlRequestActivityOrder.setParam("orderno", orderno);
        mActivity.addRequestQueue(resultlRequestActivityOrder, 96);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        // Always reports that no result was handled.
        return false;
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Every success first clears the blank page and the progress bar. The status-poll branch
        // shows the progress bar again while it waits.
        baseActivity.hideBlankPage(this);
        baseActivity.hideProgressBar(this);
        switch (tag.getReqId()) {
            case 96:
                // The detail reply replaces the whole order, including any quantity and sum set by
                // an earlier pay click.
                mActivityOrder = ((ActivityOrder) data);
                break;
            case 100:
                JsonElement json = ((JsonElement) data);
                // A reply without a "result" key does nothing, so the user stays on the form.
                if (json.getAsJsonObject().has("result")) {
                    if (json.getAsJsonObject().get("result").getAsBoolean()) {
                        String orderno = json.getAsJsonObject().get("orderno").getAsString();
                        // The orderno and enternumber from this reply are kept for the charge
                        // request, the status polls and the sales figure.
                        enternumber = json.getAsJsonObject().get("enternumber").getAsInt();
                        mActivityOrder.setOrderno(orderno);
                        //支付方式列表
                        Intent intent = new Intent(mActivity, ChoosePayTypeDialog.class);
                        List<PayChannel> data1 = new ArrayList<>();
                        // The fourth argument, "alipay" or "wx", is the code that getPayRequest
                        // sends as the channel.
                        data1.add(new PayChannel(R.drawable.icon_alipay_2x, "支付宝支付", "推荐支付宝用户使用", "alipay"));
                        data1.add(new PayChannel(R.drawable.icon_wechat_2x, "微信支付", "", "wx"));
                        PayChannel payType = new PayChannel();
                        payType.setData(data1);
                        intent.putExtra("data", payType);
                        // The chosen channel returns under code 98 and goes on to getPayRequest.
                        startActivityForResult(intent, 98);
                    } else {
                        // On refusal the server's reason is shown in a simple dialog, and the
                        // order is not created.
                        String strRemind = json.getAsJsonObject().get("reason").getAsString();
                        startActivityForResult(
                                new Intent(baseActivity, CommonSimpleDialog.class)
                                        .putExtra("values",
                                                new String[]{strRemind,
                                                        getString(R.string.enter)}
                                        ),
                                100);
                    }
                }
                break;
            case 99:
                JsonElement jsonResult = ((JsonElement) data);
                // toString turns the charge object into JSON text, which is the form handed to
                // Pingpp.
                String charge = jsonResult.getAsJsonObject().get("charge").toString();
                // Pingpp reports the outcome through onActivityResult with its own request code.
                Pingpp.createPayment(mActivity, charge);
                break;
            case 119:
                JsonElement jsonRe = ((JsonElement) data);
                // Only a "result" equal to "success" counts as paid. Any other value starts or
                // continues the delayed polling, and a reply with no "result" key ends the flow
                // silently.
                if (jsonRe.getAsJsonObject().has("result") && "success".equals(jsonRe.getAsJsonObject().get("result").getAsString())) {
                    FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
                    FragmentTransaction fTransaction = fragmentManager.beginTransaction();
                    fTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
                    // The success page replaces this fragment in the host's container, with the
                    // activity code and orderno passed along.
                    fTransaction.replace(R.id.fragment_container, PaySuccessFragment.getInstance("支付成功", mActivityDetail.getActivitycode(), mActivityOrder.getOrderno(), true));
                    fTransaction.commit();
                    Intent intent = new Intent();
                    // This reads the position packed by getInstance.
                    int position = (int) getArguments().get("position");
                    // Sales is the server's entry count plus the quantity on screen: an
                    // enternumber of 12 and a count of 3 give 15.
                    int sales = enternumber + Integer.parseInt(mTvActivityDetailCount.getText().toString());
                    if (position >= 0) {
                        intent.putExtra("position", position);
                        intent.putExtra("sales", sales);
                    }
                    // The broadcast is sent even when position is negative, with only the action
                    // set.
                    intent.setAction("item_activity_efreshorder");
                    baseActivity.sendBroadcast(intent);
                } else {
                    if (jsonRe.getAsJsonObject().has("result")) {
                        // identify holds the poll step: 1, 2, 4, 8. The wait before the next step
                        // is step × 2 s, so 2 s, 4 s and 8 s between polls. Step 8 waits 16 s and
                        // then shows the error page. The wait is posted, so the screen stays
                        // responsive meanwhile.
                        final int time = (int) tag.getIdentify();
                        baseActivity.showProgressBar(this);//显示进度框
                        long delayMillis = time * 2000;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task can run after the fragment has been removed, so
                                // it stops when the fragment is no longer added.
                                if (!isAdded()) {
                                    return;
                                }
                                if (time <= 4) {
                                    getPaytatus(mActivityOrder.getOrderno(), time * 2);
                                } else {
                                    baseActivity.hideProgressBar(ActivityJoinFragment.this);
                                    baseActivity.showPayErrorPage(ActivityJoinFragment.this, 0, SPUtil.getString(baseActivity, "life_phone"));
                                }
                            }
                        }, delayMillis);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case 99:
                // A failed charge request shows the server's error message as a toast.
                baseActivity.showToast(error.err_msg);
                break;
            case 119:
                // A failed status request goes straight to the payment error page, with no further
                // polling.
                baseActivity.showPayErrorPage(this, 0, SPUtil.getString(baseActivity, "life_phone"));
                break;
        }
    }

    @OnClick({R.id.btn_activity_count_sub, R.id.btn_activity_count_add, R.id.rl_activity_detail_deliver_todoor, R.id.btn_activity_detail_pay})
    @Override
    public void onClick(View view) {
        // Tracing enter and exit come in pairs, so each early return below calls onClickEventExit
        // before it leaves.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The count is parsed before the switch, so every case, the error-page taps included,
        // needs the count view to hold an integer.
        int count = Integer.parseInt(mTvActivityDetailCount.getText().toString());
        switch (view.getId()) {
            // Error-page taps either call the stored phone number or restart status polling at
            // step 1 for the current order.
            case R.id.common_error_page_tv:
                CommonUtils.makeCall(baseActivity,
                        SPUtil.getString(baseActivity, "life_phone"));
                break;
            case R.id.common_error_page_bt:
                if (mActivityOrder != null)
                    getPaytatus(mActivityOrder.getOrderno(), 1);
                break;
            case R.id.rl_activity_detail_deliver_todoor:
                Intent intent = new Intent(baseActivity, AddressManageActivity.class);
                intent.putExtra("isChoose", true);
                // The chosen address comes back under code 1 and fills both the display and the
                // deliver.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_activity_count_sub:
                // The count never drops below 1, and the minus button looks disabled at 1.
                if (count > 1)
                    count--;
                if (count <= 1)
                    mBtnActivityCountSub.setBackgroundResource(R.drawable.btn_reduction_d_2x);
                else
                    mBtnActivityCountSub.setBackgroundResource(R.drawable.btn_reduction_n_2x);
                // After a decrement the plus button is re-enabled unless the count still meets a
                // non-zero limit.
                if (count >= mActivityDetail.getLimitnum() && mActivityDetail.getLimitnum() != 0)
                    mBtnActivityCountAdd.setBackgroundResource(R.drawable.btn_adding_d_2x);
                else {
                    mBtnActivityCountAdd.setBackgroundResource(R.drawable.btn_adding_n_2x);
                }
                mTvActivityDetailCount.setText(count + "");
                mTvActivityTotalprice.setValueText("￥" + (mActivityDetail.getUnitprice() * count) / 100.0);
                break;
            case R.id.btn_activity_count_add:
                // The count rises only while it is under a non-zero limit (or the limit is 0) and
                // stock remains. With total 10, sales 7 and limit 5, the remaining stock is 3, so
                // a count of 2 becomes 3, and the plus button then looks disabled because 3 <= 3.
                if ((mActivityDetail.getLimitnum() == 0 || (count < mActivityDetail.getLimitnum() && mActivityDetail.getLimitnum() != 0))
                        && mActivityDetail.getTotal() - mActivityDetail.getSales() > count)
                    count++;
                if ((count >= mActivityDetail.getLimitnum() && mActivityDetail.getLimitnum() != 0)
                        || mActivityDetail.getTotal() - mActivityDetail.getSales() <= count) {
                    mBtnActivityCountAdd.setBackgroundResource(R.drawable.btn_adding_d_2x);
                } else {
                    mBtnActivityCountAdd.setBackgroundResource(R.drawable.btn_adding_n_2x);
                }
                if (count <= 1)
                    mBtnActivityCountSub.setBackgroundResource(R.drawable.btn_reduction_d_2x);
                else
                    mBtnActivityCountSub.setBackgroundResource(R.drawable.btn_reduction_n_2x);
                mTvActivityDetailCount.setText(count + "");
                mTvActivityTotalprice.setValueText("￥" + (mActivityDetail.getUnitprice() * count) / 100.0);
                break;
            case R.id.btn_activity_detail_pay:

                // When no stock remains, the click stops with a sold-out toast.
                if (mActivityDetail.getTotal() <= mActivityDetail.getSales()) {
                    baseActivity.showToast("已售罄");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Door delivery needs a picked address, and the test reads the address text on
                // screen.
                if ("todoor".equals(mActivityDetail.getDeliver().getModecode()) && TextUtils.isEmpty(mTvActivityDetailDeliverTodooraddr.getText().toString().trim())) {
                    baseActivity.showToast("请选择收货地址");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                mActivityOrder.setOrdernumber(count);
                // The sum is unitprice × count, made an int: 1250 × 3 = 3750.
                mActivityOrder.setOrdersum((int) ((double) mActivityDetail.getUnitprice() * count));
                commitActivityOrder();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Sends the order as one JSON "content" parameter. The deliver object, with the address filled
     * in for door delivery, goes in the body, and the reply arrives under id 100.
     */
    private void commitActivityOrder() {
        String url = Constant.COMMIT_ACTIVITY_ORDER;
        JsonResultRequest<DefaultXiaoCunServerError> resultRequestCommitOrder = new JsonResultRequest<DefaultXiaoCunServerError>(mActivity, url, this);
        final Map<String, Object> maps = new HashMap<>();
        maps.put("auid", SPUtil.getString(mActivity, "CL_auid"));
        maps.put("activitycode", mActivityDetail.getCode());
        maps.put("number", mActivityOrder.getOrdernumber());
        maps.put("unitprice", mActivityDetail.getUnitprice());
        maps.put("total", mActivityOrder.getOrdernumber());
        Deliver deliver = mActivityDetail.getDeliver();
        maps.put("deliver", deliver);
        maps.put("buyerphone", mEtActivityDetailUserphone.getText().toString());
        maps.put("nickname", mEtActivityDetailUsername.getText().toString());
        Gson gson = new Gson();
        resultRequestCommitOrder.setParam("content", NBSGsonInstrumentation.toJson(gson, maps));
        // The body is built first, but the request is queued only when both name and phone are
        // non-empty. Otherwise a toast names the empty field.
        if (TextUtils.isEmpty(mEtActivityDetailUsername.getText().toString())) {
            baseActivity.showToast("收件人昵称不能为空");
        } else if (TextUtils.isEmpty(mEtActivityDetailUserphone.getText().toString())) {
            baseActivity.showToast("收件人联系电话不能为空");
        } else {
            baseActivity.addRequestQueue(resultRequestCommitOrder, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("===============resultCode:" + resultCode);
        // Cancelled or failed screens are ignored, so every branch below assumes the result intent
        // is present.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 18) {
                // The dialog's isAdd extra picks the address editor for a new address or the
                // address list in choose mode. Both report back under code 1.
                if (data.getBooleanExtra("isAdd", false)) {
                    Intent intent = new Intent(baseActivity, EditAddressActivity.class);
                    intent.putExtra("hasAddress", false);
                    intent.putExtra("isAdd", true);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(baseActivity, AddressManageActivity.class);
                    intent.putExtra("hasAddress", true);
                    intent.putExtra("isAdd", false);
                    intent.putExtra("isChoose", true);
                    startActivityForResult(intent, 1);
                }
            } else if (requestCode == 98) {
                // The channel picked in the pay-type dialog goes with the current orderno to the
                // charge request.
                PayChannel mPayType = data.getParcelableExtra("paytype");
                getPayRequest(mActivityOrder.getOrderno(), mPayType);
            } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                String result = data.getExtras().getString("pay_result");  //用来最终判定支付结果的建议
                String errorMsg = data.getExtras().getString("error_msg");
                /* 支付错误时（包括支付取消），返回的错误信息*/
                String extraMsg = data.getExtras().getString("extra_msg");
                LogUtil.d("result:" + result + "\nerrorMsg:" + errorMsg + "\nextraMsg:" + extraMsg);
                // A cancelled payment leaves the form as it is. Any other result starts status
                // polling at step 1.
                if ("cancel".equals(result)) {
                } else {
                    getPaytatus(mActivityOrder.getOrderno(), 1);
                }
            } else if (requestCode == 1) {
                // The display address joins province, city, county, community and detail with no
                // separators.
                AddressBean result = data.getParcelableExtra("userAddr");
                String textuser = result.getName() + " " + result.getPhone();
                String textAddr = result.getProvince() + result.getCity() + result.getCounty() + result.getCommunity() + result.getDetail();
                mTvActivityDetailDeliverTodooruser.setText(textuser);
                mTvActivityDetailDeliverTodooraddr.setText(textAddr);
                // A missing deliver is created before it is filled.
                if (mActivityDetail.getDeliver() == null)
                    mActivityDetail.setDeliver(new Deliver());
                mActivityDetail.getDeliver().setAddress(textAddr);
                mActivityDetail.getDeliver().setNickname(result.getName());
                mActivityDetail.getDeliver().setPhone(result.getPhone());
            }
        }
    }

    /**
     * 获取支付请求
     *
     * @param orderno
     * @param payType
     */
    private void getPayRequest(String orderno, PayChannel payType) {
        // The orderno is appended to the URL and also sent in the body. The charge reply arrives
        // under id 99.
        String url = Constant.GET_PAY_REQUEST + orderno;
        JsonResultRequest<DefaultXiaoCunServerError> resultlRequestCommitOrder = new JsonResultRequest<DefaultXiaoCunServerError>(mActivity, url, this);
        final Map<String, Object> maps = new HashMap<>();
        maps.put("order_no", orderno);
        maps.put("channel", payType.getCode());
        Gson gson = new Gson();
        resultlRequestCommitOrder.setParam("content", NBSGsonInstrumentation.toJson(gson, maps));
        mActivity.addRequestQueue(resultlRequestCommitOrder, 99);
    }

    /**
     * 获取支付状态
     *
     * @param orderno
     */
    private void getPaytatus(String orderno, int time) {
        String url = Constant.GET_PAY_STATUS + orderno;
        JsonResultRequest<DefaultXiaoCunServerError> result = new JsonResultRequest<DefaultXiaoCunServerError>(mActivity, url, this);
        final Map<String, Object> maps = new HashMap<>();
        maps.put("order_no", orderno);
        Gson gson = new Gson();
        result.setParam("content", NBSGsonInstrumentation.toJson(gson, maps));
        // The tag routes the reply to id 119 and asks for network errors to be handled.
        ReqTag reqTag = new ReqTag.Builder()
                .reqGroupId(getClass().getName())
                .handleNetworkError(true)
                .build(119);
        // The poll step travels in the tag's identify so the 119 branch can compute the next
        // delay.
        reqTag.setIdentify(time);
        result.setTag(reqTag);
        // The request goes straight to NetWorkApi with its own tag, not through the host's queue,
        // and the progress bar stays up until a reply clears it.
        NetWorkApi.getInstance().add(result);
        mActivity.showProgressBar(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The @BindView fields stay null until this bind runs on the inflated view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
