/*
 * Lets the user edit one profile item: the name, the signature, or a delivery address made of
 * building, unit and room. The "view" int extra picks the mode by matching an EditUserFragment
 * constant. initView shows the matching section, fills it from intent extras and attaches text
 * watchers. The right title button checks the input, writes it back into the launching intent and
 * finishes with RESULT_OK; the left button finishes without setting a result. The lifecycle
 * overrides report page and state events to Umeng and NBS.
 */
package dev.elmerix.ixiaocun.moudle.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.util.ViewUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

/**
 * 修改个人信息 Activity
 */
@NBSInstrumented
public class EditUserContentActivity extends BaseActivity implements TraceFieldInterface{

    private TextView title_name;
    private TextView bt_title_left;
    private TextView bt_title_right;
    private LinearLayout linear_name;
    private LinearLayout linear_signature;
    private LinearLayout linear_address;
    private EditText et_name;
    private EditText et_signature;
    private EditText et_building;
    private EditText et_unit;
    private EditText et_room;
    private View v_clean;
    private TextView tv_signature;
    /**
     * Mode read from the "view" extra in initView and read again in processClick to choose what to
     * return; if it matches none of the three constants, no section is shown and the right button
     * only hides the keyboard.
     */
    int viewId;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_content;
    }

    @Override
    protected void initView() {
        ViewUtils.initView(this);
        if(getIntent()!=null){
             // A missing extra gives 0.
             viewId = getIntent().getIntExtra("view",0);
            if(viewId== EditUserFragment.EDIT_NAME){
                title_name.setText("姓名");
                linear_name.setVisibility(View.VISIBLE);
                et_name.setText(getIntent().getStringExtra("name"));
                // The clear button is shown only if the prefilled name has non-space text, so "  "
                // leaves it as the layout set it.
                if(et_name.getText().toString().trim().length()>0){
                    v_clean.setVisibility(View.VISIBLE);
                }
            }else if(viewId== EditUserFragment.EDIT_SIGNATURE){
                title_name.setText("个性签名");
                linear_signature.setVisibility(View.VISIBLE);
                et_signature.setText(getIntent().getStringExtra("signature"));
                // The counter shows 30 minus the prefilled signature length, spaces included; a
                // 12-character signature shows "18", and a missing extra shows "30".
                tv_signature.setText(getIntent().getStringExtra("signature")!=null?(30-getIntent().getStringExtra("signature").length())+"":"30");

            }else if(viewId== EditUserFragment.EDIT_ADDRESS){
                title_name.setText("收货地址");
                linear_address.setVisibility(View.VISIBLE);
                et_building.setText(getIntent().getStringExtra("building"));
                et_unit.setText(getIntent().getStringExtra("unit"));
                et_room.setText(getIntent().getStringExtra("room"));

            }
        }

        // This watcher is attached in every mode, not only in signature mode.
        et_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit and not clamped here, so text longer than 30
                // characters gives a negative count such as "-2".
                tv_signature.setText((30-et_signature.getText().toString().length())+"");
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toggles the clear button as the name moves between blank and non-blank, which is
                // also how a tap on v_clean ends up hiding it.
                if(et_name.getText().toString().trim().length()>0){
                    v_clean.setVisibility(View.VISIBLE);
                }else {
                    v_clean.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The three click targets are registered on this activity; processClick tells them apart
        // by view id.
        bt_title_left.setOnClickListener(this);
        bt_title_right.setOnClickListener(this);
        v_clean.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * umeng 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same local class name, so each visit is
        // counted as one page.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object jsonObj) {
        super.onResponseSuccess(tag, jsonObj);
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError serverError, AbstractRequest.XiaoCunError error) {
        super.onResponseFailure(tag, serverError, error);
    }

    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.bt_title_left) {
            hideKeyboard();
            finish();
        } else if (v.getId() == R.id.bt_title_right) {
            hideKeyboard();
            // The launching intent is reused, so the returned intent still carries its earlier
            // extras, such as "view", next to the new values.
            Intent intent = getIntent();
            if(viewId==EditUserFragment.EDIT_NAME){
                if(!TextUtils.isEmpty(et_name.getText().toString().trim())){
                    // The check uses the trimmed text but the stored value is untrimmed, so " Li "
                    // is accepted and returned with its spaces.
                    intent.putExtra("name",et_name.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    showToast("请输入名称");
                }
            }else if(viewId==EditUserFragment.EDIT_SIGNATURE){
                // The signature is returned with no check, so empty text is accepted.
                intent.putExtra("signature", et_signature.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }else if(viewId==EditUserFragment.EDIT_ADDRESS) {
                // All three parts must be non-blank after trimming; unlike the name, they are also
                // returned trimmed.
                if (!TextUtils.isEmpty(et_building.getText().toString().trim())&&!TextUtils.isEmpty(et_unit.getText().toString().trim())&&!TextUtils.isEmpty(et_room.getText().toString().trim())) {
                    intent.putExtra("building", et_building.getText().toString().trim());
                    intent.putExtra("unit",et_unit.getText().toString().trim());
                    intent.putExtra("room",et_room.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    showToast("请输入完整的收货地址");
                }
            }


        }else if(v.getId()==R.id.v_clean){
            // Emptying the text fires the name watcher, which makes the clear button invisible.
            et_name.setText("");
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        // Always returns false.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after super.onCreate has run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    public void onPostCreate(Bundle savedInstanceState) {
        // The NBS event is recorded before the superclass handles post-create.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    public void onPostResume() {
        // Likewise recorded before super.onPostResume.
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());

        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The monitor learns of the start before the superclass runs onStart.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // The stop is reported before super.onStop, matching activityStarted in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
