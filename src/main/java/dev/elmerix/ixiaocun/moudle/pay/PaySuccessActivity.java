/*
 * Payment result screen that titles itself, embeds a RecommendFragment under the buttons area and
 * wires two buttons: tv_ok closes the screen, tv_order_list opens MyOrderActivity on the "all"
 * tab. The lifecycle overrides report create, resume, start and stop events to the NBS tracing
 * agent around the usual super calls.
 */
package dev.elmerix.ixiaocun.moudle.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.ruffian.library.RTextView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.moudle.order.MyOrderActivity;
import dev.elmerix.ixiaocun.moudle.recommend.RecommendFragment;

@NBSInstrumented
public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.tv_ok)
    RTextView tvOk;
    @BindView(R.id.tv_order_list)
    RTextView tvOrderList;
    private RecommendFragment mRecommendFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView() {
        // The title text is the payment result label.
        initTitleBar("付款结果", 0, "");
        initRecommend();
    }

    /**
     * Adds the recommendation fragment once, under the tag "RecommendFragment", into
     * rl_fragment_container.
     */
    private void initRecommend() {
        //实例化Fragment的管理器
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored with the activity is reused rather than added a second time.
        mRecommendFragment = (RecommendFragment) fragmentManager.findFragmentByTag("RecommendFragment");
        if (mRecommendFragment != null) {
            return;
        }
        // getInstance builds a new fragment on every call.
        mRecommendFragment = RecommendFragment.getInstance();
        //通过管理器的beginTransaction()方法获取一个FragmentTransaction对象
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        //通过add()方法来添加fragment
        fTransaction.add(R.id.rl_fragment_container, mRecommendFragment, "RecommendFragment");
        // commit schedules the add rather than running it at once; the fragment is looked up by
        // the same tag string on the next call, so both strings must stay equal.
        fTransaction.commit();
    }


    @Override
    protected void setListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler is bracketed by onClickEventEnter and onClickEventExit so the
                // tracer records the click and its handler body.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tvOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(baseActivity, MyOrderActivity.class);
                // "all" and 0 are ORDERSTATE.ALL's type and value, so the order list opens on its
                // all-orders tab.
                intent.putExtra("orderStatus","all");
                intent.putExtra("position",0);
                baseActivity.startActivity(intent);
                // The screen stays in the back stack; only tv_ok or back closes it.
                baseActivity.doStartAnim();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after super.onCreate has run.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The NBS event is recorded before the superclass handles post-create; onPostResume
        // follows the same order.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);

    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }
    @Override
    public void onStart(){
        // Start and stop are reported to the state monitor before the superclass runs, keyed by
        // this class's name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
