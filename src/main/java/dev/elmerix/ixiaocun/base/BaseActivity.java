package dev.elmerix.ixiaocun.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.List;

import butterknife.ButterKnife;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.domain.UserInfo;
import dev.elmerix.ixiaocun.moudle.login.LoginActivity;
import dev.elmerix.ixiaocun.moudle.me.store.BaseStore;
import dev.elmerix.ixiaocun.moudle.order.OrderStateDetailActivity;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.PermissionUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.inter.HttpResCallBack;
import dev.elmerix.ixiaocun.widget.UnReadText;

/**
 * Base of the app's screens.
 * <p>
 * onCreate: setContentView(setLayoutId()), ButterKnife.bind(this) (a class without a
 * _ViewBinding binds nothing), the common title bar views are looked up when the layout has them,
 * EventBus registration when the class has @Subscribe methods, then initView(), setListener(),
 * initData(). onDestroy cancels the requests added through addRequestQueue and unregisters.
 * <p>
 * Requests answer through onApiOnSuccess/onApiFailure, which call onResponseSuccess and
 * onResponseFailure with the request's ReqTag. The base handling hides the progress, shows the
 * network error page (or a toast) for a network failure, and toasts the server's err_msg when the
 * screen showed no message of its own.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener,
        AbstractRequest.ApiCallBack, HttpResCallBack {

    public static DisplayImageOptions imgOptionsDefault = ImageUtil.imgOptionsBig;
    public static DisplayImageOptions imgOptionsAvart66 = ImageUtil.getRoundedOptions(66);

    /** Broadcast the screens listen to when the signed-in user changes. */
    protected static final String ACTION_CHANGE_USER = "com.elmerix.ixiaocun.edituser.CHANGEUSER_RECEIVED_ACTION";

    protected Context context;
    protected BaseActivity baseActivity;
    /** Set by onRequestPermissionsResult: true when the last request was granted in full. */
    public boolean checkPermission;

    /** The common title bar (layout_title_bar); each is null when the layout has no such view. */
    protected View title_bar;
    protected TextView bt_title_left;
    protected TextView title_name;
    protected TextView bt_title_right;
    protected TextView bt_title_right_second;
    protected UnReadText tv_title_right_unRead;
    protected UnReadText tv_title_right_unRead2;
    protected View bt_title_divider_line;

    /** True while the title's left button is the default back button (left 0). */
    private boolean mTitleLeftBack;
    private Toast mToast;
    private int mToastCount;

    private static final String PAGE_PROGRESS = "common_page_progress";
    private static final String PAGE_NONE = "common_page_none";
    private static final String PAGE_ERROR = "common_page_error";
    private static final String PAGE_PAY = "common_page_pay";

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void processClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        baseActivity = this;
        super.onCreate(savedInstanceState);
        int layoutId = setLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);
        findTitleBar();
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        NetWorkApi.getInstance().cacelAll(getClass().getName());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mToast != null) {
            mToast.cancel();
        }
        super.onDestroy();
    }

    private boolean hasSubscriber() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void findTitleBar() {
        title_bar = findViewById(R.id.title_bar);
        bt_title_left = (TextView) findViewById(R.id.bt_title_left);
        title_name = (TextView) findViewById(R.id.title_name);
        bt_title_right = (TextView) findViewById(R.id.bt_title_right);
        bt_title_right_second = (TextView) findViewById(R.id.bt_title_right_second);
        tv_title_right_unRead = (UnReadText) findViewById(R.id.tv_title_right_unRead);
        tv_title_right_unRead2 = (UnReadText) findViewById(R.id.tv_title_right_unRead2);
        bt_title_divider_line = findViewById(R.id.bt_title_divider_line);
    }

    // ------------------------------------------------------------------ title bar

    /**
     * Sets the title bar. left and right are each null (hidden), an Integer drawable id (left 0 is
     * the default back button, which finishes the screen unless processClick already did), or a
     * String (empty hides the button). The buttons click to this activity's onClick unless the
     * screen set its own listener first.
     */
    public void initTitleBar(String title, Object left, Object right) {
        if (title_name != null) {
            title_name.setText(title);
        }
        mTitleLeftBack = left instanceof Integer && (Integer) left == 0;
        setTitleButton(bt_title_left, left, true);
        setTitleButton(bt_title_right, right, false);
        if (bt_title_right_second != null) {
            bt_title_right_second.setVisibility(View.GONE);
        }
        setBadge(tv_title_right_unRead, 0);
        setBadge(tv_title_right_unRead2, 0);
    }

    /**
     * Title bar with drawable buttons: left, right and a second right button (0 hides a right
     * button; left 0 is the back button), with unRead on the right button's badge and cartNum on
     * the second one's.
     */
    public void initTitleBar(String title, int left, int right, int rightSecond, int unRead, int cartNum) {
        if (title_name != null) {
            title_name.setText(title);
        }
        mTitleLeftBack = left == 0;
        setTitleButton(bt_title_left, left, true);
        setTitleButton(bt_title_right, right == 0 ? null : (Object) right, false);
        setTitleButton(bt_title_right_second, rightSecond == 0 ? null : (Object) rightSecond, false);
        setBadge(tv_title_right_unRead, right == 0 ? 0 : unRead);
        setBadge(tv_title_right_unRead2, rightSecond == 0 ? 0 : cartNum);
    }

    private void setTitleButton(TextView button, Object spec, boolean isLeft) {
        if (button == null) {
            return;
        }
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (spec == null || (spec instanceof String && TextUtils.isEmpty((String) spec))) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (spec instanceof Integer) {
            int resId = (Integer) spec;
            if (resId == 0) {
                button.setText(isLeft ? getString(R.string.title_back) : "");
            } else {
                button.setText("");
                button.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
            }
        } else {
            button.setText(spec.toString());
        }
        if (!button.hasOnClickListeners()) {
            button.setOnClickListener(this);
        }
    }

    /** setNum shows a count above 0 and hides the badge otherwise. */
    private void setBadge(UnReadText badge, int count) {
        if (badge != null) {
            badge.setNum(String.valueOf(count));
        }
    }

    public TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
        if (v.getId() == R.id.bt_title_left && mTitleLeftBack && !isFinishing()) {
            finish();
            doFinishAnim();
        }
    }

    // ------------------------------------------------------------------ requests

    /** Adds req to the queue tagged with reqId, grouped under this screen, with the network error page. */
    public void addRequestQueue(Request<?> req, int reqId) {
        addRequestQueue(req, reqId, true);
    }

    /**
     * Adds req to the queue tagged with reqId and grouped under this screen, so onDestroy cancels
     * it. handleNetworkError asks for the network error page when the request fails on the network.
     */
    public void addRequestQueue(Request<?> req, int reqId, boolean handleNetworkError) {
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName())
                .handleNetworkError(handleNetworkError).build(reqId);
        req.setTag(tag);
        NetWorkApi.getInstance().add(req);
    }

    @Override
    public void onApiOnSuccess(ReqTag tag, Object result) {
        if (isDestroyedNow()) {
            return;
        }
        onResponseSuccess(tag, result);
    }

    @Override
    public void onApiFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError errorType) {
        if (isDestroyedNow()) {
            return;
        }
        int toasts = mToastCount;
        onResponseFailure(tag, error, errorType);
        toastServerMessage(toasts, error);
    }

    /** Shows error.err_msg unless a toast was shown since toastCount or the screen is closing. */
    void toastServerMessage(int toastCount, XiaoCunServerError error) {
        if (toastCount == mToastCount && !isFinishing() && error != null && !TextUtils.isEmpty(error.err_msg)) {
            showToast(error.err_msg);
        }
    }

    int getToastCount() {
        return mToastCount;
    }

    private boolean isDestroyedNow() {
        return Build.VERSION.SDK_INT >= 17 && isDestroyed();
    }

    protected void onResponseSuccess(ReqTag tag, Object data) {
        hideProgressBar(null);
    }

    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError errorType) {
        hideProgressBar(null);
        handleNetworkFailure(null, tag, errorType);
    }

    static boolean isNetworkFailure(AbstractRequest.XiaoCunError errorType) {
        return errorType == AbstractRequest.XiaoCunError.NetworkError
                || errorType == AbstractRequest.XiaoCunError.NoConnectionError
                || errorType == AbstractRequest.XiaoCunError.TimeoutError;
    }

    void handleNetworkFailure(Fragment fragment, ReqTag tag, AbstractRequest.XiaoCunError errorType) {
        if (!isNetworkFailure(errorType)) {
            return;
        }
        if (tag != null && tag.isHandleNetworkError()) {
            showErrorPage(fragment, 0);
        } else {
            showToast(getString(R.string.network_error));
        }
    }

    /** Called again by the network error page's retry button. */
    protected void reQueryHttp() {
    }

    /** Retry of a network error page: fragment's reQueryHttp, or this screen's when it is null. */
    public void refreshHttp(BaseFragment fragment) {
        hideErrorPage(fragment);
        if (fragment != null) {
            fragment.reQueryHttp();
        } else {
            reQueryHttp();
        }
    }

    // ------------------------------------------------------------------ pages

    /**
     * The view a page of fragment is laid over: the fragment's own root (BaseFragment wraps its
     * layout in a FrameLayout), or this screen's content for null.
     */
    private ViewGroup pageHolder(Fragment fragment) {
        if (fragment != null) {
            View root = fragment.getView();
            if (root instanceof FrameLayout || root instanceof RelativeLayout) {
                return (ViewGroup) root;
            }
        }
        return (ViewGroup) findViewById(android.R.id.content);
    }

    private View findPage(ViewGroup holder, String key) {
        for (int i = 0; i < holder.getChildCount(); i++) {
            View child = holder.getChildAt(i);
            if (key.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Shows the page layoutId over fragment (or this screen), topPx below the holder's top. On
     * the whole screen a top of 0 or less keeps the title bar uncovered.
     */
    private View showPage(Fragment fragment, String key, int layoutId, int topPx) {
        ViewGroup holder = pageHolder(fragment);
        if (topPx <= 0 && holder.getId() == android.R.id.content && title_bar != null
                && title_bar.getVisibility() == View.VISIBLE) {
            topPx = title_bar.getHeight() > 0 ? title_bar.getBottom()
                    : getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        }
        topPx = Math.max(0, topPx);
        View page = findPage(holder, key);
        if (page == null) {
            page = LayoutInflater.from(this).inflate(layoutId, holder, false);
            page.setTag(key);
            holder.addView(page);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) page.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = topPx;
        page.setLayoutParams(params);
        page.setVisibility(View.VISIBLE);
        page.bringToFront();
        View progress = findPage(holder, PAGE_PROGRESS);
        if (progress != null && progress != page && progress.getVisibility() == View.VISIBLE) {
            progress.bringToFront();
        }
        return page;
    }

    private void hidePage(Fragment fragment, String key) {
        View page = findPage(pageHolder(fragment), key);
        if (page != null) {
            page.setVisibility(View.GONE);
        }
    }

    /** Loading indicator over fragment, or over this screen for null. Touches pass through. */
    public void showProgressBar(Fragment fragment) {
        showPage(fragment, PAGE_PROGRESS, R.layout.common_progress_page, -1);
    }

    public void hideProgressBar(Fragment fragment) {
        hidePage(fragment, PAGE_PROGRESS);
    }

    /** The "nothing here" page with text. */
    public void showNonePage(Fragment fragment, int topPx, String text) {
        View page = showPage(fragment, PAGE_NONE, R.layout.common_none_page, topPx);
        ((TextView) page.findViewById(R.id.common_none_page_tv)).setText(text);
    }

    public void hideBlankPage(Fragment fragment) {
        hidePage(fragment, PAGE_NONE);
    }

    /** The network error page; its button retries through refreshHttp. */
    public void showErrorPage(Fragment fragment, int topPx) {
        showErrorPage(fragment, topPx, getString(R.string.network_error), View.VISIBLE);
    }

    /** The error page with msg; buttonVisibility applies to the retry button. */
    public void showErrorPage(final Fragment fragment, int topPx, String msg, int buttonVisibility) {
        View page = showPage(fragment, PAGE_ERROR, R.layout.common_error_page, topPx);
        ((TextView) page.findViewById(R.id.common_error_page_tv)).setText(msg);
        View retry = page.findViewById(R.id.common_error_page_bt);
        retry.setVisibility(buttonVisibility);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHttp(fragment instanceof BaseFragment ? (BaseFragment) fragment : null);
            }
        });
    }

    /** Hides the error page and the payment result page. */
    public void hideErrorPage(Fragment fragment) {
        hidePage(fragment, PAGE_ERROR);
        hidePage(fragment, PAGE_PAY);
    }

    /**
     * Payment result page. Its buttons common_error_page_bt (success: view orders, otherwise:
     * query again) and common_error_page_tomain click to fragment (or this screen for null); the
     * service line calls phone.
     */
    public void showPayStatusPage(boolean success, Fragment fragment, int topPx, final String phone) {
        hidePage(fragment, PAGE_ERROR);
        View page = showPage(fragment, PAGE_PAY, R.layout.common_pay_page, topPx);
        ((ImageView) page.findViewById(R.id.common_error_page_img))
                .setImageResource(success ? R.drawable.ic_pay_success : R.drawable.ic_pay_fail);
        ((TextView) page.findViewById(R.id.common_pay_page_state))
                .setText(success ? R.string.pay_success : R.string.pay_unknown);
        ((TextView) page.findViewById(R.id.common_error_page_bt))
                .setText(success ? R.string.pay_to_orders : R.string.pay_query_again);
        TextView service = (TextView) page.findViewById(R.id.common_error_page_tv);
        service.setText(getString(R.string.pay_service_phone, phone == null ? "" : phone));
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.makeCall(BaseActivity.this, phone);
            }
        });
        View.OnClickListener owner = fragment instanceof View.OnClickListener
                ? (View.OnClickListener) fragment : this;
        page.findViewById(R.id.common_error_page_bt).setOnClickListener(owner);
        page.findViewById(R.id.common_error_page_tomain).setOnClickListener(owner);
    }

    /** The payment result page for a payment whose result could not be confirmed. */
    public void showPayErrorPage(Fragment fragment, int topPx, String phone) {
        showPayStatusPage(false, fragment, topPx, phone);
    }

    // ------------------------------------------------------------------ user

    /**
     * True when a user is signed in (SP user_type 1). Otherwise LoginActivity is started for
     * requestCode, from fragment when one is given, and false is returned.
     */
    public boolean checkUserAuth(Activity activity, Fragment fragment, int requestCode) {
        if (SPUtil.getInt(activity, SPUtil.USER_TYPE) == 1) {
            return true;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        doStartAnim();
        return false;
    }

    /** True when a user is signed in; otherwise opens LoginActivity and returns false. */
    public boolean checkLogin() {
        if (SPUtil.getInt(this, SPUtil.USER_TYPE) == 1) {
            return true;
        }
        toLogin();
        return false;
    }

    public void toLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        doStartAnim();
    }

    /** Stores the profile fields the screens read back from SharedPreferences. */
    public void saveUser(UserInfo user) {
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getAuid())) {
            SPUtil.saveToSP(this, SPUtil.CL_AUID, user.getAuid());
        }
        if (!TextUtils.isEmpty(user.getPhone())) {
            SPUtil.saveToSP(this, SPUtil.SP_PHONENUMBER, user.getPhone());
        }
        SPUtil.saveToSP(this, SPUtil.USERNAME, nonNull(user.getNickname()));
        SPUtil.saveToSP(this, SPUtil.USERAVART, nonNull(user.getAvatarurl()));
        SPUtil.saveToSP(this, SPUtil.CL_GENDER, nonNull(user.getGender()));
        SPUtil.saveToSP(this, SPUtil.USER_LEAVEL, user.getMemberlevel());
        SPUtil.saveToSP(this, SPUtil.ADDRESS_NUM, user.getAddressnum());
        BaseStore store = user.getStore();
        if (store != null) {
            if (!TextUtils.isEmpty(store.getCode())) {
                SPUtil.saveToSP(this, SPUtil.STORE_CODE, store.getCode());
            }
            SPUtil.saveToSP(this, SPUtil.STORE_NAME, nonNull(store.getName()));
            SPUtil.saveToSP(this, SPUtil.STORE_ADDRESS, nonNull(store.getAddress()));
            SPUtil.saveToSP(this, SPUtil.STORE_PHONE, nonNull(store.getPhone()));
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Signs the user out: the user's auid, type, tokens, profile and cart go; the store and its
     * forum stay. MainActivity goes on as the device's guest and then tells the screens by the
     * change-user broadcast.
     */
    public void logout() {
        String[] keys = {SPUtil.CL_AUID, SPUtil.USER_TYPE, SPUtil.CL_ACCESS_TOKEN, SPUtil.CL_REFRESH_TOKEN,
                SPUtil.CL_EXPIRES_IN, SPUtil.SP_PHONENUMBER, SPUtil.PWD, SPUtil.USER_INFO,
                SPUtil.USERNAME, SPUtil.USERAVART, SPUtil.IM_AVATAR, SPUtil.IM_TOKEN, SPUtil.IM_USERID,
                SPUtil.CL_GENDER, SPUtil.USER_LEAVEL, SPUtil.CART_CODE, SPUtil.CART_NUM,
                SPUtil.ADDRESS_NUM, SPUtil.DEFAULT_ADDRESS, SPUtil.DEFAULT_NAME, SPUtil.DEFAULT_PHONE,
                SPUtil.SELL_INFO_STATE};
        android.content.SharedPreferences.Editor editor =
                getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /** The order detail screen of an order, or null when code is empty. */
    public Intent getOrderDetailIntent(String code, int ordertype, int mark) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        Intent intent = new Intent(this, OrderStateDetailActivity.class);
        intent.putExtra("ordercode", code);
        intent.putExtra("ordertype", ordertype);
        intent.putExtra("mark", mark);
        return intent;
    }

    // ------------------------------------------------------------------ misc

    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
        mToastCount++;
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void jumpToNextActivity(Class<?> cls, boolean finishThis) {
        startActivity(new Intent(this, cls));
        doStartAnim();
        if (finishThis) {
            finish();
        }
    }

    /** Slide-in of the screen being opened. */
    public void doStartAnim() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /** Slide-out of the screen being closed. */
    public void doFinishAnim() {
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Records whether the request was granted (checkPermission), answers PermissionUtils'
     * callbacks, and hands requests made on this activity to its fragments too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkPermission = PermissionUtils.isAllGranted(grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode & 0xffff0000) == 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
