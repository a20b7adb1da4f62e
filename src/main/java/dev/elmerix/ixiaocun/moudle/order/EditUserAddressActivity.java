/*
 * Changes the delivery address of one order. initView shows the contact and community from the
 * extras, pre-fills building, unit and room from SP, puts the "address" extra in the free-address
 * field, and chooses one of the two modes. The two radio buttons switch modes by enabling one set
 * of fields and disabling the other. commit validates the active mode, builds the request from the
 * order code and either building/unit/room or the free address, and posts it as JSON. On success
 * the address text built by commit goes back to the caller, together with the server's response as
 * JSON text.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.TextLinear;

import java.util.HashMap;

/**
 * The delivery address of an unpaid order, in its community: building / unit / room (kept in SP
 * comm_build, comm_unit, comm_room for the next order) or a free address. Extras "ordercode",
 * "name", "phone", "group" (community), "address". Returns RESULT_OK with "address" (the text now
 * on the order) and "delivery" (the server's DeliveryFree JSON).
 */
public class EditUserAddressActivity extends BaseActivity {

    @BindView(R.id.tl_edit_user_name)
    TextLinear mTlEditUserName;
    @BindView(R.id.tl_edit_user_phone)
    TextLinear mTlEditUserPhone;
    @BindView(R.id.tl_edit_user_group)
    TextLinear mTlEditUserGroup;
    @BindView(R.id.et_edit_user_build)
    EditText mEtEditUserBuild;
    @BindView(R.id.et_edit_user_unit)
    EditText mEtEditUserUnit;
    @BindView(R.id.et_edit_user_home)
    EditText mEtEditUserHome;
    @BindView(R.id.rb_edit_user_build)
    RadioButton mRbEditUserBuild;
    @BindView(R.id.et_edit_user_addr)
    EditText mEtEditUserAddr;
    @BindView(R.id.rb_edit_user_addr)
    RadioButton mRbEditUserAddr;
    @BindView(R.id.btn_edit_user_enter)
    Button mBtnEditUserEnter;

    /**
     * Set by commit before the request is sent, so the response handler can return the exact text
     * that was submitted.
     */
    private String mAddress;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_user_address;
    }

    @Override
    protected void initView() {
        initTitleBar("收货地址", 0, "");
        Intent intent = getIntent();
        mTlEditUserName.setSubText(intent.getStringExtra("name"));
        mTlEditUserPhone.setSubText(intent.getStringExtra("phone"));
        mTlEditUserGroup.setSubText(intent.getStringExtra("group"));
        mEtEditUserBuild.setText(SPUtil.getString(this, SPUtil.COMM_BUILD));
        mEtEditUserUnit.setText(SPUtil.getString(this, SPUtil.COMM_UNIT));
        mEtEditUserHome.setText(SPUtil.getString(this, SPUtil.COMM_ROOM));
        // With no saved building and a non-empty address extra, free-address mode is chosen; when
        // both are empty, building mode is.
        mEtEditUserAddr.setText(intent.getStringExtra("address"));
        // A saved home in the community is the usual choice; without one the free address is.
        chooseBuild(!TextUtils.isEmpty(mEtEditUserBuild.getText()) || TextUtils.isEmpty(mEtEditUserAddr.getText()));
    }

    /**
     * Sets both buttons and the enabled state of all four fields, so exactly one mode is active
     * and editable at a time.
     */
    private void chooseBuild(boolean build) {
        mRbEditUserBuild.setChecked(build);
        mRbEditUserAddr.setChecked(!build);
        mEtEditUserBuild.setEnabled(build);
        mEtEditUserUnit.setEnabled(build);
        mEtEditUserHome.setEnabled(build);
        mEtEditUserAddr.setEnabled(!build);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.rb_edit_user_build, R.id.rb_edit_user_addr, R.id.btn_edit_user_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_edit_user_build:
                chooseBuild(true);
                break;
            case R.id.rb_edit_user_addr:
                chooseBuild(false);
                break;
            case R.id.btn_edit_user_enter:
                commit();
                break;
        }
    }

    private void commit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ordercode", getIntent().getStringExtra("ordercode"));
        if (mRbEditUserBuild.isChecked()) {
            String build = mEtEditUserBuild.getText().toString().trim();
            String unit = mEtEditUserUnit.getText().toString().trim();
            String room = mEtEditUserHome.getText().toString().trim();
            // Unit is optional; building and room must both be filled in.
            if (build.isEmpty() || room.isEmpty()) {
                showToast("请填写楼号和门牌号");
                return;
            }
            map.put("building", build);
            map.put("unit", unit);
            map.put("room", room);
            // The values are saved before the request is sent, so they pre-fill the next order
            // even if this request fails.
            SPUtil.saveToSP(this, SPUtil.COMM_BUILD, build);
            SPUtil.saveToSP(this, SPUtil.COMM_UNIT, unit);
            SPUtil.saveToSP(this, SPUtil.COMM_ROOM, room);
            // For example, building "3", unit "2" and room "501" give "3幢2单元501室"; with an empty
            // unit the result is "3幢501室".
            mAddress = build + "幢" + (unit.isEmpty() ? "" : unit + "单元") + room + "室";
        } else {
            // The free-address mode leaves the values saved in SP untouched.
            mAddress = mEtEditUserAddr.getText().toString().trim();
            if (mAddress.isEmpty()) {
                showToast("请填写收货地址");
                return;
            }
            map.put("address", mAddress);
        }
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, Constant.EDIT_USER_ADDR, this);
        // The map is turned into a JSON object string through the Gson instrumentation wrapper and
        // sent as the "content" parameter.
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), map));
        addRequestQueue(request, NetConstant.EDIT_USER_ADDR);
        showProgressBar(null);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == NetConstant.EDIT_USER_ADDR) {
            Intent intent = new Intent();
            // mAddress holds the text built by the latest commit, which is the one this response
            // answers.
            intent.putExtra("address", mAddress);
            // The response element is turned back into JSON text, and the caller parses it as
            // needed.
            intent.putExtra("delivery", ((JsonElement) data).toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
