/*
 * Hosts one of three fragments in a single container, picked by the "pagetype" intent extra:
 * community choice for a new user, profile editing, or authentication. initView finds restored
 * fragments by tag or builds new ones, then shows the one matching the page type. initData asks
 * for an access token with the saved user id and password when none is stored, tagging the request
 * with id 24. On success the tokens are saved and the page's fragment is shown again; on failure a
 * toast appears. Title bar clicks and key presses are forwarded to the attached fragments.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.login.domain.CommunityLocation;
import dev.elmerix.ixiaocun.moudle.login.domain.TokenBean;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ViewUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import java.util.Calendar;

@NBSInstrumented
public class EditUserInfoActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Page types read from the "pagetype" extra; initView and onResponseSuccess compare against
     * these, so any other value leaves the container empty.
     */
    public static final int EDIT_TYPE_NEWUSER = 0;
    public static final int EDIT_TYPE_EDITUSER = 1;
    public static final int EDIT_TYPE_AUTH = 2;
    /**
     * Request codes; changeIcon hands its flag to startActivityForResult, so the picker's result
     * comes back under the same code.
     */
    public static final int CHANGE_ICON = 0x111;
    public static final int CHANGE_GENDER = 0x112;
    public static final int CHOOSE_AUTH = 0x222;

    /**
     * Set in initView and then used by onResponseSuccess and onKeyDown without null checks, so
     * those calls rely on initView having run first.
     */
    public EditUserFragment editUserFragment;
    public ChooseCommunityFragment chooseCommunityFragment;

    public AuthFragment mAuthFragment;

    LinearLayout fragment_container;
    public CommunityLocation communityLocation;
    /**
     * One of the EDIT_TYPE_* values, falling back to EDIT_TYPE_NEWUSER when there is no intent or
     * no extra.
     */
    int pagetype;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_user;
    }

    @Override
    protected void initView() {
        ViewUtils.initView(this);
        if (getIntent() != null) {
            pagetype = getIntent().getIntExtra("pagetype", EDIT_TYPE_NEWUSER);
        } else {
            pagetype = EDIT_TYPE_NEWUSER;
        }

        // Fragments restored with the activity are reused; being added already, the isAdded()
        // checks below keep them in place instead of adding a second copy.
        FragmentManager manager = getSupportFragmentManager();
        editUserFragment = (EditUserFragment) manager.findFragmentByTag("EditUserFragment");
        chooseCommunityFragment = (ChooseCommunityFragment) manager.findFragmentByTag("ChooseCommunityFragment");
        mAuthFragment = (AuthFragment) manager.findFragmentByTag("AuthFragment");
        if (editUserFragment == null) {
            editUserFragment = EditUserFragment.getInstance(pagetype);
        }
        if (chooseCommunityFragment == null) {
            chooseCommunityFragment = ChooseCommunityFragment.getInstance(pagetype);
        }
        if (mAuthFragment == null) {
            mAuthFragment = AuthFragment.getInstance(pagetype);
        }

        // Both title buttons report to this activity's onClick, which forwards them to whichever
        // fragments are attached.
        bt_title_left = (TextView) findViewById(R.id.bt_title_left);
        bt_title_left.setOnClickListener(this);
        bt_title_right = (TextView) findViewById(R.id.bt_title_right);
        bt_title_right.setOnClickListener(this);

        fragment_container = (LinearLayout) findViewById(R.id.fragment_container);

        // Each branch uses the same tag string that the lookups above and onClick search for, so a
        // fragment added here can be found again after a restore.
        if (pagetype == EDIT_TYPE_AUTH) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            if (mAuthFragment.isAdded()) {
                fTransaction.replace(R.id.fragment_container, mAuthFragment, "AuthFragment");
            } else {
                fTransaction.add(R.id.fragment_container, mAuthFragment, "AuthFragment");
            }
            // A plain commit, unlike the one in onResponseSuccess, since this runs while the
            // activity is being set up.
            fTransaction.commit();
        } else if (pagetype == EDIT_TYPE_EDITUSER) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            if (editUserFragment.isAdded()) {
                fTransaction.replace(R.id.fragment_container, editUserFragment, "EditUserFragment");
            } else {
                fTransaction.add(R.id.fragment_container, editUserFragment, "EditUserFragment");
            }
            fTransaction.commit();
        } else if (pagetype == EDIT_TYPE_NEWUSER) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            if (chooseCommunityFragment.isAdded()) {
                fTransaction.replace(R.id.fragment_container, chooseCommunityFragment, "ChooseCommunityFragment");
            } else {
                fTransaction.add(R.id.fragment_container, chooseCommunityFragment, "ChooseCommunityFragment");
            }
            fTransaction.commit();
        }

    }

    /**
     * Empty: the title buttons get their listener in initView instead.
     */
    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        // The token is fetched only when no access token is saved; the progress bar stays until
        // either response callback hides it.
        if (TextUtils.isEmpty(SPUtil.getString(this, "CL_access_token"))) {
            getToken();//获取token
            showProgressBar(null);
        }

    }

    /**
     * Resume and pause are reported to the analytics agent so it can track time spent on this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void reQueryHttp() {

    }

    /**
     * 获取token
     */
    private void getToken() {
        // The client fields and the username appear both in the query string and as request
        // parameters; the username comes from the "CL_auid" preference and the password from the
        // "password" preference.
        String url = Constant.GET_TOKEN + "?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password";
        String pwd = SPUtil.getString(this, "password");
        url = url + "&username=" + SPUtil.getString(this, "CL_auid");
        if ("flavors_dev".equals("flavors_release")) {
            int d = Calendar.getInstance().get(Calendar.DATE);
            pwd = "PASSWORD_PREFIX" + (d > 9 ? d : ("0" + d)) + "0" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        }
        JsonElementRequest<DefaultXiaoCunServerError> req = new JsonElementRequest<>(this, url, this);
        req.setParam("client_id", "YOUR_CLIENT_ID");
        req.setParam("client_secret", "YOUR_CLIENT_SECRET");
        req.setParam("grant_type", "password");
        req.setParam("username", SPUtil.getString(this, "CL_auid"));
        req.setParam("password", pwd);
        // Id 24 is how onResponseSuccess and onResponseFailure recognise this token reply among
        // other requests.
        addRequestQueue(req, 24);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // The progress bar is hidden for every reply, before the request id is checked.
        hideProgressBar(null);
        if (tag.getReqId() == 24) {
            JsonElement json = (JsonElement) data;
            Gson gson = new Gson();
            // The JSON is mapped onto TokenBean through a wrapper around Gson.fromJson.
            TokenBean tokenBean = (TokenBean) NBSGsonInstrumentation.fromJson(gson, json, TokenBean.class);

            // Once the access token is saved, a later initData finds it and skips the token
            // request.
            SPUtil.saveToSP(this, "CL_access_token", tokenBean.getAccess_token());
            SPUtil.saveToSP(this, "CL_refresh_token", tokenBean.getRefresh_token());

            // Shows the page type's fragment again after the token arrives; for EDIT_TYPE_AUTH no
            // step is added, so the fragment shown by initView stays.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            if (pagetype == EDIT_TYPE_EDITUSER) {
                if (!editUserFragment.isAdded()) {
                    fTransaction.add(R.id.fragment_container, editUserFragment);
                } else {
                    fTransaction.replace(R.id.fragment_container, editUserFragment, "EditUserFragment");
                }
            } else if (pagetype == EDIT_TYPE_NEWUSER) {
                if (chooseCommunityFragment.isAdded()) {
                    fTransaction.replace(R.id.fragment_container, chooseCommunityFragment, "ChooseCommunityFragment");
                } else {
                    fTransaction.add(R.id.fragment_container, chooseCommunityFragment, "ChooseCommunityFragment");
                }
            }
            // Allowing state loss lets the transaction run even when the reply arrives after the
            // activity has saved its state.
            fTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        // Calls the base handler first, then hides the progress bar and shows a toast only for the
        // token request (id 24), asking the user to retry later.
        super.onResponseFailure(tag, error, clientError);
        hideProgressBar(null);
        if (tag.getReqId() == 24) {
            showToast("获取权限信息失败,请稍后重试");
        }
    }

    /**
     * Empty: onClick is overridden directly and does not call this.
     */
    @Override
    protected void processClick(View v) {
    }

    /**
     * Fragments are looked up by tag on every click rather than read from the fields, so only the
     * ones actually attached receive the click; each one's processClick decides what the button
     * means.
     */
    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler so the tracing library can time the click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.bt_title_left || v.getId() == R.id.bt_title_right) {
            LogUtil.d("============标题栏");
            EditUserFragment eFragment = (EditUserFragment) getSupportFragmentManager().findFragmentByTag("EditUserFragment");
            ChooseCommunityFragment cFragment = (ChooseCommunityFragment) getSupportFragmentManager().findFragmentByTag("ChooseCommunityFragment");
            AuthFragment aFragment = (AuthFragment) getSupportFragmentManager().findFragmentByTag("AuthFragment");

            if (eFragment != null) {
                eFragment.processClick(v);
            }
            if (cFragment != null) {
                cFragment.processClick(v);
            }
            if (aFragment != null) {
                aFragment.processClick(v);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Opens the picture picker limited to one image, using flag as the request code, with a
     * slide-in transition.
     */
    private void changeIcon(int flag) {
        startActivityForResult(new Intent(this, PickNativePics.class).putExtra("picsLimit", 1), flag);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public <T> boolean backResults(T t) {
        // Always returns false.
        return false;
    }

    /**
     * While the community chooser is attached, its onkeyDown result is returned as is, so the
     * activity's default handling, including back, is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //选择小区界面已添加时，按键事件交给它处理
        if (chooseCommunityFragment.isAdded()) {
            return chooseCommunityFragment.onkeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The tracing library starts a trace named after this class; the lifecycle overrides below
     * report each event to it, all of them before calling super except this one.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
