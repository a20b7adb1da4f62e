/*
 * Shows one list fragment per TABS entry under a RadioGroup tab bar. It switches by hiding and
 * showing, so each list is created at most once and then kept. The fragments array, the
 * "tab"+index tags and current together record which lists exist and which one is visible, and
 * only showTab changes them. The right title button opens the seller profile in publish mode.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.moudle.login.EditSellerInfoActivity;
import dev.elmerix.ixiaocun.moudle.trible.domain.MyActivityStatus;

/**
 * 我创建的: the activities the user started, one MyActivitysListFragment per tab (all, open,
 * closed). The title's "发布" publishes a new one, through the seller profile
 * (EditSellerInfoActivity "isPublish" goes on to PublishTribleActivity once it is complete).
 */
public class ActivityContentActivity extends BaseActivity {

    /**
     * This order fixes the tab order, the tab ids (index + 1) and the fragment tags; fragments has
     * one slot per entry.
     */
    private static final MyActivityStatus[] TABS = {MyActivityStatus.ALL, MyActivityStatus.OPENING, MyActivityStatus.CLOSED};

    private final MyActivitysListFragment[] fragments = new MyActivitysListFragment[TABS.length];
    /**
     * -1 matches no index, so the first showTab never returns early.
     */
    private int current = -1;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_activity_content;
    }

    @Override
    protected void initView() {
        initTitleBar("我创建的", 0, "发布");
        // Lists restored with the activity are taken back by their tags instead of made again.
        for (int i = 0; i < fragments.length; i++) {
            // Slots stay null for lists not yet created. The "tab"+i tag must match the one
            // showTab adds with.
            fragments[i] = (MyActivitysListFragment) getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_activity_content_tab);
        for (int i = 0; i < TABS.length; i++) {
            RadioButton tab = new RadioButton(this);
            // Ids start at 1 and the listener subtracts 1 to get the TABS index back, e.g. the
            // third tab has id 3 → index 2.
            tab.setId(i + 1);
            tab.setText(TABS[i].getName());
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.trible_tab_text));
            tabs.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
        }
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId - 1);
            }
        });
        // Checked after the listener is set, so this fires showTab(0) and the first list appears.
        tabs.check(1);
    }

    private void showTab(int tab) {
        if (tab == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every other existing list is hidden. A missing one stays null until its tab is first
        // chosen.
        for (int i = 0; i < fragments.length; i++) {
            if (i != tab && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = MyActivitysListFragment.getInstance(TABS[tab].getType(TABS[tab].value));
            transaction.add(R.id.fragment_container, fragments[tab], "tab" + tab);
        } else {
            transaction.show(fragments[tab]);
        }
        // commitAllowingStateLoss lets a switch go through after the state is saved instead of
        // throwing.
        transaction.commitAllowingStateLoss();
        current = tab;
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.bt_title_right) {
            startActivity(new Intent(this, EditSellerInfoActivity.class).putExtra("isPublish", true));
            doStartAnim();
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
