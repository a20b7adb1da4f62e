/*
 * Lets the user pick a store. The city list fills a spinner, choosing a city loads its stores, and
 * tapping a store saves it on the server and locally. City and store requests go through the
 * activity's request queue and come back to onResponseSuccess by request id, while the save uses
 * the Api observable. The saved store code, read from preferences, marks that store's row as
 * selected. After a save, the screen either returns RESULT_OK to its caller or opens MainActivity
 * on the home tab.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.entity.response.SaveStoreWithUserResponse;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.moudle.me.store.BaseStore;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.MyListView;

/**
 * 选择门店：城市列表、城市的门店，点门店保存。
 * isEdit 为 true 表示在门店编辑页（返回结果），false 表示在选择门店页面（保存后进入首页）。
 */
public class ChooseStoreActivity extends BaseActivity {
    /**
     * These request ids route the answers in onResponseSuccess.
     */
    private static final int REQ_CITY = 1;
    private static final int REQ_STORE = 2;

    @BindView(R.id.bt_title_left)
    TextView bt_title_left;
    @BindView(R.id.spin_store_citylist)
    Spinner mSpinStoreCitylist;
    @BindView(R.id.lv_store_list)
    MyListView mLvStoreList;

    private boolean isEdit;
    /**
     * These are parallel lists: the spinner shows cityNames, and the same index in cityCodes gives
     * the code to load stores for.
     */
    private final List<String> cityCodes = new ArrayList<>();
    private final List<String> cityNames = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;
    private CommonAdapter<BaseStore> storeAdapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_choose_store;
    }

    @Override
    protected void initView() {
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initTitleBar(getString(isEdit ? R.string.choose_store_edit : R.string.choose_store_title), 0, null);
        // The adapter is backed by cityNames itself, so clearing and refilling that list and then
        // calling notifyDataSetChanged updates the spinner.
        cityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinStoreCitylist.setAdapter(cityAdapter);
        storeAdapter = new CommonAdapter<BaseStore>(this, new ArrayList<BaseStore>(), R.layout.item_choose_store) {
            @Override
            public void convert(BaseViewHolder holder, BaseStore store, int position, ViewGroup parent) {
                holder.setText(R.id.tv_store_name, store.getName());
                holder.setText(R.id.tv_store_address, store.getAddress());
                // A row is marked when its code equals the store code saved in preferences.
                boolean current = store.getCode().equals(SPUtil.getString(context, SPUtil.STORE_CODE));
                holder.getView(R.id.tv_store_name).setSelected(current);
            }
        };
        mLvStoreList.setAdapter(storeAdapter);
        // Footer state 3 is set once, because the store list is not paged.
        mLvStoreList.setFooterState(3);
    }

    @Override
    protected void setListener() {
        mSpinStoreCitylist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes cityCodes, which is kept in step with the names
                // shown.
                getStores(cityCodes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mLvStoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This guard makes a position past the last store, such as the footer, do nothing.
                if (position < storeAdapter.getCount()) {
                    saveStore(storeAdapter.getItem(position));
                }
            }
        });
    }

    @Override
    protected void initData() {
        getCities();
    }

    @Override
    protected void reQueryHttp() {
        // A retry reloads the city list.
        getCities();
    }

    private void getCities() {
        showProgressBar(null);
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(this, Constant.STORE_CITY_LIST, this);
        // The city request sends an empty JSON object as its content.
        request.setParam("content", "{}");
        addRequestQueue(request, REQ_CITY);
    }

    private void getStores(String cityCode) {
        showProgressBar(null);
        ListRequest<BaseStore, DefaultXiaoCunServerError> request = new ListRequest<>(this, Constant.STORES_FOR_CITY, this, "store", BaseStore.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("citycode", cityCode);
        // The content becomes JSON of the form {"citycode": code}.
        request.setParam("content", new com.google.gson.Gson().toJson(params));
        addRequestQueue(request, REQ_STORE);
    }

    /**
     * 保存门店，门店信息和论坛存下来。
     */
    private void saveStore(final BaseStore store) {
        showProgressBar(null);
        Api.instance().saveStoreInfoWithUser(store.getCode()).subscribe(new ResponseSuberscriber<SaveStoreWithUserResponse>() {
            @Override
            public void onNext(SaveStoreWithUserResponse response) {
                super.onNext(response);
                hideProgressBar(null);
                // Preferences are written only after the server accepts, so a failed save keeps
                // the old store.
                SPUtil.saveToSP(context, SPUtil.STORE_CODE, store.getCode());
                SPUtil.saveToSP(context, SPUtil.STORE_NAME, store.getName());
                SPUtil.saveToSP(context, SPUtil.STORE_ADDRESS, store.getAddress());
                SPUtil.saveToSP(context, SPUtil.STORE_PHONE, store.getPhone());
                // The forum code is stored only when the reply carries one; otherwise the previous
                // value stays.
                if (response.getResult() != null && response.getResult().getForumcode() != null) {
                    SPUtil.saveToSP(context, SPUtil.CL_FORUM_CODE, response.getResult().getForumcode());
                }
                if (isEdit) {
                    setResult(RESULT_OK);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("position", MainActivity.TAB_HOME);
                    startActivity(intent);
                }
                finish();
                doFinishAnim();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure, only the progress bar is hidden, and the user stays on the list to
                // pick again.
                hideProgressBar(null);
            }
        });
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case REQ_CITY:
                // Both lists are cleared first so that a reload does not duplicate the cities.
                cityCodes.clear();
                cityNames.clear();
                // The answer is an object whose "city" array holds objects with a code and a name.
                JsonArray cities = ((JsonElement) data).getAsJsonObject().getAsJsonArray("city");
                for (JsonElement e : cities) {
                    JsonObject city = e.getAsJsonObject();
                    cityCodes.add(city.get("code").getAsString());
                    cityNames.add(city.get("name").getAsString());
                }
                cityAdapter.notifyDataSetChanged();
                break;
            case REQ_STORE:
                // The list request reads BaseStore items from the answer's "store" key.
                storeAdapter.setData((List<BaseStore>) data);
                break;
        }
    }

    @Override
    protected void processClick(View v) {
    }

    @OnClick(R.id.bt_title_left)
    public void onViewClicked(View view) {
        finish();
        doFinishAnim();
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
