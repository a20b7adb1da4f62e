/*
 * Shows one seller's profile, picked by the "auid" string extra, in two modes chosen in onResume
 * by comparing that id with the "CL_auid" value stored through SPUtil. The owner sees the alipay
 * row and an edit action; anyone else sees the title layout and the contact and call buttons. Each
 * onResume queues a request with id 130, and onResponseSuccess either fills the views through
 * refreshView or sends the owner to EditSellerInfoActivity. onClick handles the edit, chat and
 * call taps and logs analytics events for chat and call. The lifecycle overrides only add
 * tracing-agent calls around the base behaviour.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.domain.UserInfo2;
import dev.elmerix.ixiaocun.moudle.chat.ChatActivity;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.UnReadText;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;

/**
 * The annotated view fields below are assigned by SellerInfoActivity_ViewBinding, so they are null
 * before binding and after unbind; onResume and refreshView use them without checks.
 */
@NBSInstrumented
public class SellerInfoActivity extends BaseActivity implements TraceFieldInterface {
    @BindView(R.id.bt_title_right)
    TextView mBtTitleRight;
    @BindView(R.id.iv_sellerinfo_avart)
    ImageView mIvSellerinfoAvart;
    @BindView(R.id.tv_sellerinfo_nick)
    TextView mTvSellerinfoNick;
    @BindView(R.id.tv_sellerinfo_address)
    TextView mTvSellerinfoAddress;
    @BindView(R.id.iv_sellerinfo_photo)
    ImageView mIvSellerinfoPhoto;
    @BindView(R.id.tv_seller_userdesc)
    TextView mTvSellerUserdesc;
    @BindView(R.id.tv_sellerinfo_realname)
    TextView mTvSellerinfoRealname;
    @BindView(R.id.tv_sellerinfo_phone)
    TextView mTvSellerinfoPhone;
    @BindView(R.id.tv_sellerinfo_alipay)
    TextView mTvSellerinfoAlipay;
    @BindView(R.id.bt_title_left)
    TextView mBtTitleLeft;
    @BindView(R.id.title_name)
    TextView mTitleName;
    @BindView(R.id.tv_title_right_unRead)
    UnReadText mTvTitleRightUnRead;
    @BindView(R.id.bt_title_right_second)
    TextView mBtTitleRightSecond;
    @BindView(R.id.bt_title_divider_line)
    View mBtTitleDividerLine;
    @BindView(R.id.btn_sellerinfo_contact)
    Button mBtnSellerinfoContact;
    @BindView(R.id.btn_sellerinfo_call)
    Button mBtnSellerinfoCall;
    @BindView(R.id.linear_seller_alipaylayout)
    LinearLayout mLinearSellerAlipaylayout;
    @BindView(R.id.linear_sellerinfo_contact)
    LinearLayout mLinearSellerinfoContact;

    @BindView(R.id.linear_sellerinfo_titlelayout)
    LinearLayout mLinearSellerinfoTitlelayout;
    @BindView(R.id.scroll_sellerinfo_main)
    LinearLayout mScrollSellerinfoMain;

    /**
     * Last profile returned by request 130; it stays null until the first success, which is why
     * the chat and call branches check it before use.
     */
    private UserInfo2 mSellerInfo;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sellerinfo;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so the mode and the profile are refreshed each
        // time, for example when coming back from EditSellerInfoActivity.
        super.onResume();
        if (getIntent() != null) {
            String sellerId = getIntent().getStringExtra("auid");
            // An empty or missing id always takes the visitor branch; only an exact match with the
            // stored "CL_auid" selects owner mode.
            if (!TextUtils.isEmpty(sellerId) && sellerId.equals(SPUtil.getString(this, "CL_auid"))) {
                mLinearSellerAlipaylayout.setVisibility(View.VISIBLE);
                mLinearSellerinfoTitlelayout.setVisibility(View.GONE);
                mLinearSellerinfoContact.setVisibility(View.GONE);
                // The owner gets the edit label as the third argument, and the visitor branch
                // passes an empty string instead.
                initTitleBar("卖家信息", 0, "编辑");
            } else {
                mLinearSellerAlipaylayout.setVisibility(View.GONE);
                mLinearSellerinfoTitlelayout.setVisibility(View.VISIBLE);
                mLinearSellerinfoContact.setVisibility(View.VISIBLE);
                initTitleBar("卖家信息", 0, "");
            }
            // The request is sent in both modes, even when sellerId is empty.
            getSellerInfo(sellerId);
        }
    }

    /**
     * The request id 130 given to addRequestQueue must match the case in onResponseSuccess, or the
     * reply is never handled.
     */
    private void getSellerInfo(String sellerId) {
        String url = Constant.GET_SELLER_INFO;
        BeanRequest<UserInfo2, DefaultXiaoCunServerError> request =
                new BeanRequest<UserInfo2, DefaultXiaoCunServerError>(this, url, this, UserInfo2.class);
        request.setParam("auid", sellerId);
        baseActivity.addRequestQueue(request, 130);
        // The progress bar shown here is hidden in both onResponseSuccess and onResponseFailure.
        showProgressBar(null);
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void onResponseSuccess(ReqTag reqTag, Object result) {
        super.onResponseSuccess(reqTag, result);
        hideProgressBar(null);
        switch (reqTag.getReqId()) {
            case 130:
                mSellerInfo = (UserInfo2) result;
                mSellerInfo = (UserInfo2) ObjectIsEmpty.isEmpty(mSellerInfo, UserInfo2.class);
                // A false state sends the owner to the edit screen instead of rendering. The state
                // is saved only when true.
                String sellerId = getIntent() != null ? getIntent().getStringExtra("auid") : null;
                // Trace: state true renders and saves true; state false with a visitor still
                // renders; state false with the owner opens the edit screen and renders nothing.
                if (mSellerInfo.isState()) {
                    refreshView(mSellerInfo);
                    SPUtil.saveToSP(this, "seller_info_state", mSellerInfo.isState());
                } else if (TextUtils.isEmpty(sellerId) || !sellerId.equals(SPUtil.getString(this, "CL_auid"))) {
                    refreshView(mSellerInfo);
                } else {
                    //卖家没有录入信息
                    jumpToNextActivity(EditSellerInfoActivity.class, true);
                }
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag reqTag, XiaoCunServerError serverError, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(reqTag, serverError, clientError);
        // Failure only hides the progress bar, so the views keep their previous content and
        // mSellerInfo keeps its previous value.
        hideProgressBar(null);
    }

    @Override
    protected void reQueryHttp() {

    }

    /**
     * Image URLs get a size suffix, so an avatar "a.jpg" loads as "a.jpg-small"; when a value is
     * empty, an empty string is passed rather than the bare suffix.
     */
    private void refreshView(UserInfo2 sellerInfo) {
        ImageLoader.getInstance().displayImage(!TextUtils.isEmpty(sellerInfo.getAvatar()) ?
                        sellerInfo.getAvatar() + "-small" : "",
                mIvSellerinfoAvart, ImageUtil.getAvartImgOption(this, 56));
        ImageLoader.getInstance().displayImage(!TextUtils.isEmpty(sellerInfo.getPhoto()) ?
                        sellerInfo.getPhoto() + "-middle" : "",
                mIvSellerinfoPhoto, ImageUtil.imgOptionsNone);
        // Every text field is set in both modes, including the alipay text whose row is hidden for
        // visitors.
        mTvSellerinfoNick.setText(sellerInfo.getNickname());
        mTvSellerUserdesc.setText(sellerInfo.getIntro());
        mTvSellerinfoAddress.setText(sellerInfo.getAddress());
        mTvSellerinfoRealname.setText(sellerInfo.getRealname());
        mTvSellerinfoPhone.setText(sellerInfo.getPhone());
        mTvSellerinfoAlipay.setText(sellerInfo.getAlipay());
    }

    /**
     * Reached through the listeners installed by the binding class; the trace enter and exit calls
     * bracket every branch because each case ends in break.
     */
    @Override
    @OnClick({R.id.bt_title_right, R.id.btn_sellerinfo_contact, R.id.btn_sellerinfo_call})
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_title_right:
                jumpToNextActivity(EditSellerInfoActivity.class, false);
                break;
            case R.id.btn_sellerinfo_contact:
                //卖家聊天入口
                if (mSellerInfo != null && !TextUtils.isEmpty(mSellerInfo.getUserid())) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("targitId", mSellerInfo.getUserid());
                    intent.putExtra("type", Conversation.ConversationType.PRIVATE);
                    intent.putExtra("targidName", mSellerInfo.getNickname());
                    startActivity(intent);

                    // The event is logged only after the chat screen is started, with the viewer's
                    // auid, store code and the seller's auid.
                    HashMap<String, String> map_pkg = new HashMap<>();
                    map_pkg.put("auid", SPUtil.getString(context, "CL_auid"));
                    map_pkg.put("storecode", SPUtil.getString(context, "store_code"));
                    map_pkg.put("toauid", mSellerInfo.getAuid());
                    MobclickAgent.onEvent(context, "act_seller_im_click", map_pkg);
                }
                break;
            case R.id.btn_sellerinfo_call:
                //拨打电话
                if (mSellerInfo != null && !TextUtils.isEmpty(mSellerInfo.getPhone())) {
                    CommonUtils.makeCall(this, mSellerInfo.getPhone());
                    HashMap<String, String> map_pkg = new HashMap<>();
                    map_pkg.put("auid", SPUtil.getString(context, "CL_auid"));
                    map_pkg.put("storecode", SPUtil.getString(context, "store_code"));
                    map_pkg.put("phone", mSellerInfo.getPhone());
                    MobclickAgent.onEvent(context, "act_seller_phone_click", map_pkg);
                } else {
                    showToast("对方没留联系方式,不能电话联系");
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after super.onCreate, so the base setup is not included in the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The agent is told about the start before the base onStart runs; onStop follows the same
        // order.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
