/*
 * Runs phone-number login with an SMS code. Requesting a code starts a one-second timer that
 * counts down on the resend label, and the login request starts a chain of server calls keyed by
 * numeric request ids, all of which come back through onResponseSuccess or onResponseFailure. A
 * successful login stores the user's ids in shared preferences, then either requests the token at
 * once or first asks through a dialog whether to switch stores and saves the store. The token
 * response fans out to chat-token, user-info and assistant-phone requests, and the assistant-phone
 * response returns RESULT_OK and closes the screen. A separate handler sets the login id as the
 * JPush alias and retries after a timeout.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseWebView;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.domain.UserInfo;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.event.EventManage;
import dev.elmerix.ixiaocun.event.NeedToMainEvent;
import dev.elmerix.ixiaocun.moudle.login.domain.IMTokenBean;
import dev.elmerix.ixiaocun.moudle.login.domain.LoginBean;
import dev.elmerix.ixiaocun.moudle.login.domain.TokenBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ShopCartBean;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.PhoneUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ViewUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.util.rongchat.RongChatUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录画面
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity {

    @BindView(R.id.bt_title_left)
    TextView bt_title_left;
    @BindView(R.id.et_login_phone)
    EditText et_login_phone;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.tv_login_remind)
    TextView tv_login_remind;
    @BindView(R.id.tv_login_getPwd)
    TextView tv_login_getPwd;
    @BindView(R.id.bt_login_enter)
    Button bt_login_enter;
    @BindView(R.id.rl_login_main)
    RelativeLayout rl_login_main;

    /**
     * Single-thread timer for the resend countdown. It is shut down when the countdown ends or the
     * activity is destroyed, and a new one is created on the next successful SMS send.
     */
    ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1);

    private LoginBean mLoginBean;
    /**
     * Kept so the caller's original intent is passed back with RESULT_OK when login finishes.
     */
    private Intent pageIntent;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        ViewUtils.initView(this);
        String remind = getResources().getString(R.string.login_remind);
        SpannableStringBuilder ssb = new SpannableStringBuilder(remind);
        ForegroundColorSpan bySpan = new ForegroundColorSpan(getResources().getColor(R.color.TC_blue4));
        // Colours and underlines the text from 《 through 》, including both brackets. 0x21 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The string must contain 《 before 》, or indexOf yields
        // -1 or a reversed range and setSpan throws.
        ssb.setSpan(bySpan, remind.indexOf("《"), remind.indexOf("》") + 1, 0x21);
        ssb.setSpan(new UnderlineSpan(), remind.indexOf("《"), remind.indexOf("》") + 1, 0x21);
        tv_login_remind.setText(ssb);
        bt_title_left.setOnClickListener(this);
        tv_login_remind.setOnClickListener(this);
        tv_login_getPwd.setOnClickListener(this);
        bt_login_enter.setOnClickListener(this);
        et_login_phone.setOnClickListener(this);
        // Saved for the setResult calls that close the screen after login.
        pageIntent = getIntent();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the countdown only when no timer is running, so a countdown in progress keeps its
        // value across pause and resume.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
            lessTime = 60;
        }
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    protected void initData() {

    }


    /**
     * Seconds left before another code may be requested. The timer thread decrements it while the
     * main thread reads and resets it, hence volatile. A value of 60 means no countdown is
     * running.
     */
    private volatile int lessTime = 60;
    /**
     * Countdown handler on the main thread, fed one message with what == 1 per timer tick.
     * Starting at 60, the ticks show 59 down to 0 on the label; on the 61st tick lessTime is -1,
     * so the timer is shut down, the counter goes back to 60 and the label text is restored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (lessTime >= 0) {
                    // The view may already be unbound when a late tick arrives, so it is checked
                    // before use.
                    if (tv_login_getPwd != null) {
                        tv_login_getPwd.setText(getString(R.string.login_lesstime_retry, lessTime + ""));
                    }
                } else {
                    scheduledExecutorService.shutdown();
                    lessTime = 60;
                    if (tv_login_getPwd != null) {
                        tv_login_getPwd.setText(R.string.bt_getPwd);
                    }
                }

            }
            super.handleMessage(msg);
        }

    };


    private void sendSms(String phone) {
        // The phone number goes in the query string; the result comes back as request id 16.
        String requestUrl = Constant.SEMDSMS + "?phonenumber=" + phone;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(this, 0, requestUrl, this
        );
        ReqTag reqTag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(16);
        request.setTag(reqTag);
        NetWorkApi.getInstance().add(request);
    }

    private String loginNum;

    /**
     * Posts the phone and the SMS code, with the stored CL_auid, as a JSON string under "content";
     * the response comes back as request id 17.
     */
    private void dologin(String phoneNum, String pwd) {

        try {
            String requestUrl = Constant.LOGIN_SIGNIN;
            BeanRequest<LoginBean, DefaultXiaoCunServerError> request = new BeanRequest<>(LoginActivity.this, requestUrl,
                    this, LoginBean.class);
            // Remembers the phone actually submitted, so the success branch stores that number and
            // not later edits to the field.
            loginNum = phoneNum;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phoneNum);
            jsonObject.put("code", pwd);
            jsonObject.put("auid", SPUtil.getString(this, "CL_auid"));

            request.setParam("content", jsonObject.toString());
            ReqTag reqTag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(17);
            request.setTag(reqTag);
            NetWorkApi.getInstance().add(request);
            showProgressBar(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Requests an OAuth password-grant token for the stored CL_auid and the stored password; the
     * response comes back as request id 24.
     */
    private void getToken() {
        String requestUrl = Constant.GET_TOKEN + "?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password";
        String pwd = SPUtil.getString(this, "password");
        requestUrl += "&username=" + SPUtil.getString(this, "CL_auid");
        // When the two flavor strings match, the password becomes the fixed prefix plus the
        // zero-padded day of month, then "0", then the weekday number; for example the 5th on a
        // Tuesday (DAY_OF_WEEK 3) appends "0503".
        if ("flavors_dev".equals("flavors_release")) {
            int day = Calendar.getInstance().get(Calendar.DATE);
            pwd = "YOUR_PASSWORD_PREFIX" + (day > 9 ? day : "0" + day) + "0" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        }
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(this, requestUrl,
                this);
        request.setParam("client_id", "YOUR_CLIENT_ID");
        request.setParam("client_secret", "YOUR_CLIENT_SECRET");
        request.setParam("grant_type", "password");
        request.setParam("username", SPUtil.getString(this, "CL_auid"));
        request.setParam("password", pwd);

        addRequestQueue(request, 24);
    }


    /**
     * Fetches the user profile as request id 25. Its success or failure both lead to getLifePhone.
     */
    private void getUserInfo() {
        String requestUrl = Constant.ME_USERINFO;
        BeanRequest<UserInfo, DefaultXiaoCunServerError> request = new BeanRequest<>(this, requestUrl,
                this, UserInfo.class);

        addRequestQueue(request, 25, false);
        showProgressBar(null);
    }

    //获取人生助理的号码和tagit
    private void getLifePhone() {
        String requestUrl = Constant.GET_LIFE_PHONE;
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, requestUrl,
                this);

        HashMap<String, Object> pams = new HashMap<>();
        pams.put("storecode", SPUtil.getString(this, "store_code"));
        Gson gson = new Gson();

        request.setParam("content", gson.toJson(pams));

        addRequestQueue(request, 38, false);
    }

    /**
     * Loads the cart with kind 0 as request id 256; its success stores the cart code and count and
     * finishes the activity.
     */
    private void getShopCartInfo() {
        String requestUrl = Constant.SHOP_CART_INFO;
        BeanRequest<ShopCartBean, DefaultXiaoCunServerError> cartreq = new BeanRequest<>
                (baseActivity, requestUrl, this, ShopCartBean.class);
        JSONObject json = new JSONObject();
        try {
            json.put("kind", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cartreq.setParam("content", json.toString());
        baseActivity.addRequestQueue(cartreq, 256);
    }


    @Override
    protected void processClick(View v) {
        // Both fields are read once, before the switch, and every branch uses these trimmed
        // values.
        String phoneNum = et_login_phone.getText().toString().trim();
        String pwd = etLoginPwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.bt_title_left:
                finish();
                break;
            case R.id.tv_login_getPwd:
                // A request is sent only when no countdown is running (lessTime back at 60). While
                // it counts down, taps are ignored.
                if (lessTime >= 60) {
                    if (!TextUtils.isEmpty(phoneNum) && PhoneUtils.isMobileNO(phoneNum)) {
                        sendSms(phoneNum);
                    } else {
                        baseActivity.showToast("请输入正确的手机号");
                    }
                    // Focus moves to the code field whether or not the number was valid.
                    etLoginPwd.requestFocus();
                }
                break;
            case R.id.bt_login_enter:
                // Login needs a non-empty number that passes PhoneUtils.isMobileNO and a non-empty
                // code. Any failure shows the same wrong-number toast and sends nothing.
                if (TextUtils.isEmpty(phoneNum) || !PhoneUtils.isMobileNO(phoneNum) || TextUtils.isEmpty(pwd)) {
                    baseActivity.showToast("请输入正确的手机号");
                    return;
                }
                hideKeyboard();
                dologin(phoneNum, pwd);
                break;
            case R.id.tv_login_remind:
                Intent intent = new Intent(this, BaseWebView.class);
                intent.putExtra("startUrl", "file:///android_asset/widget/html/signin/agreement_content.html");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);

        // Dispatches on the id each request was tagged with: 16 SMS, 17 login, 24 token, 25 user
        // info, 34 IM token, 38 assistant phone, 256 cart, 293 store save.
        switch (tag.getReqId()) {
            case 16:
                LogUtil.e("SNDSMS");
                // 倒计时结束后定时器已被关闭，再次获取验证码时需要重新创建
                if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
                }
                if (scheduledExecutorService != null) {
                    //用定时器来进行获取验证码的倒计时
                    scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            lessTime--;
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }, 1, 1, TimeUnit.SECONDS);
                }
                break;
            case 17:
                // Stores the submitted phone and the code still in the field as the saved
                // password; getToken later reads that password back from preferences.
                SPUtil.saveToSP(this, "phonenumber", loginNum);
                SPUtil.saveToSP(this, "password", etLoginPwd.getText().toString().trim());
                mLoginBean = (LoginBean) data;
                // Passed through ObjectIsEmpty.isEmpty before any getter is read.
                mLoginBean = (LoginBean) ObjectIsEmpty.isEmpty(mLoginBean, LoginBean.class);

                SPUtil.saveToSP(baseActivity, "password", etLoginPwd.getText().toString().trim());
                SPUtil.saveToSP(baseActivity, "CL_auid", mLoginBean.getAuid());
                // 保存用户类型
                SPUtil.saveToSP(baseActivity, "user_type", mLoginBean.getType());
                // If the number already belongs to the current store, the token request starts at
                // once. Otherwise a confirm dialog opens with request code 293, and
                // onActivityResult continues the flow.
                if (mLoginBean.isSamestore()) {
                    SPUtil.saveToSP(baseActivity, "store_code", mLoginBean.getStorecode());

                    setAlias(mLoginBean.getAuid());
                    getToken();
                } else {
                    startActivityForResult(new Intent(this, CommonSimpleDialog.class)
                            .putExtra("values", new String[]{"您好，您的手机号已经绑定到" + mLoginBean.getStorename() + "门店，需要切换到此门店吗 ？",
                                    getString(R.string.enter), getString(R.string.cancel)}), 293);

                }


                break;
            case 24:
                hideProgressBar(null);
                JsonElement json1 = (JsonElement) data;
                Gson gson1 = new Gson();
                // The raw JSON token response is mapped to TokenBean here, and its access and
                // refresh tokens are stored for later requests.
                TokenBean tokenBean = gson1.fromJson(json1, TokenBean.class);
                SPUtil.saveToSP(this, "CL_access_token", tokenBean.getAccess_token());
                SPUtil.saveToSP(this, "CL_refresh_token", tokenBean.getRefresh_token());
                // Three requests are started together. getLifePhone is also called again when user
                // info succeeds or fails, so request 38 can be sent twice, and its handler
                // finishes the activity.
                getIMToken();
                getUserInfo();
                getLifePhone();
                break;
            case 25:
                UserInfo obj = (UserInfo) data;
                if (obj != null) {
                    saveUser(obj);
                }
                getLifePhone();
                break;
            case 34: //获取融云token
                IMTokenBean imtoken = (IMTokenBean) data;
                // The IM ids, nickname, avatar and token are stored, and CL_auid is overwritten
                // with the value in this response before the chat connection opens.
                IMTokenBean tokenB = (IMTokenBean) ObjectIsEmpty.isEmpty(imtoken, IMTokenBean.class);
                SPUtil.saveToSP(this, "CL_auid", tokenB.getAuid());
                SPUtil.saveToSP(this, "im_userid", tokenB.getUserid());
                SPUtil.saveToSP(this, "im_nickname", tokenB.getNickname());
                SPUtil.saveToSP(this, "im_avatar", tokenB.getAvatar());
                SPUtil.saveToSP(this, "im_token", tokenB.getToken());
                RongChatUtil.getInstance().connect(this, tokenB.getToken());
                break;
            case 38: //个人助理的电话和号码
                JsonElement jsonElement = (JsonElement) data;
                // Both "phone" and "shopkeeperimuserid" must be in the response; JsonObject.get
                // returns null for a missing key, and the getAsString call would then throw.
                String lifephone = jsonElement.getAsJsonObject().get("phone").getAsString();
                String life_imtagrgit = jsonElement.getAsJsonObject().get("shopkeeperimuserid").getAsString();
                // Empty values leave the previously stored assistant phone and IM id in place.
                if (!TextUtils.isEmpty(lifephone)) {
                    SPUtil.saveToSP(this, "life_phone", lifephone);
                }

                if (!TextUtils.isEmpty(life_imtagrgit)) {
                    SPUtil.saveToSP(this, "life_imtagrgit", life_imtagrgit);
                }

                setResult(RESULT_OK, pageIntent);//假如是从“我的”里面进入了登录，就返回页面还是“我的”
                finish();
                break;
            case 256:
                ShopCartBean cart = (ShopCartBean) data;
                SPUtil.saveToSP(baseActivity, "cart_code", cart.getCart().getCartcode());
                SPUtil.saveToSP(baseActivity, "cart_num", cart.getCart().getNumber());
                finish();
                break;
            // Store save succeeded. The store code comes from the tag's identify value set in
            // doSaveStoreInfo, and the response carries the forum code. Listeners of the
            // change-user action are told by broadcast, while the activity closes later from the
            // cart response.
            case 293:

                getShopCartInfo();

                String storecode = (String) tag.getIdentify();
                SPUtil.saveToSP(baseActivity, "store_code", storecode);
                JsonElement json = (JsonElement) data;
                String forumcode = json.getAsJsonObject().get("forumcode").getAsString();
                SPUtil.saveToSP(baseActivity, "CL_forum_code", forumcode);

                setResult(RESULT_OK, pageIntent);//假如是从“我的”里面进入了登录，就返回页面还是“我的”
                Intent intent = new Intent();
                intent.setAction("com.elmerix.ixiaocun.edituser.CHANGEUSER_RECEIVED_ACTION");
                sendBroadcast(intent);
                break;
        }
    }

    /**
     * Requests the chat token as id 34; the success branch stores it and connects RongChatUtil.
     */
    private void getIMToken() {
        String requestUrl = Constant.IM_TOKEN;
        BeanRequest<IMTokenBean, DefaultXiaoCunServerError> request = new BeanRequest<>(this, 0,
                requestUrl, this, IMTokenBean.class);
        addRequestQueue(request, 34);
    }

    /**
     * 保存店铺信息
     */
    private void doSaveStoreInfo(String param) {
        String requestUrl = Constant.SAVE_STORE_INFO;
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, requestUrl,
                this);
        HashMap<String, String> pams = new HashMap<>();
        pams.put("storecode", param);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(pams));
        // Network-error handling is off for this request, unlike the SMS and login requests.
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(false).build(293);
        tag.setIdentify(param);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the store-switch dialog's confirmed result is handled. The Intent must be non-null
        // here, since getBooleanExtra is called on it.
        if (resultCode == RESULT_OK && requestCode == 293) {
            boolean res = data.getBooleanExtra("res", false);
            // "res" true means the switch was accepted: the login's store becomes the saved store
            // and a NeedToMainEvent is sent. On false, the store code already saved is submitted
            // again. Either way the alias and token steps follow.
            if (res) {
                SPUtil.saveToSP(this, "store_code", mLoginBean.getStorecode());
                doSaveStoreInfo(SPUtil.getString(this, "store_code"));
                EventManage.sendNeedToMainEvent(new NeedToMainEvent());
            } else {
                doSaveStoreInfo(SPUtil.getString(this, "store_code"));
            }
            setAlias(mLoginBean.getAuid());
            getToken();
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError xcError) {
        super.onResponseFailure(tag, error, xcError);
        if (tag.getReqId() == 16) {
            showToast(error == null ? "获取验证码失败,请稍后重试" : error.err_msg);
        } else if (tag.getReqId() == 17) {//登录失败的时候返回的消息
            // Ret codes 1001 and 1002 send the user to EditUserInfoActivity, with err_msg used as
            // the new CL_auid and JPush alias. Only 1001, which the code treats as an unregistered
            // user, clears stored data first.
            if (error != null && (error.ret_code == 1001 || error.ret_code == 1002)) {
                if (error.ret_code == 1001) {//表示未注册，去注册
                    SPUtil.CleanData(baseActivity);
                }
                SPUtil.saveToSP(baseActivity, "CL_auid", error.err_msg);
                // Phone and code are written again after CleanData so that the clear does not lose
                // them.
                SPUtil.saveToSP(baseActivity, "phonenumber", et_login_phone.getText().toString().trim());//防止清除之前保存的手机号和密码
                SPUtil.saveToSP(baseActivity, "password", etLoginPwd.getText().toString().trim());
                jumpToNextActivity(EditUserInfoActivity.class, true);
                setAlias(error.err_msg);
                Intent msgIntent = new Intent("com.elmerix.ixiaocun.edituser.CHANGEUSER_RECEIVED_ACTION");
                context.sendBroadcast(msgIntent);
            } else {
                showToast("登录失败,请确认验证码是否正确");
            }
        } else if (tag.getReqId() == 24) {
            showToast("获取权限信息失败,请稍后再试");
        } else if (tag.getReqId() == 33) {
            showToast("获取权限列表失败,请稍后再试");
        } else if (tag.getReqId() == 25) {
            // A failed profile request still continues to the assistant-phone step.
            getLifePhone();
        } else if (tag.getReqId() == 38) {
            // Even when the assistant-phone request fails, login completes and the screen returns
            // RESULT_OK.
            setResult(RESULT_OK, pageIntent);//假如是从“我的”里面进入了登录，就返回页面还是“我的”
            finish();
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that may still be running. Pending alias retries on mHandler are also
        // dropped so none reach a destroyed activity.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //Set Alias for JPush
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * 为JPush设置别名
     *
     * @param alias 当前登录者
     */
    private void setAlias(String alias) {
        if (!TextUtils.isEmpty(alias)) {
            // Empty aliases are ignored; the JPush call itself runs from mHandler.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    /**
     * Handles the JPush alias result. Code 0 sets the regist_jpush_alias flag in preferences, 6002
     * re-posts the same alias after 60 000 ms, and any other code is only logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0: //设置成功,修改SP中regist_jpush_alias为true
                    logs = "Set tag and alias success";
                    LogUtil.i(logs);
                    SPUtil.saveToSP(LoginActivity.this, "regist_jpush_alias", true);
                    break;
                case 6002: //延迟60秒来调用一次
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.i(logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.e(logs);
            }
        }

    };

    /**
     * Runs the JPush alias call for MSG_SET_ALIAS messages, with no tags, so that first attempts
     * and timed retries go through one path.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtil.d("Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    LogUtil.i("Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts performance tracing for this activity once the base onCreate has run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports the post-create event before the base class handles it; onPostResume, onStart
        // and onStop below follow the same pattern.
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
        // Tells the monitor the activity started, so it can track whether the app is in the
        // foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
