/*
 * Shows the user's orders as a row of equal-width tabs, one per ORDERSTATE value, above a content
 * frame that holds one OrderListFragment per tab. initView builds the tabs and takes back any
 * lists the fragment manager restored. initData picks the first tab from the extras. Every later
 * switch goes through changeTab, which keeps mFragments and mCurrent in step with what is on
 * screen.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.moudle.order.emnu.ORDERSTATE;

/**
 * My orders: one tab per ORDERSTATE (全部, 预约, 待付款, 待接单, 待确认, 已完成), each an
 * OrderListFragment of that tab. Extras "orderStatus" (ORDERSTATE type) and "position" (tab index)
 * choose the first tab.
 */
public class MyOrderActivity extends BaseActivity {

    private LinearLayout mTabs;
    /**
     * Indexed by tab position, with one slot per ORDERSTATE value; a slot stays null until that
     * tab is first shown or a restored fragment fills it.
     */
    private final OrderListFragment[] mFragments = new OrderListFragment[ORDERSTATE.values().length];
    /**
     * -1 matches no tab, so the first changeTab call with a valid position always goes through.
     */
    private int mCurrent = -1;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        initTitleBar("我的订单", 0, "");
        mTabs = (LinearLayout) findViewById(R.id.linear_my_order_tab);
        for (ORDERSTATE state : ORDERSTATE.values()) {
            // The click listener captures this final copy, so each tab switches to its own state's
            // position.
            final int position = state.value;
            TextView tab = new TextView(this);
            tab.setText(state.getName(state.getType(position)));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTab(position);
                }
            });
            // Width 0 with weight 1 shares the row equally among the tabs.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Lists restored with the activity are taken back by their tags instead of made again.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = (OrderListFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        int position = getIntent().getIntExtra("position", 0);
        String orderStatus = getIntent().getStringExtra("orderStatus");
        for (ORDERSTATE state : ORDERSTATE.values()) {
            // A null or unknown orderStatus matches no state and leaves the "position" extra (0 by
            // default) in force; if several states matched, the last one would win.
            if (state.getType(state.value).equals(orderStatus)) {
                position = state.value;
            }
        }
        changeTab(position);
    }

    /** Shows the list of tab position, made on first use and kept while the screen lives. */
    void changeTab(int position) {
        // Asking for the current tab or for a position outside the array does nothing, so a stray
        // value leaves the screen as it is.
        if (position == mCurrent || position < 0 || position >= mFragments.length) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The other lists are hidden, not removed, so each keeps its state when its tab comes
        // back.
        for (int i = 0; i < mFragments.length; i++) {
            if (i != position && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[position] == null) {
            mFragments[position] = OrderListFragment.getInstance(position);
            transaction.add(R.id.fl_my_order_content, mFragments[position], "tab" + position);
        } else {
            transaction.show(mFragments[position]);
        }
        transaction.commit();
        // The chosen tab gets main_color and the selected state; every other tab is reset to the
        // title colour.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(getResources().getColor(i == position ? R.color.main_color : R.color.title));
            tab.setSelected(i == position);
        }
        mCurrent = position;
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
