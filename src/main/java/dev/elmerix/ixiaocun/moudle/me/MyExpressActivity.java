/*
 * Hosts the three parcel tabs of this screen (awaiting pickup, picked up and sent) as fragments
 * inside linear_express_fragment. initView builds the three fragments, takes back any that the
 * fragment manager restored under the tags "tab0" to "tab2", adds the first one and wires the tab
 * and back clicks. processClick turns a tab click into changeTab. changeTab hides the shown
 * fragment, adds the chosen one on first use under the same tag scheme, shows it and recolours the
 * tab row through clearTabState. currentTabIndex is the state these calls share.
 */
package dev.elmerix.ixiaocun.moudle.me;

import android.os.Bundle;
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
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.util.ViewUtils;

/**
 * 我的快递
 */
@NBSInstrumented
public class MyExpressActivity extends BaseActivity implements TraceFieldInterface {

    private MyExpressFragment mMyExpressFragment_notGet, mMyExpressFragment_got;
    private MySendExpressFragment mMyExpressFragment_send;
    /**
     * Indexed by tab: 0 and 1 are MyExpressFragment with those type arguments, and 2 is the
     * sent-parcel list. The same index picks the label in tab_Tvs and the underline in tab_Lines.
     */
    private BaseFragment[] mFragments;

    private TextView[] tab_Tvs;
    private View[] tab_Lines;
    /**
     * These are read right after ViewUtils.initView(this), so they must be set by the time that
     * call returns.
     */
    private TextView tv_express_tab_notget, tv_express_tab_got, tv_express_tab_send;
    private View line_express_tab_notget, line_express_tab_got, line_express_tab_send;

    /**
     * Index of the fragment now shown. changeTab hides mFragments[currentTabIndex] before showing
     * another, so it has to name the visible one.
     */
    private int currentTabIndex = 0;   //当前所在的tab的index

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_express;
    }

    @Override
    protected void initView() {
        initTitleBar("快递", 0, null);
        ViewUtils.initView(this);
        if (getIntent() != null) {
            // The pkgNumber extra fills the format argument of express_noget. When the extra is
            // absent, getStringExtra gives null and the formatted text reads "null" in that place.
            tv_express_tab_notget.setText(getString(R.string.express_noget, getIntent().getStringExtra("pkgNumber")));
        }
        mMyExpressFragment_notGet = MyExpressFragment.getInstance(0);
        mMyExpressFragment_got = MyExpressFragment.getInstance(1);
        mMyExpressFragment_send = MySendExpressFragment.getInstance(2);
        mFragments = new BaseFragment[]{mMyExpressFragment_notGet, mMyExpressFragment_got, mMyExpressFragment_send};
        // Fragments restored with the activity are taken back by their tags instead of made again,
        // and the tab that was showing becomes the current one.
        for (int i = 0; i < mFragments.length; i++) {
            BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                mFragments[i] = restored;
                if (!restored.isHidden()) {
                    currentTabIndex = i;
                }
            }
        }

        tab_Tvs = new TextView[]{tv_express_tab_notget, tv_express_tab_got, tv_express_tab_send};
        tab_Lines = new View[]{line_express_tab_notget, line_express_tab_got, line_express_tab_send};

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only the first tab is added up front, and only when a restore has not already attached
        // it. The tag "tab0" matches the lookup above.
        if (!mFragments[0].isAdded()) {
            fragmentTransaction.add(R.id.linear_express_fragment, mFragments[0], "tab0");
        }
        fragmentTransaction.commit();
        // currentTabIndex is 0 unless another restored tab was showing; then this call goes back to
        // the first tab, otherwise it returns without changing anything.
        changeTab(0);

        // The activity itself is the click listener for the three tabs and the back button, and
        // processClick switches on their ids.
        bt_title_left = (TextView) findViewById(R.id.bt_title_left);
        tv_express_tab_notget.setOnClickListener(this);
        tv_express_tab_got.setOnClickListener(this);
        tv_express_tab_send.setOnClickListener(this);

        bt_title_left.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    //Fragment切换
    public void changeTab(int index) {
        //点击了不同的Tab时才切换
        if (currentTabIndex != index) {
            // Example: going from 0 to 2 hides mFragments[0], adds mFragments[2] as "tab2" if it
            // was never added, and shows it. It then sets currentTabIndex to 2 and paints label 2
            // blue with its underline, and the others gray without.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            //隐藏之前显示的fragment
            ft.hide(mFragments[currentTabIndex]);
            // A fragment is added once; later visits only show it, so its loaded list and page
            // counter stay alive while hidden.
            if (!mFragments[index].isAdded()) {
                ft.add(R.id.linear_express_fragment, mFragments[index], "tab" + index);
            }
            ft.show(mFragments[index]).commit();
            currentTabIndex = index;
            // Runs after currentTabIndex is updated, so the new tab is the one highlighted.
            clearTabState(currentTabIndex);
        }

    }

    //切换标签
    private void clearTabState(int currentTabIndex) {
        // The parameter shadows the field. Labels and underlines are walked in parallel, so
        // tab_Lines needs at least as many entries as tab_Tvs.
        for (int i = 0; i < tab_Tvs.length; i++) {
            if (i == currentTabIndex) {
                tab_Tvs[i].setTextColor(this.getResources().getColor(R.color.TC_blue1));
                tab_Lines[i].setVisibility(View.VISIBLE);
            } else {
                tab_Tvs[i].setTextColor(this.getResources().getColor(R.color.TC_gray1));
                tab_Lines[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left:
                // The back button closes the screen, then plays the exit animation.
                finish();
                doFinishAnim();
                break;
            case R.id.tv_express_tab_notget:
                changeTab(0);
                break;
            case R.id.tv_express_tab_got:
                changeTab(1);
                break;
            case R.id.tv_express_tab_send:
                changeTab(2);
                break;
        }
    }

    /**
     * The lifecycle overrides below only report the event to the tracing agent under this class
     * name and otherwise hand on to the superclass.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
