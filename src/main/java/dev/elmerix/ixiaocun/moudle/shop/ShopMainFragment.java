/*
 * Runs a shop home screen: a vertical hot-topic list whose header holds an image banner and a
 * four-column group grid, all reloaded by pull-to-refresh. getInstance seeds the group list and
 * banner data before any view exists. initView builds the list and header, which creates the
 * banner and grid adapter that setListener then dereferences, so initView must run first. A
 * refresh fires three Api calls and one queued cart request in parallel. Group results go to
 * MainActivity rather than straight to the grid, and updateGroupOneByActivity is the entry that
 * puts a group list into the grid. The cart result comes back through onResponseSuccess and is
 * saved with SPUtil.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.GroupListAdapter;
import dev.elmerix.ixiaocun.adapar.ShopHotAdapter;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseWebView;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.helper.GlideImageLoader;
import dev.elmerix.ixiaocun.entity.BannerEntity;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.entity.ShopHotEntity;
import dev.elmerix.ixiaocun.entity.response.BannerResponse;
import dev.elmerix.ixiaocun.entity.response.GetGroupOneResponse;
import dev.elmerix.ixiaocun.entity.response.ShopHotResponse;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.moudle.forum.ForumDetailActivity;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ShopCartBean;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopTopic;
import dev.elmerix.ixiaocun.moudle.trible.ActivityDetailActivity;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ShopMainFragment extends BaseFragment{
    @BindView(R.id.rlv_shop_hot)
    RecyclerView rlvShopHot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Banner banner;
    RecyclerView rlvGroup;
    GroupListAdapter groupListAdapter;
    private ShopHotAdapter shopHotAdapter;
    /**
     * Kept in step with banners: entry i is the image URL of banners.get(i), so a banner click
     * position indexes banners directly.
     */
    ArrayList<String> bannerImages = new ArrayList<>();
    /**
     * Handed by reference to GroupListAdapter in initGroup, so a list set by setInitData before
     * the view is built is what the grid first shows.
     */
    private List<GroupOneEntity> groups = new ArrayList<>();
    private List<BannerEntity> banners = new ArrayList<>();
    private List<ShopHotEntity> shopHots = new ArrayList<>();

    /**
     * Set by a cast in onAttach; the host must be a MainActivity or onAttach throws
     * ClassCastException.
     */
    MainActivity mMainActivity;

    /**
     * setInitData runs on the new instance before it is attached, so groups and the banner lists
     * are filled before initView reads them.
     */
    public static ShopMainFragment getInstance(List<GroupOneEntity> groupEntities, List<BannerEntity> bannerEntities) {
        ShopMainFragment fragment = new ShopMainFragment();
        fragment.setInitData(groupEntities, bannerEntities);
        return fragment;
    }

    public void setInitData(List<GroupOneEntity> initGroupData, List<BannerEntity> bannerEntities) {
        groups = initGroupData;
        dealBannerList(bannerEntities);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shop_main;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        initShopHot();
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Besides reloading, each pull also calls setInform on the host with the forum tab
                // and a count of 0.
                getInfo();
                mMainActivity.setInform(MainActivity.TAB_FOURM, 0);
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Builds the target from the same index the banner reports; an unknown jump value
                // yields an Intent with no component, and the check below skips it.
                Intent intent = getIntentByBanner(banners.get(position));
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });

        shopHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        groupListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GroupOneEntity groupEntity = (GroupOneEntity) groupListAdapter.getData().get(position);
                // The host always switches to the group tab, but only an entry whose code is
                // non-zero also calls goToGroup with that grid position.
                mMainActivity.setCurrentTab(MainActivity.TAB_GROUP);
                if (groupEntity.getCode() != 0) {
                    mMainActivity.goToGroup(position);
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // autoRefresh runs the refresh listener set in setListener, so the first load takes the
        // same path as a user pull.
        refreshLayout.autoRefresh();
    }

    private void initShopHot() {
        shopHotAdapter = new ShopHotAdapter(context, shopHots);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvShopHot.setLayoutManager(manager);
        // The header is built here, and getHeadView is where banner, rlvGroup and groupListAdapter
        // are created.
        shopHotAdapter.addHeaderView(getHeadView());
        rlvShopHot.setAdapter(shopHotAdapter);
    }

    private View getHeadView() {
        // Inflating against the list's parent with attachToRoot false gives the header correct
        // layout params without adding it; the adapter adds it as a header.
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_header_shop, (ViewGroup) rlvShopHot.getParent(), false);
        rlvGroup = (RecyclerView) view.findViewById(R.id.rlv_group);
        banner = (Banner) view.findViewById(R.id.banner);
        initBanner();
        initGroup();
        return view;
    }

    private void initBanner() {
        // Shows the images from setInitData with a 3000 ms delay; start is only called later, once
        // network banners arrive in getBannerPic.
        banner.setImageLoader(new GlideImageLoader())
                .setDelayTime(3000)
                .setImages(bannerImages);
    }

    private void initGroup() {
        // Four columns fit the eight items that dealGroupData produces at most (seven groups plus
        // one trailing entry), i.e. two full rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rlvGroup.setLayoutManager(gridLayoutManager);
        groupListAdapter = new GroupListAdapter(R.layout.item_shop_group, groups);
        rlvGroup.setAdapter(groupListAdapter);
    }

    @Override
    public void reQueryHttp() {
        super.reQueryHttp();
        getInfo();
    }

    /**
     * The four loads are dispatched one after another without waiting, and all of them call
     * finishRefresh when done. A JSONException from building the cart request is caught, and by
     * then the other three are already sent.
     */
    private void getInfo() {
        getBannerPic();
        getShopTopics();
        getGroup();
        try {
            getShopCartInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getShopCartInfo() throws JSONException {
        String url = Constant.SHOP_CART_INFO;
        // This fragment is the response listener, so the result returns through onResponseSuccess
        // or onResponseFailure.
        BeanRequest<ShopCartBean, DefaultXiaoCunServerError> request = new BeanRequest<>(baseActivity, url, this, ShopCartBean.class);
        JSONObject json = new JSONObject();
        // The body is sent as a single "content" parameter holding the JSON text {"kind":0}.
        json.put("kind", 0);
        request.setParam("content", json.toString());
        // Request id 256 is the value onResponseSuccess switches on to recognise the cart reply.
        baseActivity.addRequestQueue(request, 256);
    }

    private void getShopTopics() {
        Api.instance().getShopHot().subscribe(new ResponseSuberscriber<ShopHotResponse>() {
            @Override
            public void onNext(ShopHotResponse shopHotResponse) {
                super.onNext(shopHotResponse);
                if (shopHotResponse.getResult() != null) {
                    // Replaces the whole list data; a null result leaves the current topics
                    // showing.
                    shopHotAdapter.replaceData(shopHotResponse.getResult().getTopic());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getBannerPic() {
        Api.instance().getBanners().subscribe(new ResponseSuberscriber<BannerResponse>() {
            @Override
            public void onNext(BannerResponse bannerResponse) {
                super.onNext(bannerResponse);
                // A null result or an empty banner list keeps the images already shown instead of
                // clearing the carousel.
                if (bannerResponse.getResult() == null || bannerResponse.getResult().getBanner().size() <= 0)
                    return;
                dealBannerList(bannerResponse.getResult().getBanner());
                // The images must be handed to the banner again and start called to rebuild the
                // carousel.
                banner.setImages(bannerImages);
                banner.start();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void dealBannerList(List<BannerEntity> banner) {
        // Null leaves both lists as they were. Otherwise banners takes the caller's list itself,
        // and bannerImages is cleared and refilled in the same order.
        if (banner == null) return;
        bannerImages.clear();
        banners = banner;
        for (BannerEntity bannerEntity : banners) {
            bannerImages.add(bannerEntity.getImgurl());
        }
    }

    private void getGroup() {
        Api.instance().getOneGroup().subscribe(new ResponseSuberscriber<GetGroupOneResponse>() {
            @Override
            public void onNext(GetGroupOneResponse getGroupResponse) {
                super.onNext(getGroupResponse);
                if (getGroupResponse.getResult() == null) return;
                // The group list is passed to the host rather than into groupListAdapter here.
                mMainActivity.updateGroupOneList(getGroupResponse.getResult().getGroup());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void dealGroupData(List<GroupOneEntity> group) {
        // Null becomes a new empty list, which ends up holding only the trailing entry.
        List<GroupOneEntity> groupEntities = group != null ? group : new ArrayList<GroupOneEntity>();
        if (group != null && group.size() > 7) {
            // subList is a view backed by group, so the add below also inserts into group at index
            // 7. For 10 groups the grid gets the first 7 plus the trailing entry, 8 items in all.
            groupEntities = group.subList(0, 7);
        }
        // The trailing entry carries the label "所有分类" and the ic_group_more icon. With 3 groups
        // the grid shows 4 items, one row.
        groupEntities.add(new GroupOneEntity("所有分类", R.drawable.ic_group_more));
        groupListAdapter.replaceData(groupEntities);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, so the carousel does not rotate while the
        // fragment is stopped.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, using the class name as the page name.
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Topics reload on resume only while mShopTopics is null or empty; the cart info is
        // requested on every resume.
        if (mShopTopics == null || mShopTopics.size()==0){
            getShopTopics();
        }
        try {
            getShopCartInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    private List<ShopTopic> mShopTopics = null;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers hide/show switching, where onResume does not run.
        if (!hidden) {
            if (mShopTopics == null || mShopTopics.size()==0){
                getShopTopics();
            }
            try {
                getShopCartInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int unRead = SPUtil.getInt(baseActivity,"life_message_count");
            // The cart count is read from what the last cart reply saved. The request just sent is
            // asynchronous, so its number only appears on a later call.
            baseActivity.initTitleBar(getString(R.string.tab_life), R.drawable.home_scanning, R.drawable.home_message,R.drawable.home_sc, unRead , SPUtil.getInt(baseActivity,"cart_num"));
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        refreshLayout.finishRefresh();
        switch (tag.getReqId()) {
            // The id set in getShopCartInfo; the cart code and item count are stored so the title
            // bar can read "cart_num" later.
            case 256:
                ShopCartBean shopCartBean = (ShopCartBean) data;
                SPUtil.saveToSP(baseActivity, "cart_code", shopCartBean.getCart().getCartcode());
                SPUtil.saveToSP(baseActivity,"cart_num",shopCartBean.getCart().getNumber());
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // Only the refresh indicator is stopped; no request id gets its own failure handling.
        refreshLayout.finishRefresh();
        switch (tag.getReqId()) {

        }
    }


    @Override
    public <T> boolean backResults(T t) {
        return false;
    }


    private Intent getIntentByBanner(BannerEntity banner) {
        Intent intent = new Intent();
        // Routes by jump type, and within types 2 and 3 by the content format. For example, jump 3
        // with format 12 opens ShopTypeActivity with groupcode and type 12, while format 13 would
        // open ShopPacketActivity instead.
        switch (banner.getJump()) {
            case 1://H5
                intent.setClass(baseActivity, BaseWebView.class);
                intent.putExtra("startUrl", banner.getContent().getCode());
                break;
            case 2://单品
                // Format 22 opens the packet screen with the code as groupcode; any other format
                // treats the code as a product code.
                if (banner.getContent().getFormat() == 22) {
                    intent.setClass(baseActivity, ShopPacketActivity.class);
                    intent.putExtra("groupcode", banner.getContent().getCode());
                    intent.putExtra("type", banner.getContent().getFormat());
                } else {
                    intent.setClass(baseActivity, ShopDetailActivity.class);
                    intent.putExtra("productcode", banner.getContent().getCode());
                }
                break;
            case 3://集合
                if (banner.getContent().getFormat() == 11 || banner.getContent().getFormat() == 12) {
                    intent.setClass(baseActivity, ShopTypeActivity.class);
                    intent.putExtra("groupcode", banner.getContent().getCode());
                    intent.putExtra("type", banner.getContent().getFormat());
                } else {
                    intent.setClass(baseActivity, ShopPacketActivity.class);
                    intent.putExtra("groupcode", banner.getContent().getCode());
                    intent.putExtra("type", banner.getContent().getFormat());
                }
                break;
            case 4://帖子
                // Types 4 and 5 replace the intent outright. A jump value outside 1 to 5 matches
                // no case and returns the empty Intent, which the click handler ignores.
                intent = new Intent(baseActivity, ForumDetailActivity.class);
                intent.putExtra("postCode", banner.getContent().getCode());
                break;
            case 5://活动
                intent = new Intent(baseActivity, ActivityDetailActivity.class);
                intent.putExtra("activitycode", banner.getContent().getCode());
                break;
        }
        return intent;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds rlvShopHot and refreshLayout from the @BindView annotations to the view returned
        // by the base class.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    /**
     * Entry point for the host to push a fresh group list into the grid, trimmed and extended by
     * dealGroupData.
     */
    public void updateGroupOneByActivity(List<GroupOneEntity> groupEntities) {
        dealGroupData(groupEntities);
    }
}
