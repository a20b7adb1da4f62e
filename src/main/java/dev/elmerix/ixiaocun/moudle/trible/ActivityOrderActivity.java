/*
 * Hosts one fragment chosen by the "pagetype" intent extra: a user's sign-up page, an
 * offered-activity detail, or a seller's order detail in its normal or awaiting-confirmation form.
 * initView reads the extras, sets the title and builds the fragment, then adds it to the container
 * unless the FragmentManager has already restored one. onBackPressed lets the fragment registered
 * through setSelectedFragment consume the Back key first, while the title-bar button in onClick
 * skips that fragment. Results from started activities reach the hosted fragment through
 * onActivityResult, and the lifecycle overrides report to the tracing engine around their super
 * calls.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BackHandledFragment;
import dev.elmerix.ixiaocun.base.BackHandledInterface;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.domain.Deliver;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityDetail;

/**
 * @描述 活动报名、活动订单详情
 * <p>
 * pagetype 决定显示的 Fragment
 */

@NBSInstrumented
public class ActivityOrderActivity extends BaseActivity implements BackHandledInterface, TraceFieldInterface {
    /**
     * These four values are the accepted values of the "pagetype" extra, and initView compares
     * against them to pick the title and fragment.
     */
    public static final int DETAIL = 1; //活动内容
    public static final int JOIN = 2;  //活动报名
    public static final int SELLER_ORDER = 3; //卖家活动订单详情
    public static final int SELLER_TOCONFORM = 4; //卖家活动订单待确认状态详情
    /**
     * Set by a hosted BackHandledFragment through setSelectedFragment; while it is null, back
     * presses go straight to the back-stack handling.
     */
    private BackHandledFragment mBackHandedFragment;
    /**
     * Slot 0 holds the fragment shown in R.id.fragment_container and is the one that receives
     * forwarded activity results.
     */
    BaseFragment[] mFragments = new BaseFragment[2];

    private int pagetype = 0;
    private boolean hadIntercept;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // The awaiting-confirmation page closes the whole activity at once, ignoring both the
        // registered fragment and any back stack.
        if (pagetype == SELLER_TOCONFORM) {
            finish();
        } else {
            // The fragment's onBackPressed returns true when it consumed the key; otherwise a
            // non-empty back stack is popped by one entry, and an empty one falls to the default
            // Activity behaviour, which finishes the activity.
            if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.onBackPressed();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_activity_status;
    }

    @Override
    protected void initView() {
        bt_title_left = (TextView) findViewById(R.id.bt_title_left);
        bt_title_left.setOnClickListener(this);
        if (getIntent() != null) {
            // A missing extra defaults to JOIN, so a plain launch shows the sign-up page; every
            // extra is read, but JOIN uses activity, position and deliver, DETAIL only
            // activitycode, and the seller pages activitycode and orderno.
            pagetype = getIntent().getIntExtra("pagetype", JOIN);
            String activitycode = getIntent().getStringExtra("activitycode");
            String orderno = getIntent().getStringExtra("orderno");
            Deliver deliver = getIntent().getParcelableExtra("deliver");
            int position = getIntent().getIntExtra("position", 0);
            ActivityDetail activityDetail = getIntent().getParcelableExtra("activity");
            if (pagetype == JOIN) { //普通用户报名
                initTitleBar("活动报名", 0, "");
                mFragments[0] = ActivityJoinFragment.getInstance(activityDetail, position, deliver);
            } else if (pagetype == DETAIL) {
                initTitleBar("订单详情", 0, "");
                mFragments[0] = ActivityOfferedFragment.getInstance(activitycode, 1);
            } else if (pagetype == SELLER_ORDER) {  //卖家的待确认订单与已确定订单
                initTitleBar("订单详情", 0, "");
                mFragments[0] = ActivityOrderFragment.getInstance(activitycode, orderno, SELLER_ORDER);
            } else if (pagetype == SELLER_TOCONFORM) { //卖家的待确认事件类型
                initTitleBar("订单详情", 0, "");
                mFragments[0] = ActivityContentFragment.getInstance(activitycode, orderno, 1);
            }
        } else {
            mFragments[0] = new ActivityOfferedFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment into the
        // container, so that instance replaces the freshly built one in slot 0 and no second copy
        // is added.
        Fragment restored = fragmentManager.findFragmentById(R.id.fragment_container);
        if (restored instanceof BaseFragment) {
            mFragments[0] = (BaseFragment) restored;
        }
        if (restored == null) {
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            // The animations are set before add because they apply only to operations added after
            // this call in the same transaction.
            fTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            fTransaction.add(R.id.fragment_container, mFragments[0]);
            fTransaction.commit();
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        // Clicks routed here follow the same page-type and back-stack rules as the system Back
        // key.
        onBackPressed();
    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, and only while slot 0 is attached, so a fragment
        // that has not been added never receives them.
        if (resultCode == RESULT_OK) {
            if (mFragments != null && mFragments[0].isAdded()) {
                mFragments[0].onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch so the tracing engine records the
        // complete click.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_title_left: //标题栏返回
                // Unlike onBackPressed, the title-bar button does not ask the registered fragment
                // first: it finishes on the awaiting-confirmation page or with an empty back
                // stack, and otherwise pops one entry.
                if (pagetype == SELLER_TOCONFORM) {
                    finish();
                } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                } else {
                    getSupportFragmentManager().popBackStack();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
