/*
 * Shows one activity message, chosen by the message number passed to getInstance. initData sends a
 * detail request tagged 117. When it succeeds, onResponseSuccess fills in the state, name, reason
 * and contact line, and shows the confirm button only for orders waiting to be confirmed. Clicks
 * open the activity detail page or the order-confirm page, or offer to dial a phone number. When
 * the "finishPage" argument is set, back opens MainActivity and closes the host.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BackHandledFragment;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityMsgDetail;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrderStatus;
import dev.elmerix.ixiaocun.util.DialogUtils;
import dev.elmerix.ixiaocun.util.PhoneServerUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

@NBSInstrumented
public class ActivityMsgDetailFragment extends BackHandledFragment {

  @BindView(R.id.common_error_page_img) ImageView mCommonErrorPageImg;
  @BindView(R.id.tv_msg_detail_state) TextView mTvMsgDetailState;
  @BindView(R.id.tv_msg_detail_name) TextView mTvMsgDetailName;
  @BindView(R.id.tv_msg_detail_desc) TextView mTvMsgDetailDesc;
  @BindView(R.id.bt_msg_detail_enter) Button mBtMsgDetailEnter;
  @BindView(R.id.tv_msg_detail_concate) TextView mTvMsgDetailConcate;

  /**
   * Set on attach; the cast throws ClassCastException if the host is not a BaseActivity.
   */
  BaseActivity mActivity;

  /**
   * Overwritten from the "isSeller" argument each time the name is clicked.
   */
  private boolean isSeller = false;

  private Unbinder unbinder;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    mActivity = (BaseActivity) activity;
  }

  @Override protected int setLayoutId() {
    return R.layout.fragment_activity_msgdetail;
  }

  @Override protected void initView(LayoutInflater inflater, ViewGroup container, View view) {

  }

  @Override protected void setListener() {

  }

  /**
   * The three arguments are read later: "msgno" by initData, "finishPage" by onBackPressed, and
   * "isSeller" by the name click.
   */
  public static ActivityMsgDetailFragment getInstance(String msgno, boolean finishPage, boolean isSeller) {
    ActivityMsgDetailFragment fragment = new ActivityMsgDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putString("msgno", msgno);
    bundle.putBoolean("finishPage", finishPage);
    bundle.putBoolean("isSeller", isSeller);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    // A fragment built without getInstance has no arguments, and this line would then throw.
    String msgno = getArguments().getString("msgno");
    getOrderStatus(msgno);
  }

  /**
   * 根据消息号获取消息详情
   */

  private void getOrderStatus(String msgno) {
    // Sends the store code saved in preferences together with the message number. The request ID
    // 117 is the value onResponseSuccess switches on.
    String url = Constant.GET_MSG_DETAIL;
    BeanRequest<ActivityMsgDetail, DefaultXiaoCunServerError> request =
        new BeanRequest<>(baseActivity, url, this, ActivityMsgDetail.class);
    request.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
    request.setParam("msgno", msgno);
    baseActivity.addRequestQueue(request, 117);
  }

  ActivityMsgDetail msgDetail;

  /**
   * 返回的消息详情
   */

  @Override protected void onResponseSuccess(ReqTag tag, Object data) {
    super.onResponseSuccess(tag, data);
    switch (tag.getReqId()) {

      case 117:
        msgDetail = (ActivityMsgDetail) data;
        mTvMsgDetailState.setText(msgDetail.getStatename());
        mTvMsgDetailName.setText(msgDetail.getActivityname());
        mTvMsgDetailDesc.setText(msgDetail.getReason());
        // This plain contact text is replaced further down by the same text with the phone number
        // colored.
        mTvMsgDetailConcate.setText(
            getResources().getString(R.string.error_connect_server2, msgDetail.getPhone(),
                msgDetail.getAddress()));
        // The constant is compared first, so a null statecode counts as not-yet-confirmable and
        // hides the button.
        if (ActivityOrderStatus.TOBECONFIRM.getType().equals(msgDetail.getStatecode())) {
          mBtMsgDetailEnter.setVisibility(View.VISIBLE);
        } else {
          mBtMsgDetailEnter.setVisibility(View.GONE);
        }
        String contact = getResources().getString(R.string.error_connect_server2, msgDetail.getPhone(),
            msgDetail.getAddress());
        SpannableStringBuilder span = new SpannableStringBuilder(contact);
        // The phone number must appear in the formatted string. For example, if contact is "Tel
        // 12345 Addr X" and phone is "12345", indexOf returns 4, and the span covers characters 4
        // to 9. If the number is absent, indexOf returns -1 and setSpan throws. With
        // EXCLUSIVE_INCLUSIVE, text added right after the number would also take the color.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TC_blue1)),
            contact.indexOf(msgDetail.getPhone()),
            contact.indexOf(msgDetail.getPhone()) + msgDetail.getPhone().length(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvMsgDetailConcate.setText(span);

        break;
      default:
        break;
    }
  }

  @Override protected void processClick(View v) {

  }

  @Override public <T> boolean backResults(T t) {
    return false;
  }

  /**
   * Returns true only when it has handled back itself by opening MainActivity and finishing the
   * host. Otherwise it returns false, so the host's default back handling runs.
   */
  @Override public boolean onBackPressed() {
    boolean isBack = false;
    if (getArguments().getBoolean("finishPage")) {
      Intent intent = new Intent(getActivity(), MainActivity.class);
      startActivity(intent);
      getActivity().finish();
      isBack = true;
    }

    return isBack;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    View rootView = inflater.inflate(R.layout.fragment_activity_msgdetail, container, false);

    // The unbinder is kept so onDestroyView can release the bound views.
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The null check and reset make a repeated onDestroyView skip unbinding, instead of unbinding
    // twice.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  @Override
  @OnClick({ R.id.tv_msg_detail_name, R.id.bt_msg_detail_enter, R.id.tv_msg_detail_concate })
  public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    switch (view.getId()) {
      case R.id.tv_msg_detail_name:
        // A click before the detail response has arrived does nothing.
        if (msgDetail == null) {
          break;
        }
        Intent intent = new Intent(baseActivity, ActivityDetailActivity.class);
        intent.putExtra("activitycode", msgDetail.getActivitycode());
        // Unboxing throws if the "isSeller" argument is missing. getInstance always sets it.
        isSeller = (boolean) getArguments().get("isSeller");
        intent.putExtra("isSeller", isSeller);
        // getInstance never sets a "type" argument, so a fragment built there passes null as
        // orderType.
        intent.putExtra("orderType", (String) getArguments().get("type"));
        startActivity(intent);
        break;

      case R.id.bt_msg_detail_enter:
        Intent intent2 = new Intent(baseActivity, ActivityOrderActivity.class);
        // Opens the order page in seller-confirm mode for this message's activity and order
        // number.
        intent2.putExtra("pagetype", ActivityOrderActivity.SELLER_TOCONFORM);
        intent2.putExtra("activitycode", msgDetail.getActivitycode());
        intent2.putExtra("orderno", msgDetail.getOrderno());
        startActivity(intent2);
        break;

      case R.id.tv_msg_detail_concate:
        // The dialog offers the number stored under "life_phone" in preferences, not the phone
        // from the message detail.
        DialogUtils.createTipDialog(context, getString(R.string.tip),
            "确认拨打" + SPUtil.getString(context, "life_phone") + "吗？",
            new DialogUtils.DialogOklListenrer() {
              @Override public void onOk() {
                PhoneServerUtil.call(context, SPUtil.getString(context, "life_phone"));
              }
            }).show();
        break;

      default:
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
