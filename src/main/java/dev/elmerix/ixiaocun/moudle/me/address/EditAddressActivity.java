/*
 * Form for creating or editing one delivery address, and for deleting an existing one. initView
 * fills the form from the "address" extra, or from a blank AddressBean, and locks the default box
 * on when the user has no address yet. Tapping the area field starts a chain: counties for the
 * saved store code, a dialog to pick one, a request for that county's communities, and a second
 * dialog to pick a community. Saving validates the form and posts it as a JSON "content"
 * parameter; deleting posts the address code. Both outcomes adjust the ADDRESS_NUM count in SP and
 * return RESULT_OK. mAddress is the shared state: the dialogs write the area into it, and saving
 * reads it.
 */
package dev.elmerix.ixiaocun.moudle.me.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.moudle.me.address.domain.AddressBean;
import dev.elmerix.ixiaocun.util.PhoneUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增/编辑收货地址. Extras: "isAdd" (new address), "hasAddress" (false: the first address, which
 * is the default), "address" (the AddressBean edited). The area is chosen in two steps, a county
 * of the user's store and then a community of that county. The saved address is handed back as
 * "userAddr" with RESULT_OK.
 */
public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.linear_address_edit_main)
    LinearLayout mLinearAddressEditMain;
    @BindView(R.id.btn_address_edit_delete)
    Button mBtnAddressEditDelete;
    @BindView(R.id.et_address_edit_name)
    EditText mEtAddressEditName;
    @BindView(R.id.et_address_edit_phone)
    EditText mEtAddressEditPhone;
    @BindView(R.id.et_address_edit_area)
    EditText mEtAddressEditArea;
    @BindView(R.id.et_address_edit_address)
    EditText mEtAddressEditAddress;
    @BindView(R.id.cb_address_edit_default)
    CheckBox cb_address_edit_default;

    /**
     * True when the extra is absent, so a launch with no extras opens an empty "新增地址" form.
     */
    private boolean isAdd;
    /**
     * Never null after initView; it holds the edited address's code and the area picked through
     * the dialogs.
     */
    private AddressBean mAddress;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void initView() {
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        mAddress = getIntent().getParcelableExtra("address");
        if (mAddress == null) {
            mAddress = new AddressBean();
        }
        initTitleBar(isAdd ? "新增地址" : "编辑地址", 0, "保存");
        // Not focusable, so a tap reaches the click handler and opens the county chooser instead
        // of a keyboard; the area can only be set through the dialogs.
        mEtAddressEditArea.setFocusable(false);
        // Delete is offered only for an existing address, since it needs the address code.
        mBtnAddressEditDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            mEtAddressEditName.setText(mAddress.getName());
            mEtAddressEditPhone.setText(mAddress.getPhone());
            mEtAddressEditAddress.setText(mAddress.getDetail());
            showArea();
            cb_address_edit_default.setChecked(mAddress.isDefaulted());
        }
        // The first address is always the default one.
        if (!getIntent().getBooleanExtra("hasAddress", false)) {
            // This overrides the checked state copied from the edited address above, and disabling
            // the box keeps the user from unchecking it.
            cb_address_edit_default.setChecked(true);
            cb_address_edit_default.setEnabled(false);
        }
    }

    private void showArea() {
        // The area text appears only once a community code is set; with parts P, C, Co and Cm it
        // reads "P C Co Cm", and with an empty code it is cleared even when a county is already
        // set.
        mEtAddressEditArea.setText(TextUtils.isEmpty(mAddress.getCommunitycode()) ? "" :
                mAddress.getProvince() + " " + mAddress.getCity() + " " + mAddress.getCounty() + " " + mAddress.getCommunity());
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.btn_address_edit_delete, R.id.et_address_edit_area})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_address_edit_delete:
                JsonResultRequest<DefaultXiaoCunServerError> del = new JsonResultRequest<>(this, Constant.DEL_ADDRESS, this);
                // Sends {"addresscode": code}; the response goes to the shared save/delete branch,
                // which lowers ADDRESS_NUM.
                del.setParam("content", json("addresscode", mAddress.getCode()).toString());
                addRequestQueue(del, NetConstant.DEL_ADDRESS);
                break;
            case R.id.et_address_edit_area:
                JsonResultRequest<DefaultXiaoCunServerError> counties = new JsonResultRequest<>(this, Constant.QUERRY_CITYS_FOR_STORE, this);
                // The county list is limited to the store saved under "store_code"; its response
                // opens the first dialog.
                counties.setParam("content", json("storecode", SPUtil.getString(this, "store_code")).toString());
                addRequestQueue(counties, NetConstant.QUERRY_CITYS_FOR_STORE);
                break;
        }
    }

    @Override
    protected void processClick(View v) {
        // bt_title_right is the "保存" button set up by initTitleBar in initView.
        if (v.getId() == R.id.bt_title_right) {
            saveAddress();
        }
    }

    private void saveAddress() {
        String name = mEtAddressEditName.getText().toString().trim();
        String phone = mEtAddressEditPhone.getText().toString().trim();
        String detail = mEtAddressEditAddress.getText().toString().trim();
        // Checks run in order and stop at the first failure, with one toast each; an empty name
        // together with a bad phone shows only the name message.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入收货人姓名");
        } else if (!PhoneUtils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(mAddress.getCommunitycode())) {
            showToast("请选择所在小区");
        } else if (TextUtils.isEmpty(detail)) {
            showToast("请输入详细地址");
        } else {
            // The object starts with the name, and the other fields are added to it; a put error
            // is only printed, and the request is still sent.
            JSONObject content = json("name", name);
            try {
                content.put("phone", phone);
                content.put("countycode", mAddress.getCountycode());
                content.put("communitycode", mAddress.getCommunitycode());
                content.put("detail", detail);
                content.put("defaulted", cb_address_edit_default.isChecked());
                content.put("storecode", SPUtil.getString(this, "store_code"));
                // Only an update carries the addresscode of the record being changed.
                if (!isAdd) {
                    content.put("addresscode", mAddress.getCode());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Add and update post to different URLs but share the request id
            // NetConstant.ADD_ADDRESS, so a single response branch handles both.
            BeanRequest<AddressBean, DefaultXiaoCunServerError> request = new BeanRequest<>(this,
                    isAdd ? Constant.ADD_ADDRESS : Constant.UPDATE_ADDRESS, this, AddressBean.class);
            request.setParam("content", content.toString());
            addRequestQueue(request, NetConstant.ADD_ADDRESS);
            showProgressBar(null);
        }
    }

    /**
     * Builds a one-key JSON object; if put fails, the error is printed and the object is returned
     * without that key.
     */
    private static JSONObject json(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Lists the "name" of each entry and calls back with the chosen entry. */
    private void choose(String title, final JsonArray items, final DialogInterface.OnClickListener listener) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Each entry must be an object with a string "name"; the names keep the array's order.
            names[i] = items.get(i).getAsJsonObject().get("name").getAsString();
        }
        // The listener receives the tapped position, which is the same index into items because
        // names was built in that order.
        new AlertDialog.Builder(this).setTitle(title).setItems(names, listener).show();
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case NetConstant.QUERRY_CITYS_FOR_STORE: {
                // Expects an object holding a "county" array whose entries carry province, city,
                // name and code.
                final JsonArray counties = ((JsonElement) data).getAsJsonObject().getAsJsonArray("county");
                choose("选择区县", counties, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes counties in the same order as the names shown in the
                        // dialog.
                        com.google.gson.JsonObject county = counties.get(which).getAsJsonObject();
                        mAddress.setProvince(county.get("province").getAsString());
                        mAddress.setCity(county.get("city").getAsString());
                        mAddress.setCounty(county.get("name").getAsString());
                        // Any community picked earlier stays in mAddress until the second dialog
                        // is answered, and the area text is not refreshed yet.
                        mAddress.setCountycode(county.get("code").getAsString());
                        JsonResultRequest<DefaultXiaoCunServerError> comms = new JsonResultRequest<>(EditAddressActivity.this,
                                Constant.QUERRY_COMMUNTY_FOR_COUNTY, EditAddressActivity.this);
                        // Second step: the communities of the county just chosen; their response
                        // opens the community dialog.
                        comms.setParam("content", json("countycode", mAddress.getCountycode()).toString());
                        addRequestQueue(comms, NetConstant.QUERRY_COMMUNTY_FOR_COUNTY);
                    }
                });
                break;
            }
            case NetConstant.QUERRY_COMMUNTY_FOR_COUNTY: {
                // Expects a "community" array whose entries carry name and code.
                final JsonArray comms = ((JsonElement) data).getAsJsonObject().getAsJsonArray("community");
                choose("选择小区", comms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAddress.setCommunity(comms.get(which).getAsJsonObject().get("name").getAsString());
                        mAddress.setCommunitycode(comms.get(which).getAsJsonObject().get("code").getAsString());
                        // With the community code now set, showArea displays the full four-part
                        // area.
                        showArea();
                    }
                });
                break;
            }
            case NetConstant.ADD_ADDRESS:
            case NetConstant.DEL_ADDRESS: {
                // The launching intent is reused as the result, so the caller gets its own extras
                // back, plus "userAddr" after a save.
                Intent intent = getIntent();
                if (tag.getReqId() == NetConstant.ADD_ADDRESS) {
                    intent.putExtra("userAddr", (AddressBean) data);
                    // Only a new address raises the count; an update leaves it as it was.
                    if (isAdd) {
                        // The cart checks this count before checkout.
                        SPUtil.saveToSP(this, SPUtil.ADDRESS_NUM, SPUtil.getInt(this, SPUtil.ADDRESS_NUM) + 1);
                    }
                } else {
                    // A delete lowers the count by one, for example from 3 to 2.
                    SPUtil.saveToSP(this, SPUtil.ADDRESS_NUM, SPUtil.getInt(this, SPUtil.ADDRESS_NUM) - 1);
                }
                // Save and delete both return RESULT_OK; only a save adds "userAddr".
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
