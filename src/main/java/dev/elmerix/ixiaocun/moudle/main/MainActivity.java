/*
 * Hosts five tab fragments in one container. Each is created the first time it is selected and
 * afterwards only hidden and shown, while changeTab keeps the tab views' selection and the title
 * bar in step. On start it signs in as a guest when no auid is stored, saves the returned auid,
 * type, forum and store codes, then shows a tab, and opens store selection when no store code is
 * set. It also hands the first-level group list to the home and group pages, handles scan results
 * and forwards activity-level results to the added tabs.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseWebView;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.entity.response.LoginByGuestResponse;
import dev.elmerix.ixiaocun.event.NeedToMainEvent;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.moudle.life.LifeMessageActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopMainFragment;
import dev.elmerix.ixiaocun.moudle.shop.cart.ShoppingCartOrderActivity;
import dev.elmerix.ixiaocun.util.DeviceUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.mipca.MipcaActivityCapture;
import dev.elmerix.ixiaocun.widget.UnReadText;

/**
 * 主页面：底部五个标签（论坛、分类、生活、部落、我的），生活为首页。
 * 首次启动时以游客登录，未选门店时打开选择门店页面。
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_FOURM = 0;
    public static final int TAB_GROUP = 1;
    public static final int TAB_HOME = 2;
    public static final int TAB_TRIBE = 3;
    public static final int TAB_ME = 4;

    /**
     * Both arrays are indexed by the TAB_ constants, so index i in TAB_IDS, BADGE_IDS and
     * fragments refers to the same tab; reordering one means reordering the others.
     */
    private static final int[] TAB_IDS = {R.id.tv_main_tab_fourm, R.id.tv_main_tab_group,
            R.id.tv_main_tab_life, R.id.tv_main_tab_trible, R.id.tv_main_tab_me};
    private static final int[] BADGE_IDS = {R.id.un_main_tab_fourm, R.id.un_main_tab_group,
            R.id.un_main_tab_life, R.id.un_main_tab_trible, R.id.un_main_tab_me};

    /**
     * A slot stays null until its tab is first shown, restored or prebuilt, and every fragment
     * added here is tagged "tab" plus its index, which initView uses to find it again.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * Starts at -1 so the first changeTab call never matches it and is never skipped.
     */
    private int currentTab = -1;
    /**
     * Group and home pages are built from a copy of this list, so replacing it later does not
     * reach pages already made.
     */
    private List<GroupOneEntity> groupOneList = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Fragments restored by the system are taken back by their tags instead of made again.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
    }

    @Override
    protected void setListener() {
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // The tab pages send the user's auid, so a first run signs in as guest before showing them.
        if (TextUtils.isEmpty(SPUtil.getString(this, SPUtil.CL_AUID))) {
            loginByGuest();
        } else {
            start();
        }
    }

    /**
     * 显示标签页，没有门店时去选择门店。
     */
    private void start() {
        // With no "position" extra the home tab is shown.
        changeTab(getIntent().getIntExtra("position", TAB_HOME));
        if (TextUtils.isEmpty(SPUtil.getString(this, SPUtil.STORE_CODE))) {
            Intent intent = new Intent(this, ChooseStoreActivity.class);
            intent.putExtra("isEdit", false);
            startActivity(intent);
            doStartAnim();
        }
    }

    @Override
    protected void reQueryHttp() {
        // A re-query repeats the guest sign-in, and its success calls start again.
        loginByGuest();
    }

    /**
     * 退出登录后以本机游客继续。
     */
    @Override
    public void logout() {
        super.logout();
        loginByGuest();
    }

    /**
     * 游客登录：保存 auid、用户类型、论坛和门店，然后显示标签页。
     */
    private void loginByGuest() {
        Api.instance().loginByGuest(DeviceUtil.getDeviceId(this)).subscribe(new ResponseSuberscriber<LoginByGuestResponse>() {
            @Override
            public void onNext(LoginByGuestResponse response) {
                super.onNext(response);
                LoginByGuestResponse.Result result = response.getResult();
                // A reply with no result shows the error page and leaves saved values and tabs as
                // they were.
                if (result == null) {
                    showErrorPage(null, 0);
                    return;
                }
                SPUtil.saveToSP(MainActivity.this, SPUtil.CL_AUID, result.getAuid());
                SPUtil.saveToSP(MainActivity.this, SPUtil.USER_TYPE, result.getType());
                // Empty forum or store codes do not overwrite what is already saved.
                if (!TextUtils.isEmpty(result.getForumcode())) {
                    SPUtil.saveToSP(MainActivity.this, SPUtil.CL_FORUM_CODE, result.getForumcode());
                }
                if (!TextUtils.isEmpty(result.getStorecode())) {
                    SPUtil.saveToSP(MainActivity.this, SPUtil.STORE_CODE, result.getStorecode());
                }
                sendBroadcast(new Intent(ACTION_CHANGE_USER));
                // After logout this runs again, but changeTab skips the tab already showing.
                start();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showErrorPage(null, 0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls, such as start's position lookup, see the newest
        // intent.
        setIntent(intent);
        // Without the extra the current tab is kept rather than switching to home.
        if (intent.hasExtra("position")) {
            changeTab(intent.getIntExtra("position", TAB_HOME));
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left: // the home tab's scan icon
                startActivityForResult(new Intent(this, MipcaActivityCapture.class), NetConstant.OPEN_SCAN);
                break;
            case R.id.bt_title_right:
                startActivity(new Intent(this, LifeMessageActivity.class));
                doStartAnim();
                break;
            case R.id.bt_title_right_second:
                Intent intent = new Intent(this, ShoppingCartOrderActivity.class);
                intent.putExtra("cartcode", SPUtil.getString(this, SPUtil.CART_CODE));
                startActivity(intent);
                doStartAnim();
                break;
            default:
                // A click on a tab view selects the tab at the matching index, and ids matching no
                // tab are ignored.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == v.getId()) {
                        changeTab(i);
                    }
                }
                break;
        }
    }

    public void setCurrentTab(int tab) {
        changeTab(tab);
    }

    /**
     * 切换标签：已加入的页面隐藏/显示，第一次选中时加入。
     */
    public void changeTab(int tab) {
        // Example: tab 5 or -1 is ignored, and so is tapping the tab already showing, so the
        // transaction and title refresh do not run again.
        if (tab < 0 || tab >= fragments.length || tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Other existing pages are hidden, not removed, so each keeps its views and state.
            if (i != tab && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = newTabFragment(tab);
            transaction.add(R.id.fl_main_content, fragments[tab], "tab" + tab);
        } else {
            transaction.show(fragments[tab]);
        }
        // Done at once: goToGroup right after setCurrentTab needs the group page's views.
        transaction.commitNowAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        initTabTitle(tab);
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_FOURM:
                return new FourmFragment();
            case TAB_GROUP:
                // Before updateGroupOneList has run, groupOneList is empty, so these pages start
                // with no groups.
                return GroupFragment.getInstance(new ArrayList<>(groupOneList));
            case TAB_HOME:
                return ShopMainFragment.getInstance(new ArrayList<>(groupOneList), null);
            case TAB_TRIBE:
                return new TribeFragment();
            // Only TAB_ME reaches default, because changeTab rejects out-of-range indexes before
            // calling this and updateGroupOneList passes TAB_GROUP.
            default:
                return new MeFragment();
        }
    }

    private void initTabTitle(int tab) {
        String title = ((TextView) findViewById(TAB_IDS[tab])).getText().toString();
        if (tab == TAB_HOME) {
            // Home shows a fixed title with scan, message and cart icons and the saved
            // life-message and cart counts, while other tabs use the tab view's own text.
            initTitleBar(getString(R.string.tab_life), R.drawable.home_scanning, R.drawable.home_message,
                    R.drawable.home_sc, SPUtil.getInt(this, SPUtil.LIFE_MESSAGE_COUNT), SPUtil.getInt(this, SPUtil.CART_NUM));
        } else {
            initTitleBar(title, null, null);
        }
    }

    /**
     * 标签上的提示数字，0 隐藏。
     */
    public void setInform(int tab, int count) {
        // tab indexes BADGE_IDS directly, so it must be one of the TAB_ constants.
        UnReadText badge = (UnReadText) findViewById(BADGE_IDS[tab]);
        // Example: a count of 3 sets "3", while 0 or a negative count sets an empty string.
        badge.setNum(count > 0 ? String.valueOf(count) : "");
    }

    /**
     * 打开分类页的第 position 个一级分组。
     */
    public void goToGroup(int position) {
        // Does nothing while the group page has never been made. After setCurrentTab(TAB_GROUP) it
        // exists, because changeTab commits at once.
        if (fragments[TAB_GROUP] != null) {
            ((GroupFragment) fragments[TAB_GROUP]).setChoosePosition(position);
        }
    }

    /**
     * 新的一级分组交给首页和分类页，各拿一份（首页会在自己的列表后加"所有分类"）。
     * 分类页此时先隐藏着建好，它自己的首次加载在首页分组被点开之前就已完成。
     */
    public void updateGroupOneList(List<GroupOneEntity> groups) {
        if (groups == null) {
            return;
        }
        // Kept as a copy so later tabs are made from it even if the caller changes its own list.
        groupOneList = new ArrayList<>(groups);
        if (fragments[TAB_HOME] != null) {
            ((ShopMainFragment) fragments[TAB_HOME]).updateGroupOneByActivity(new ArrayList<>(groups));
        }
        if (fragments[TAB_GROUP] != null) {
            ((GroupFragment) fragments[TAB_GROUP]).updateGroupOneByActivity(new ArrayList<>(groups));
        } else {
            // With no group page yet, one is built from the new list and added hidden, so the
            // visible tab does not change.
            fragments[TAB_GROUP] = newTabFragment(TAB_GROUP);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, fragments[TAB_GROUP], "tab" + TAB_GROUP)
                    .hide(fragments[TAB_GROUP]).commitNowAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedToMain(NeedToMainEvent event) {
        changeTab(TAB_HOME);
    }

    /**
     * 扫码结果：网址在应用内网页打开，其他内容提示给用户。
     * 页面用 activity 发起的请求（如论坛详情），结果交给各标签页。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is handled; other results fall through to the
        // forwarding check below.
        if (requestCode == NetConstant.OPEN_SCAN && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("scanCode");
            // A false or missing "status" extra means nothing was recognised.
            if (!data.getBooleanExtra("status", false)) {
                showToast("未识别到二维码");
            } else if (URLUtil.isNetworkUrl(code)) {
                startActivity(new Intent(this, BaseWebView.class).putExtra("startUrl", code));
                doStartAnim();
            } else {
                showToast(code);
            }
        }
        // The support FragmentActivity puts a fragment's request index in the upper 16 bits of
        // codes started from fragments and delivers those results itself in super. Codes with
        // those bits clear come from the activity, and each is handed here to every added tab.
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
