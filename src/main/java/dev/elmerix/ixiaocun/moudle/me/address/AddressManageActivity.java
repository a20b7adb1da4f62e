/*
 * Shows the user's delivery addresses from the server and lets them be added, edited and deleted.
 * When the launching intent sets isChoose, tapping a row instead returns it to the caller. Every
 * onResume sends list request 295, and its success replaces mAddressBeanList, rebuilds
 * AddressAdapter and caches the first address and the count in shared preferences. Deleting is a
 * chain: a row's delete button stores the code in delAddressCode and opens the confirmation dialog
 * with request 305. A confirmed answer sends the delete request, also tagged 305, and its success
 * re-queries the list. Add and edit open EditAddressActivity with request 296, whose result is not
 * handled here; the reload comes from the next onResume.
 */
package dev.elmerix.ixiaocun.moudle.me.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.moudle.me.address.domain.AddressBean;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MySlipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址管理 AddressManageActivity
 */
@NBSInstrumented
public class AddressManageActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener, TraceFieldInterface{

    /**
     * List view whose rows can slide; AddressAdapter checks its canClick() before an edit tap
     * opens the editor.
     */
    private MySlipListView addressLv;
    /**
     * Replaced wholesale by each list response, and set to null when the response is null; row
     * clicks index into it by position, so it must stay the list the adapter was built from.
     */
    List<AddressBean> mAddressBeanList =new ArrayList<>();
    /**
     * Set only while rows are drawn: the last drawn row whose isSelected is true wins. It is never
     * cleared, so it can still hold a row from an earlier list, and it is what the back button
     * hands back (no result when it is null).
     */
    AddressBean mChoosedAddressBean;
    /**
     * Written by a row's delete button and read only when the dialog returns, so the delete is for
     * the row tapped last.
     */
    String delAddressCode = "";  //删除地址 定位
    /**
     * Read from the intent extra; when true, row sliding is stopped and a row tap returns that
     * address instead of doing nothing.
     */
    private boolean isChoose =false; //是否是选择地址：默认false 用于标志此页面的显示
    private TextView mTvAddressAdd;
    /**
     * Sent as ordercode with every list query; getStringExtra gives null when the extra is absent,
     * and that null is sent as is.
     */
    private String ordercode="";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    protected void initView() {
        initTitleBar("地址管理", Integer.valueOf(0), "");
        if(getIntent()!=null){
            isChoose = getIntent().getBooleanExtra("isChoose",false);
            ordercode = getIntent().getStringExtra("ordercode");
        }
        addressLv = (MySlipListView) findViewById(R.id.lv_address);
        if(isChoose)
            addressLv.setStopSlip(true);
        // The scroll callbacks this registers are all empty in this class.
        addressLv.setOnMyScrollListener(this,true,true);
        addressLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (isChoose) {
                    // Only same-city rows can be returned; for a row whose isSamecity() is false,
                    // the user gets a toast and stays on the page.
                    if(mAddressBeanList.get(position).isSamecity()){
                        //非同城禁用
                        Intent intent = getIntent();
                        intent.putExtra("userAddr", mAddressBeanList.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        showToast("非同城无法配送!");
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mTvAddressAdd = findTextView(R.id.tv_address_add);
        mTvAddressAdd.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume also refreshes the list after EditAddressActivity returns.
        querryUserAddress(ordercode);
    }

    /** 获取收货地址 */
    private void querryUserAddress(String ordercode) {
        String serverUrl = Constant.ADDRESS_LIST;
        // The list is read from the response's "address" key as AddressBean items; id 295 routes
        // the reply to onResponseSuccess.
        ListRequest<AddressBean, DefaultXiaoCunServerError> request = new ListRequest(this, serverUrl, this, "address", AddressBean.class);
        HashMap<String, String> paramMap = new HashMap<>();
        // The store code comes from shared preferences, so it must be saved there before this page
        // opens.
        paramMap.put("storecode", SPUtil.getString(this, "store_code"));
        paramMap.put("ordercode",ordercode);
        Gson gson = new Gson();
        // Both parameters travel as one JSON string under the single "content" parameter.
        request.setParam("content", !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap));
        addRequestQueue(request, 295);
    }

    @Override
    public <T> boolean backResults(T t) {
        // Always false.
        return false;
    }

    /** 处理页面上的点击事件 */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Back button: returns whichever address was last drawn as selected, even when the
            // page was not opened for choosing.
            case R.id.bt_title_left:
                //为了获取选中地址 (none selected: cancelled)
                Intent intent = getIntent();
                intent.putExtra("userAddr", mChoosedAddressBean);
                // RESULT_OK only when some drawn row was selected; otherwise RESULT_CANCELED with
                // a null userAddr.
                setResult(mChoosedAddressBean != null ? RESULT_OK : RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.tv_address_add:
                Intent addAddressIntent = new Intent(this, EditAddressActivity.class);
                // Tells the editor whether any address exists; false for both an empty list and a
                // null one.
                addAddressIntent.putExtra("hasAddress", (mAddressBeanList != null && mAddressBeanList.size() > 0));
                addAddressIntent.putExtra("isAdd", true);
                startActivityForResult(addAddressIntent, 296);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onResponseSuccess(ReqTag reqTag, Object results) {
        super.onResponseSuccess(reqTag, results);
        switch (reqTag.getReqId()) {
            case 295: {
                // Unchecked cast; a null result leaves the old adapter on screen but makes
                // mAddressBeanList null.
                mAddressBeanList = (List<AddressBean>)results;
                if (mAddressBeanList != null) {
                    addressLv.setAdapter(new AddressAdapter(this, mAddressBeanList, R.layout.item_address_list));
                }
                //此处将地址存入sp，以便后续访问
                if (mAddressBeanList != null && mAddressBeanList.size()>0){
                    // Parts are joined with no separator, unlike the row text, which puts spaces
                    // between them; the first entry in server order becomes the cached default.
                    SPUtil.saveToSP(this,"default_address",mAddressBeanList.get(0).getProvince()
                    +mAddressBeanList.get(0).getCity()+mAddressBeanList.get(0).getCounty()+mAddressBeanList.get(0).getCommunity()+mAddressBeanList.get(0).getDetail());
                    SPUtil.saveToSP(this,"default_phone",mAddressBeanList.get(0).getPhone());
                    SPUtil.saveToSP(this,"default_name",mAddressBeanList.get(0).getName());
                }
                // A null list clears the cached default and sets the count to 0; an empty list
                // stores a count of 0 but leaves the old default_* values in place.
                if (mAddressBeanList ==null){
                    SPUtil.saveToSP(this,"default_address","");
                    SPUtil.saveToSP(this,"default_phone","");
                    SPUtil.saveToSP(this,"default_name","");
                    SPUtil.saveToSP(this,"address_num",0);
                }else {
                    SPUtil.saveToSP(this,"address_num",mAddressBeanList.size());
                }
                break;
            }
            case 305:{
                // Reached only when the delete request succeeds; re-querying redraws the list
                // without the removed row.
                querryUserAddress(ordercode);
            }
        }
    }

    /**
     * Fills each item_address_list row from an AddressBean and hooks up the row's edit and delete
     * buttons.
     */
    private class AddressAdapter extends CommonAdapter<AddressBean>{

        public AddressAdapter(Context context, List<AddressBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, final AddressBean itemData, int position, ViewGroup parent) {
            holder.setText(R.id.tv_address_username, itemData.getName());
            holder.setText(R.id.tv_address_userphone, itemData.getPhone());
            holder.getView(R.id.tv_address_isdefault).setVisibility(itemData.isDefaulted()?View.VISIBLE:View.GONE);
            // The same-city tag is inverted: it shows only for addresses that are not in the same
            // city.
            holder.getView(R.id.tv_address_samecity).setVisibility(itemData.isSamecity()?View.GONE:View.VISIBLE);
            holder.setText(R.id.tv_address_detail, itemData.getProvince()+" "+itemData.getCity()+" "+itemData.getCounty()+" "+itemData.getCommunity()+" "+itemData.getDetail());
            holder.getView(R.id.iv_address_choose).setVisibility(itemData.isSelected() ? View.VISIBLE : View.GONE);
            if (itemData.isSelected())
                mChoosedAddressBean = itemData;
            holder.getView(R.id.linear_address_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The editor opens only when addressLv.canClick() allows it.
                    if (addressLv.canClick()) {
                        Intent intent = new Intent(baseActivity, EditAddressActivity.class);
                        intent.putExtra("hasAddress", true);
                        // The row's bean is passed so the editor starts filled in; isAdd false
                        // marks an edit.
                        intent.putExtra("address", itemData);
                        intent.putExtra("isAdd", false);
                        startActivityForResult(intent, 296);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            //删除
            holder.getView(R.id.tv_address_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Kept in a field because the dialog's answer arrives later, in
                    // onActivityResult.
                    delAddressCode = itemData.getCode();
                    startActivityForResult(new Intent(AddressManageActivity.this, CommonSimpleDialog.class)
                            .putExtra("values", new String[]{"您确定要删除当前收货地址吗?", getString(R.string.delete), getString(R.string.cancel)}), 305);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a dialog closed with back, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 305: {
                    // The dialog answers RESULT_OK for both buttons; res is true only for delete.
                    if (data != null && data.getBooleanExtra("res", false)) {
                        deleteAddress(delAddressCode);
                    }
                    break;
                }
            }
        }
    }

    /** 删除收货地址 */
    private void deleteAddress(String addresscode) {
        String serverUrl = Constant.DEL_ADDRESS;
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest(this, serverUrl, this);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("addresscode",addresscode);
        Gson gson = new Gson();
        request.setParam("content", !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap));
        // Tagged 305 so that success triggers the reload in onResponseSuccess.
        addRequestQueue(request, 305, false);
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Starts tracing after the base onCreate has run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
