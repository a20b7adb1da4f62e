/*
 * Hosts the activity-message list screen. initView sets the title, reads the "isBack" extra and
 * adds one ActivityMsgListFragment to the content container, unless a fragment is already there.
 * The title bar's left button either pops the back stack, finishes the activity, or goes to
 * MainActivity, depending on that flag. The lifecycle overrides report each stage to the NBS
 * tracing agent.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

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
import dev.elmerix.ixiaocun.moudle.main.MainActivity;

/**
 * <p>Description 活动消息列表</p>
 */
@NBSInstrumented
public class ActivityMsgActivity extends BaseActivity implements BackHandledInterface, TraceFieldInterface {

  /**
   * A single slot; initView fills it each time it runs, even when the add below is skipped.
   */
  BaseFragment[] fragments = new BaseFragment[1];

  /**
   * Defaults to true only when there are no extras. If extras exist but lack "isBack", getBoolean
   * returns false. For example, an intent carrying only some other key makes the back button open
   * MainActivity.
   */
  private boolean isBack = true;

  /**
   * Android calls this overload only for activities that persist across reboots. It just forwards
   * to the superclass.
   */
  @Override public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  @Override protected int setLayoutId() {
    return R.layout.activity_activity_msg;
  }

  @Override protected void initView() {
    initTitleBar("活动消息", 0, "");
    fragments[0] = new ActivityMsgListFragment();
    if (getIntent() != null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        isBack = bundle.getBoolean("isBack");
      }
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    // A fragment restored with the activity is reused rather than added a second time.
    if (fragmentManager.findFragmentById(R.id.linear_activity_msg_content) != null) {
      return;
    }
    FragmentTransaction fTransaction = fragmentManager.beginTransaction();
    // The animations must be set before add, so that they apply to the fragment added in the same
    // transaction.
    fTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
    fTransaction.add(R.id.linear_activity_msg_content, fragments[0]);
    fTransaction.commit();
  }

  @Override protected void setListener() {

  }

  @Override protected void initData() {

  }

  @Override protected void processClick(View v) {

  }

  /**
   * Only the title bar's left button is handled. The trace enter and exit calls surround the
   * switch, so every click is reported, whatever the view.
   */
  @Override public void onClick(View view) {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    switch (view.getId()) {

      case R.id.bt_title_left:
        if (isBack) {
          // If a fragment was pushed onto the back stack, going back pops it; with an empty stack,
          // the activity closes.
          int num = getSupportFragmentManager().getBackStackEntryCount();
          if (num > 0) {
            getSupportFragmentManager().popBackStack();
          } else {
            finish();
          }
        } else {
          // When isBack is false, the left button opens MainActivity rather than going back.
          jumpToNextActivity(MainActivity.class, false);
        }

        break;
      default:
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override protected void reQueryHttp() {

  }

  /**
   * Always reports that nothing was handled.
   */
  @Override public <T> boolean backResults(T t) {
    return false;
  }

  /**
   * The selected fragment is ignored.
   */
  @Override public void setSelectedFragment(BackHandledFragment selectedFragment) {

  }

  @Override protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Tracing starts after the superclass has run its own onCreate.
    NBSTraceEngine.startTracing(getClass().getName());
  }

  @Override public void onPostCreate(Bundle bundle) {
    // This and the next three hooks report to the agent before calling the superclass.
    NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
    super.onPostCreate(bundle);
  }

  @Override public void onPostResume() {
    NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
