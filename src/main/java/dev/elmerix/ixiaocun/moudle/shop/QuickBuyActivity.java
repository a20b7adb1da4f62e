/*
 * Screen that hosts QuickBuyFragment, built from the group list, selected position and parent
 * group passed as intent extras. The title bar's right button offers a phone call to the number
 * stored under "life_phone" once checkUserAuth passes. On Android M and later it first goes
 * through a permission check whose answer returns in regiestedCallBack, and on older versions it
 * shows the confirm dialog directly. Event bus handlers forward add-to-cart events to the fragment
 * and close the screen on NeedToMainEvent. The lifecycle overrides only report to the tracing
 * agent before or after calling super.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.entity.GroupTwoEntity;
import dev.elmerix.ixiaocun.event.EventAddToCart;
import dev.elmerix.ixiaocun.event.NeedToMainEvent;
import dev.elmerix.ixiaocun.util.DialogUtils;
import dev.elmerix.ixiaocun.util.PermissionUtils;
import dev.elmerix.ixiaocun.util.PhoneServerUtil;
import dev.elmerix.ixiaocun.util.SPUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class QuickBuyActivity extends BaseActivity implements
        PermissionUtils.PermissionRegisterCallBack, TraceFieldInterface {

    @BindView(R.id.bt_title_right)
    TextView tvTitleRight;
    /**
     * Set in initView, either to a fragment restored in fragment_container or to a new instance.
     */
    private QuickBuyFragment quickBuyFragment;
    private List<GroupTwoEntity> groupTwoEntities;
    private int selectPosition;
    private GroupOneEntity mGroupOneEntity;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_quick_buy;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // The extras use keys "key_group_two_list", "key_select_position" (default 0) and
            // "key_group_one". The parent group's name becomes the title, with a phone icon on the
            // right.
            groupTwoEntities = getIntent().getParcelableArrayListExtra("key_group_two_list");
            selectPosition = getIntent().getIntExtra("key_select_position", 0);
            mGroupOneEntity = getIntent().getParcelableExtra("key_group_one");
            initTitleBar(mGroupOneEntity.getName(), 0, R.drawable.ic_phone);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored with the activity is reused rather than added a second time.
        quickBuyFragment = (QuickBuyFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        if (quickBuyFragment != null) {
            return;
        }
        // A new fragment gets the same three intent values.
        quickBuyFragment = QuickBuyFragment.getInstance(groupTwoEntities, selectPosition, mGroupOneEntity);
        fragmentManager.beginTransaction().add(R.id.fragment_container, quickBuyFragment).commit();
    }

    @Override
    protected void setListener() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Nothing happens unless checkUserAuth returns true.
                if (baseActivity.checkUserAuth(baseActivity, null, 294)) {
                    // Runtime permissions start at API 23, so older devices skip the check and go
                    // straight to the confirm dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Request code 3 is the one regiestedCallBack matches.
                        PermissionUtils.checkPermission(QuickBuyActivity.this, 3, QuickBuyActivity.this);
                    } else {
                        DialogUtils.createTipDialog(context, getString(R.string.tip), "确认拨打" + SPUtil.getString(context, "life_phone") + "吗？", new DialogUtils.DialogOklListenrer() {
                            @Override
                            public void onOk() {
                                PhoneServerUtil.call(context, SPUtil.getString(context, "life_phone"));
                            }
                        }).show();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    public void regiestedCallBack(int mRequestCode, boolean mRequestRes) {
        // Only request code 3 is handled; other codes fall through with no action.
        switch (mRequestCode) {
            case 3:
                if (mRequestRes) {
                    showTipDialog();
                } else {
                    // When the check reports no permission, CALL_PHONE is requested again under
                    // the same code 3.
                    ActivityCompat.requestPermissions(baseActivity, new String[]{"android.permission.CALL_PHONE"}, 3);
                }
                break;
        }
    }

    private void showTipDialog() {
        // Reads the number from preferences each time, so the dialog shows the current stored
        // value.
        String content = "确认拨打" + SPUtil.getString(this, "life_phone") + "吗？";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_color));
        // Colors only the number: the prefix "确认拨打" is 4 characters and the suffix "吗？" is 2. For
        // example, a 5-digit number gives an 11-character string, and the span runs from 4 to 9,
        // covering exactly the digits.
        builder.setSpan(redSpan, 4, content.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        DialogUtils.createTipDialog(context, getString(R.string.tip), builder, new DialogUtils.DialogOklListenrer() {
            @Override
            public void onOk() {
                PhoneServerUtil.call(context, SPUtil.getString(context, "life_phone"));
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread. The null check covers events that arrive before initView sets
     * the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addToCart(EventAddToCart eventAddToCart) {
        if (quickBuyFragment != null) {
            quickBuyFragment.addToCart(eventAddToCart);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitEvent(NeedToMainEvent payFinishEvent) {
        // Any NeedToMainEvent closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after the base onCreate has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Reports the post-create event before handing over to the base class.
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
        // Start and stop are reported to the tracing agent's state monitor before the base call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
