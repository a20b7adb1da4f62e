/*
 * Shows one product group: a header with image, name and description, then its products.
 * getInstance stores the group code, and initData sends it as JSON in request 151. On success, the
 * detail is stored, the title is set, and one of two prebuilt adapters is attached: a
 * single-column list for format 11, or a two-column grid otherwise. That adapter is filled and
 * gets a header. Both adapters route taps to itemClick. It opens ShopPacketActivity for package
 * products and ShopDetailActivity for the rest, and logs each tap. share and itemClick read the
 * stored detail. The host must be a ShopTypeActivity.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.ShopTypeOneAdapter;
import dev.elmerix.ixiaocun.adapar.ShopTypeTwoAdapter;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupDetail;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ShareUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组合商品展示
 */
@NBSInstrumented
public class ShopTypeFragment extends BaseFragment {


    /**
     * Null until response 151 succeeds. share checks for null, but itemClick dereferences it
     * directly.
     */
    ShopGroupDetail mShopGroupDetail;
    @BindView(R.id.rlv_group_detail)
    RecyclerView rlvGroup;
    ShopTypeOneAdapter shopTypeOneAdapter = null;
    ShopTypeTwoAdapter shopTypeTwoAdapter = null;
    ShopTypeActivity mTypeActivity;

    /**
     * 重写当Fragment与Activity产生关联时调用(即依附之后)
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a ShopTypeActivity.
        mTypeActivity = (ShopTypeActivity) context;
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shop_type;
    }


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {

        // Empty title with back, share and cart icons; the cart badge count is read from the
        // stored "cart_num" value.
        baseActivity.initTitleBar("", Integer.valueOf(R.drawable.nav_lift), Integer.valueOf(R.drawable.nav_share_new), Integer.valueOf(R.drawable.ic_shop_car), Integer.valueOf(0), Integer.valueOf(SPUtil.getInt(baseActivity, "cart_num")));
        // Both adapters start empty, and only one is ever attached, chosen in onResponseSuccess by
        // the group's format.
        shopTypeTwoAdapter = new ShopTypeTwoAdapter(context, R.layout.item_shopgroup_type2, new ArrayList<>());
        shopTypeOneAdapter = new ShopTypeOneAdapter(context, R.layout.item_shopgroup_type1, new ArrayList<>());
    }


    @Override
    protected void setListener() {

        // Both adapters share itemClick, so tap handling is the same in list and grid layouts.
        shopTypeTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(position);
            }
        });
        shopTypeOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(position);
            }
        });
    }

    private void itemClick(int position) {

        // A null product list, or a position past its end, does nothing and logs nothing.
        if (mShopGroupDetail.getProduct() != null && position < mShopGroupDetail.getProduct().size()) {
            // Package products open the package screen with the product code as "groupcode" and
            // type PACKAGE_CHOOSE. Every other kind opens the product detail screen.
            if (mShopGroupDetail.getProduct().get(position).getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {
                Intent intent = new Intent(context, ShopPacketActivity.class);
                intent.putExtra("groupcode", mShopGroupDetail.getProduct().get(position).getProductcode());
                intent.putExtra("type", GROUPFORMATE.PACKAGE_CHOOSE.value);
                baseActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(baseActivity, ShopDetailActivity.class);
                intent.putExtra("productcode", mShopGroupDetail.getProduct().get(position).getProductcode());
                baseActivity.startActivity(intent);
            }

            // Logs the group code with the tapped product's code for every handled tap.
            HashMap<String, String> map_pkg = new HashMap<String, String>();
            map_pkg.put("groupcode", mShopGroupDetail.getCode());
            map_pkg.put("productcode", mShopGroupDetail.getProduct().get(position).getProductcode());
            MobclickAgent.onEvent(context, "selection_groupinfo_product_click", map_pkg);
        }
    }


    /**
     * 分享接口
     */
    public void share() {

        // Before the detail arrives, or after a failed request, share does nothing. The "" +
        // prefix makes the title a String even when the name is null.
        if (mShopGroupDetail != null) {
            ShareUtils.doShare(baseActivity, "" + mShopGroupDetail.getName(), mShopGroupDetail.getDesc(), mShopGroupDetail.getShareurl(), mShopGroupDetail.getHeaderimgurl(), null);
        }
    }


    /**
     * The "groupcode" argument stored here is read back in initData.
     */
    public static ShopTypeFragment getInstance(String groupCode) {
        ShopTypeFragment fragment = new ShopTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupcode", groupCode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        try {
            // Needs arguments set through getInstance. If json.put throws JSONException, the
            // request is not queued and no progress bar is shown.
            getGroupDetail(getArguments().getString("groupcode"));
            baseActivity.showProgressBar(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getGroupDetail(String groupCode) throws JSONException {
        String url = Constant.SHOP_GROUP_DETAIL;
        BeanRequest<ShopGroupDetail, DefaultXiaoCunServerError> request = new BeanRequest<ShopGroupDetail, DefaultXiaoCunServerError>(baseActivity, url, this, ShopGroupDetail.class);
        JSONObject json = new JSONObject();
        json.put("groupcode", groupCode);
        // The body goes in one "content" parameter holding the JSON text, for example
        // {"groupcode":"<code>"}.
        request.setParam("content", NBSJSONObjectInstrumentation.toString(json));
        // Id 151 is the value matched in onResponseSuccess.
        baseActivity.addRequestQueue(request, 151);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        baseActivity.hideProgressBar(this);
        switch (tag.getReqId()) {
            case 151:
                mShopGroupDetail = (ShopGroupDetail) data;
                // Shows the group name with title opacity 0, unlike the all-groups page, which
                // uses 1.0.
                mTypeActivity.refreshTitleAlpha(mShopGroupDetail.getName(), 0f);

                // Only format 11 uses a vertical list; any other value falls through to the
                // two-column grid.
                if (mShopGroupDetail.getFormat() == 11) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    rlvGroup.setLayoutManager(linearLayoutManager);
                    rlvGroup.setAdapter(shopTypeOneAdapter);
                    // replaceData loads the products, then the header built from the same detail
                    // is added above them.
                    shopTypeOneAdapter.replaceData(mShopGroupDetail.getProduct());
                    shopTypeOneAdapter.addHeaderView(initHeadView(mShopGroupDetail));
                } else {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                    rlvGroup.setLayoutManager(gridLayoutManager);
                    rlvGroup.setAdapter(shopTypeTwoAdapter);
                    shopTypeTwoAdapter.replaceData(mShopGroupDetail.getProduct());
                    shopTypeTwoAdapter.addHeaderView(initHeadView(mShopGroupDetail));

                }
                break;
        }
    }


    // 头布局
    private View initHeadView(ShopGroupDetail mShopGroupDetail) {
        // Inflates against the RecyclerView's parent so layout params resolve, but does not attach
        // it; the adapter owns the header view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_shop_type_header, (ViewGroup) rlvGroup.getParent(), false);
        GlideImageView ivTopHeader = (GlideImageView) view.findViewById(R.id.iv_group_detail_title);
        ivTopHeader.setImageUrl(mShopGroupDetail.getHeaderimgurl());
        TextView tvSub = (TextView) view.findViewById(R.id.tv_group_detail_desc);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_group_detail_name);
        tvTitle.setText(mShopGroupDetail.getName());
        tvSub.setText(mShopGroupDetail.getDesc());

        return view;
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // Failure only hides the progress bar; mShopGroupDetail stays as it was, so share stays a
        // no-op if it is still null.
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
        // Fills rlvGroup from the root view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


}
