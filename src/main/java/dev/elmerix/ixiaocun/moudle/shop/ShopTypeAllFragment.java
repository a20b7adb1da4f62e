/*
 * Shows every product group in a grid and sends each tap to the screen that fits the group's
 * format. initData queues request 150 and shows a progress bar. On success, onResponseSuccess
 * swaps mShopGroups for the returned list and passes it to the adapter, or shows an empty page. A
 * tap on a one-line or two-line group swaps in a ShopTypeFragment for that group. A self-choose or
 * package-choose group opens ShopPacketActivity instead. Every tap is also logged to analytics.
 * The host must be a ShopTypeActivity, because onAttach casts the context to it.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.shop.adapter.ShopGroupAdapter;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupEntity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品大类的全部展示
 */
public class ShopTypeAllFragment extends BaseFragment {

    @BindView(R.id.gv_shop_type_all)
    GridView mGvShopTypeAll;
    /**
     * Set in onAttach; the cast there throws ClassCastException if the host activity is any other
     * type.
     */
    private ShopTypeActivity mShopTypeActivity;

    ShopGroupAdapter mShopGroupAdapter = null;
    /**
     * Starts as an empty list so the adapter has something to show before the response arrives.
     * The response replaces this field, and the click handler reads the field, so tap positions
     * index into the latest list.
     */
    private List<ShopGroupEntity> mShopGroups = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shop_type_all;
    }

    /**
     * 重写当Fragment与Activity产生关联时调用(即依附之后)
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mShopTypeActivity = (ShopTypeActivity) context;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        // Shows the page title at full opacity; the group detail page later sets its own title at
        // opacity 0.
        mShopTypeActivity.refreshTitleAlpha("所有分类", 1.0f);
        mShopGroupAdapter = new ShopGroupAdapter(baseActivity, mShopGroups, R.layout.item_life_group);
        mGvShopTypeAll.setAdapter(mShopGroupAdapter);
        mGvShopTypeAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ////////// 用于检测“列表项”点击时间的代码段 Begin ////////////////////////
                NBSEventTraceEngine.onItemClickEnter(view, position,this);

                // Picks the destination from the group's format. A format that matches neither
                // branch opens nothing, but the tap is still logged below.
                if (mShopGroups.get(position).getFormat() == GROUPFORMATE.ONE_LINE.value || mShopGroups.get(position).getFormat() == GROUPFORMATE.TWO_LINE.value) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Replaces the shared container under the tag "ShopTypeFragment"; adding to
                    // the back stack lets Back return to this grid.
                    ft.replace(R.id.fragment_container, ShopTypeFragment.getInstance(mShopGroups.get(position).getCode()), "ShopTypeFragment");
                    ft.addToBackStack(null);
                    ft.commit();
                } else if (mShopGroups.get(position).getFormat() == GROUPFORMATE.SELF_CHOOSE.value || mShopGroups.get(position).getFormat() == GROUPFORMATE.PACKAGE_CHOOSE.value) {
                    Intent intent = new Intent(baseActivity, ShopPacketActivity.class);
                    // Sends the group's format as "type" and its code as "groupcode".
                    intent.putExtra("type", mShopGroups.get(position).getFormat());
                    intent.putExtra("groupcode", mShopGroups.get(position).getCode());
                    baseActivity.startActivity(intent);
                }

                // Runs for every tap, whichever branch was taken. Note the key is spelled
                // "formate".
                HashMap map_pkg = new HashMap<>();
                map_pkg.put("code", mShopGroups.get(position).getCode());
                map_pkg.put("name", mShopGroups.get(position).getName());
                map_pkg.put("formate", mShopGroups.get(position).getFormat());

                MobclickAgent.onEvent(context, "selection_grouplist_group_click", map_pkg);
                ////////// 用于检测“列表项”点击时间的代码段 End ////////////////////////
                NBSEventTraceEngine.onItemClickExit();
            }
        });

    }

    @Override
    protected void setListener() {
    }


    public static ShopTypeAllFragment getInstance(int type) {
        ShopTypeAllFragment fragment = new ShopTypeAllFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The request is queued first, then the progress bar is shown; each response callback
        // hides the bar again.
        getGroup();
        baseActivity.showProgressBar(this);
    }

    private void getGroup() {
        JSONObject json = new JSONObject();
        String url = Constant.SHOP_GROUP;
        ListRequest<ShopGroupEntity, DefaultXiaoCunServerError> request = new ListRequest<ShopGroupEntity, DefaultXiaoCunServerError>(baseActivity, url, this, "group", ShopGroupEntity.class);
        // Id 150 is the tag.getReqId() value that onResponseSuccess switches on.
        baseActivity.addRequestQueue(request, 150);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        baseActivity.hideProgressBar(this);

        switch (tag.getReqId()) {
            case 150:
                // A null or empty result shows the "nothing here" page and leaves the adapter
                // untouched. Otherwise the blank page is hidden and the adapter gets the new list.
                mShopGroups = (List<ShopGroupEntity>) data;
                if (mShopGroups == null || mShopGroups.size() == 0)
                    baseActivity.showNonePage(this, 0, "什么也没有~~");
                else {
                    baseActivity.hideBlankPage(this);
                    mShopGroupAdapter.setData(mShopGroups);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // Failure only hides the progress bar; the grid keeps whatever list it already had.
        baseActivity.hideProgressBar(this);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the root view exists fills mGvShopTypeAll from that view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
