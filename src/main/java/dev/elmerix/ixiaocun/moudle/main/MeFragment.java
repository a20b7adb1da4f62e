/*
 * Shows the user's profile screen inside MainActivity. It fetches user info, a parcel count and
 * per-status order counts over the network, fills the views from the replies, and turns row taps
 * into navigation plus analytics events. The fetches are started from initData, onResume,
 * onHiddenChanged, reQueryHttp and a broadcast receiver. The numbers 69 and 70 passed to
 * addRequestQueue and the tag id 4 reappear as the request ids that onResponseSuccess switches on
 * to pick which views to update. Shared state is the user_type and store_code values in SPUtil,
 * plus pkgNumber, which the parcel reply writes and the parcel row passes on.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.domain.UserInfo;
import dev.elmerix.ixiaocun.moudle.login.EditUserInfoActivity;
import dev.elmerix.ixiaocun.moudle.login.LoginActivity;
import dev.elmerix.ixiaocun.moudle.me.FeedBackActivity;
import dev.elmerix.ixiaocun.moudle.me.MyExpressActivity;
import dev.elmerix.ixiaocun.moudle.me.address.AddressManageActivity;
import dev.elmerix.ixiaocun.moudle.order.MyOrderActivity;
import dev.elmerix.ixiaocun.moudle.order.OrderNumber;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DialogUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.util.version.VersionManager;
import dev.elmerix.ixiaocun.widget.TextLinear;
import dev.elmerix.ixiaocun.widget.UnReadText;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("ResourceType")
@NBSInstrumented
public class MeFragment extends BaseFragment {
	@BindView(R.id.tv_me_content)
	TextView tv_me_content;
	@BindView(R.id.tL_me_package)
	TextLinear tL_me_package;
	@BindView(R.id.tL_me_version)
	TextLinear tL_me_version;
	/**
	 * Last parcel total from the id 69 reply, kept as the string the server sent. It starts at
	 * "0", so a tap before any reply still passes a value to MyExpressActivity.
	 */
	private String pkgNumber="0";
	/**
	 * Analytics payload for the parcel row. Because it is a field, each tap overwrites the same
	 * two keys instead of building a new map.
	 */
	Map<String, String> map_pkg=new HashMap<>();
	@BindView(R.id.tL_me_feedback)
	TextLinear tl_me_feedback;
	@BindView(R.id.tL_me_logout)
	TextLinear tl_me_logout;
	@BindView(R.id.tL_me_address)
	TextLinear tL_me_address;
	@BindView(R.id.tv_me_tomyorder)
	RelativeLayout tv_me_tomyorder;
	@BindView(R.id.tv_me_order_booking)
	RelativeLayout tv_me_order_booking;
	@BindView(R.id.tv_me_order_unpay)
	RelativeLayout tv_me_order_unpay;
	@BindView(R.id.tv_me_order_serviced)
	RelativeLayout tv_me_order_serviced;
	@BindView(R.id.tv_me_order_completed)
	RelativeLayout tv_me_order_completed;
	@BindView(R.id.tv_me_order_ordered)
	RelativeLayout tv_me_order_ordered;
	@BindView(R.id.tv_me_order_bookingNum)
	UnReadText tv_me_order_bookingNum;
	@BindView(R.id.tv_me_order_unpayNum)
	UnReadText tv_me_order_unpayNum;
	@BindView(R.id.tv_me_order_servicedNum)
	UnReadText tv_me_order_servicedNum;
	@BindView(R.id.tv_me_order_completedNum)
	UnReadText tv_me_order_completedNum;
	@BindView(R.id.tv_me_order_orderedNum)
	UnReadText tv_me_order_orderedNum;
	@BindView(R.id.rl_me_user)
	RelativeLayout rl_me_user;
	@BindView(R.id.scroll_me)
	ScrollView scroll_me;
	@BindView(R.id.tv_me_name)
	TextView tv_me_name;
	@BindView(R.id.iv_me_avart)
	ImageView iv_me_avart;
	@BindView(R.id.iv_me_level_tag)
	ImageView iv_me_level_tag;

	/**
	 * Set in onAttach and used by onResponseSuccess and onActivityResult, so those callbacks rely
	 * on the fragment having been attached.
	 */
	private MainActivity mainActivity;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host is any other activity, so this fragment
		// can only live in MainActivity.
		mainActivity = (MainActivity)context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered on baseActivity, so onDestroy must unregister it from that
		// same activity.
		mReceiver = new MyRecever();
		IntentFilter filter = new IntentFilter();
		// Priority only matters for ordered broadcasts, where 1000 places this receiver ahead of
		// lower-priority ones.
		filter.setPriority(1000);
		filter.addAction("event_refresh_order");
		filter.addAction("com.elmerix.ixiaocun.edituser.CHANGEUSER_RECEIVED_ACTION");
		baseActivity.registerReceiver(mReceiver, filter);

	}

	@Override
	protected int setLayoutId() {
		return R.layout.fragment_me;
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
		// Badges show zero until an id 70 reply replaces them, so a failed request leaves zeros
		// rather than empty text.
		tv_me_order_bookingNum.setNum("0");
		tv_me_order_unpayNum.setNum("0");
		tv_me_order_servicedNum.setNum("0");
		tv_me_order_completedNum.setNum("0");
		tv_me_order_orderedNum.setNum("0");

		// The empty-string concatenation makes a null version name display as the text "null"
		// instead of passing null.
		tL_me_version.setText("当前版本", CommonUtils.getAPPVersionName(context) + "");

	}

	@Override
	protected void setListener() {
		rl_me_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// checkUserAuth gates every row here except feedback and logout; when it returns
				// false the tap does nothing further.
				if(baseActivity.checkUserAuth(baseActivity,MeFragment.this,294))
				{
					Intent intent=new Intent(baseActivity,EditUserInfoActivity.class);
					intent.putExtra("pagetype",EditUserInfoActivity.EDIT_TYPE_EDITUSER);
					baseActivity.startActivity(intent);
					baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					Map<String, String> map_value=new HashMap<>();
					map_value.put("auid",SPUtil.getString(baseActivity, "CL_auid"));
					map_value.put("storecode",SPUtil.getString(context, "store_code"));
					MobclickAgent.onEvent(context, "my_user_userinfo_click", map_value);
				}
			}
		});
		tL_me_package.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(baseActivity.checkUserAuth(baseActivity,MeFragment.this,294))
				{
					Intent intent=new Intent(baseActivity,MyExpressActivity.class);
					// Passes whatever total the last id 69 reply left, or "0" if none has arrived.
					intent.putExtra("pkgNumber",pkgNumber);
					baseActivity.startActivity(intent);
					baseActivity.doStartAnim();
					map_pkg.put("auid",SPUtil.getString(baseActivity, "CL_auid"));
					map_pkg.put("storecode",SPUtil.getString(context, "store_code"));
					MobclickAgent.onEvent(context, "my_user_express_click", map_pkg);
				}


			}
		});
		tL_me_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(baseActivity.checkUserAuth(baseActivity,MeFragment.this,294))
				{
					Intent intent=new Intent(baseActivity,AddressManageActivity.class);
					MeFragment.this.startActivity(intent);
					baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

				}
			}
		});
		tL_me_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (baseActivity.checkUserAuth(baseActivity, MeFragment.this, 294)) {
					int checkStoragePermission = ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// && binds tighter than ||, so the update check runs at once when the API
					// level is below M or when write storage is granted (0 is PERMISSION_GRANTED)
					// with no rationale pending. Otherwise both storage permissions are requested.
					if (checkStoragePermission == 0 && !ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							|| Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

						VersionManager versionManager = new VersionManager(baseActivity);
						versionManager.checkVerSition(true);
					} else {
						// Request code 8 is the case that onRequestPermissionsResult matches to
						// start the same update check.
						ActivityCompat.requestPermissions(baseActivity, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE },8);
					}
				}
			}
		});
		tl_me_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// user_type 1 is read as logged in here and in refreshView; any other value takes
				// the login path.
				if(SPUtil.getInt(context, "user_type")==1){

					// The dialog is kept in a field so the anonymous listener can cancel it after
					// logout.
					tipLogoutDialog = DialogUtils.createTipDialog(context, "提示", "确认退出登录",
							new DialogUtils.DialogOklListenrer() {
								@Override
								public void onOk() {
									baseActivity.logout();
									tipLogoutDialog.cancel();
								}
							});
					tipLogoutDialog.show();

				}else{

					MeFragment.this.startActivity(new Intent(baseActivity,LoginActivity.class));
					baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

				}

			}
		});

		tl_me_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(baseActivity,FeedBackActivity.class);
				MeFragment.this.startActivity(intent);
				baseActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		// These six order rows share the fragment's own onClick, which switches on the view id.
		tv_me_tomyorder.setOnClickListener(this);
		tv_me_order_booking.setOnClickListener(this);
		tv_me_order_unpay.setOnClickListener(this);
		tv_me_order_serviced.setOnClickListener(this);
		tv_me_order_completed.setOnClickListener(this);
		tv_me_order_ordered.setOnClickListener(this);
	}

	Dialog tipLogoutDialog;

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	/**
	 * Starts the three fetches and then, without waiting, resets the scroll and sets the login
	 * row's text and icon from user_type. The other views change only when the replies arrive.
	 */
	private void refreshView() {
		getUserInfo();
		getPkgNum();
		getOrderNum();

		// Paired with onPageEnd in onPause so analytics can time the page.
		MobclickAgent.onPageStart(getClass().getName());
		scroll_me.scrollTo(0, 0);
		if(SPUtil.getInt(context, "user_type")==1){
			tl_me_logout.setText("退出登录", "已登录");
			tl_me_logout.setLeftDrable(ContextCompat.getDrawable(context,R.drawable.icon_me_logout));
		}else {
			tl_me_logout.setText("登录注册", "已退出");
			tl_me_logout.setLeftDrable(ContextCompat.getDrawable(context,R.drawable.icon_me_login));
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
	MyRecever mReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		baseActivity.unregisterReceiver(mReceiver);
	}

	/**
	 * Hiding and showing a fragment does not call onResume, so this refetches when the fragment is
	 * shown again. Unlike refreshView, it leaves the login row and analytics timing untouched.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getUserInfo();
			getPkgNum();

			getOrderNum();
			scroll_me.scrollTo(0, 0);
		}
	}

	private void getOrderNum() {
		// The store code is substituted for the %1$s placeholder in the URL template.
		String url = Constant.GET_ORDER_NUM.replace("%1$s", SPUtil.getString(getActivity(), "store_code"));
		BeanRequest<OrderNumber, DefaultXiaoCunServerError> request = new BeanRequest<OrderNumber, DefaultXiaoCunServerError>(getActivity(),
				0, url, this, OrderNumber.class);
		baseActivity.addRequestQueue(request, 70);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getUserInfo();
		getPkgNum();
		getOrderNum();
	}

	private void getPkgNum() {
		// Here the store code is appended to the URL, and the request uses the application context
		// rather than the activity.
		String url = Constant.GET_PKGNUM+SPUtil.getString(MyApplication.applicationContext, "store_code");
		JsonResultRequest<DefaultXiaoCunServerError> req = new JsonResultRequest<DefaultXiaoCunServerError>(MyApplication.applicationContext,
				0, url, this);
		// The progress bar is hidden on every success or failure, so the first reply from any of
		// the three fetches hides it.
		baseActivity.addRequestQueue(req, 69);
		baseActivity.showProgressBar(this);
	}

	@Override
	public void reQueryHttp() {
		// Runs the base behaviour first, then the same three fetches as initData in a different
		// order. Their replies can arrive in any order because each is routed by its id.
		super.reQueryHttp();
		LogUtil.d("执行了Me重新请求");
		//刷新用户中心
		getUserInfo();
		//刷新订单信息
		getOrderNum();
		//刷新包裹信息
		getPkgNum();

	}

	@Override
	protected void processClick(View v) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The update check only runs when the activity's checkPermission flag is set; grantResults
		// is not read here.
		if(baseActivity.checkPermission)
		{
			switch (requestCode) {
				case 8:
					VersionManager versionManager=new VersionManager(baseActivity);
					versionManager.checkVerSition(true);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		Intent intent=new Intent();
		Map<String, String> map_order=new HashMap<>();
		map_order.put("auid",SPUtil.getString(baseActivity, "CL_auid"));
		map_order.put("storecode",SPUtil.getString(context, "store_code"));
		// The analytics map is built before the auth check but is only sent when a known row
		// matched.
		if(baseActivity.checkUserAuth(baseActivity,this,294)) {
			switch (view.getId()) {
				// orderStatus and position go to MyOrderActivity as a pair: all 0, booked 1, unpay
				// 2, ordered 3, serviced 4, completed 5. statuscode repeats orderStatus for
				// analytics.
				case R.id.tv_me_tomyorder:
					intent.setClass(baseActivity, MyOrderActivity.class);
					intent.putExtra("orderStatus", "all");
					intent.putExtra("position", 0);
					baseActivity.startActivity(intent);
					baseActivity.doStartAnim();
					map_order.put("statuscode", "all");
					MobclickAgent.onEvent(context, "my_user_order_click", map_order);
					break;
				case R.id.tv_me_order_booking:
					intent.setClass(baseActivity, MyOrderActivity.class);
					intent.putExtra("orderStatus", "booked");
					intent.putExtra("position", 1);
					baseActivity.startActivity(intent);
					baseActivity.doStartAnim();
					map_order.put("statuscode", "booked");
					MobclickAgent.onEvent(context, "my_user_order_click", map_order);
					break;
				case R.id.tv_me_order_unpay:
					intent.setClass(baseActivity, MyOrderActivity.class);
					intent.putExtra("orderStatus", "unpay");
					intent.putExtra("position", 2);
					baseActivity.startActivity(intent);
					baseActivity.doStartAnim();
					map_order.put("statuscode", "unpay");
					MobclickAgent.onEvent(context, "my_user_order_click", map_order);
					break;
				case R.id.tv_me_order_ordered:
					intent.setClass(baseActivity, MyOrderActivity.class);
					intent.putExtra("orderStatus", "ordered");
					intent.putExtra("position", 3);
					baseActivity.startActivity(intent);
					baseActivity.doStartAnim();
					map_order.put("statuscode", "ordered");
					MobclickAgent.onEvent(context, "my_user_order_click", map_order);
					break;
				case R.id.tv_me_order_serviced:
					intent.setClass(baseActivity, MyOrderActivity.class);
					intent.putExtra("orderStatus", "serviced");
					intent.putExtra("position", 4);
					baseActivity.startActivity(intent);
					baseActivity.doStartAnim();
					map_order.put("statuscode", "serviced");
					MobclickAgent.onEvent(context, "my_user_order_click", map_order);
					break;
				case R.id.tv_me_order_completed:
					intent.setClass(baseActivity, MyOrderActivity.class);
					intent.putExtra("orderStatus", "completed");
					intent.putExtra("position", 5);
					baseActivity.startActivity(intent);
					baseActivity.doStartAnim();
					map_order.put("statuscode", "completed");
					MobclickAgent.onEvent(context, "my_user_order_click", map_order);
					break;
				default:
					break;
			}
		}
	}
	private void getUserInfo() {
		String url = Constant.ME_USERINFO;
		BeanRequest<UserInfo, DefaultXiaoCunServerError> req = new BeanRequest<UserInfo, DefaultXiaoCunServerError>(baseActivity, url, this,UserInfo.class);
		// Unlike the other two fetches, this one builds its own tag: id 4 for the success branch,
		// the fragment's class name as group, and network-error handling on. It is added to
		// NetWorkApi directly instead of through baseActivity.
		ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(4);
		req.setTag(tag);
		NetWorkApi.getInstance().add(req);
	}

	@Override
	public <T> boolean backResults(T t) {
		// Always reports false for any result handed to it.
		return false;
	}

	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		baseActivity.hideProgressBar(this);
		if (tag.getReqId() == 4) {
			UserInfo userInfo = (UserInfo)data;
			// The reply is saved as JSON under "userinfo" before the empty check, so the stored
			// copy is exactly what arrived.
			SPUtil.saveToSP(mainActivity, "userinfo", new Gson().toJson(userInfo));
			// The value returned by ObjectIsEmpty.isEmpty replaces userInfo before any getter is
			// called on it.
			userInfo = (UserInfo)ObjectIsEmpty.isEmpty(userInfo, UserInfo.class);
			ImageLoader.getInstance().displayImage(userInfo.getAvatarurl(), iv_me_avart, avartOptions);
			tv_me_name.setText(userInfo.getNickname());
			CommonUtils.setLeavelTag(iv_me_level_tag,userInfo.getMemberlevel());
			tv_me_content.setText(SPUtil.getString(baseActivity, "store_name"));
			baseActivity.saveUser(userInfo);
		}else if(tag.getReqId()==69){
			JsonElement json=(JsonElement)data;
			// Reads "total" as a string, e.g. {"total": 3} gives "3". That string is both shown on
			// the row and kept for the parcel tap.
			pkgNumber=json.getAsJsonObject().get("total").getAsString();
			tL_me_package.setSubText(pkgNumber);
		} else if(tag.getReqId() == 70){
			OrderNumber orderNumber = (OrderNumber)data;
			// Appending "" turns each count into the string the badge takes.
			tv_me_order_bookingNum.setNum(orderNumber.getBookedordernum() +"");
			tv_me_order_unpayNum.setNum(orderNumber.getUnpayordernum() +"");
			tv_me_order_servicedNum.setNum(orderNumber.getServicedordernum() +"");
			tv_me_order_orderedNum.setNum(orderNumber.getOrderedordernum() +"");
			tv_me_order_completedNum.setNum(orderNumber.getCompletedordernum() +"");

		}
	}

	@Override
	protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
		super.onResponseFailure(tag, error, clientError);
		// A failure only hides the progress bar; the views keep their previous values.
		baseActivity.hideProgressBar(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 refetches everything. Separately, a needToMain extra switches
		// MainActivity to tab 2, whatever the request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				reQueryHttp();
			}
			if (data != null && data.getBooleanExtra("needToMain", false)) {
				mainActivity.changeTab(2);
			}
		}
	}


	/**
	 * Registered in onCreate, so it reacts while the fragment exists, even when hidden or paused.
	 * Both actions end in the same three fetches.
	 */
	class MyRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A changed user (log in / log out) also redraws the login row.
			if ("event_refresh_order".equals(intent.getAction())) {
				reQueryHttp();
			} else if ("com.elmerix.ixiaocun.edituser.CHANGEUSER_RECEIVED_ACTION".equals(intent.getAction())) {
				refreshView();
			}
		}
	}
}
