/*
 * Each reQueryHttp queues two requests: the banner, whose reply sets the carousel and the three
 * entry badges, and page 1 of the activity feed. Replies come back by request id to
 * onResponseSuccess or onResponseFailure. For the feed, pageno, firstdatetime, canLoadMore,
 * loadingMore and reloadPending work together so that scrolling asks for one next page at a time,
 * and a reload asked for during one waits for it. Like taps send a request tagged with the row's
 * position, and its reply updates that row.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.BindView;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.MyViewPagerAdapter;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.moudle.trible.ActivityAdapter;
import dev.elmerix.ixiaocun.moudle.trible.ActivityContentActivity;
import dev.elmerix.ixiaocun.moudle.trible.ActivityDetailActivity;
import dev.elmerix.ixiaocun.moudle.trible.ActivityMsgActivity;
import dev.elmerix.ixiaocun.moudle.trible.ActivityOrderActivity;
import dev.elmerix.ixiaocun.moudle.trible.CommentsListActivity;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityDetail;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.ParentScrollListView;
import dev.elmerix.ixiaocun.widget.UnReadText;
import dev.elmerix.ixiaocun.widget.ptrlib.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部落 tab: the store's banners, the four entries (我创建的, 我参与的, 与我相关, 通知) with their
 * badges, and the feed of open activities (ActivityAdapter), paged as the page scrolls to its
 * end and reloaded by pulling down or on coming back. A join paid elsewhere
 * ("item_activity_efreshorder": "position", "sales") updates its row.
 */
public class TribeFragment extends BaseFragment implements ActivityAdapter.LikeClickListener {

    @BindView(R.id.vp_home_banner)
    ViewPager vp_trible_banner;
    @BindView(R.id.iv_home_banner)
    ImageView iv_trible_banner;
    @BindView(R.id.ll_home_banner)
    LinearLayout ll_trible_banner;
    @BindView(R.id.lv_trible)
    ParentScrollListView lv_trible;
    @BindView(R.id.list_view_with_empty_view_fragment_ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.linear_trible_tab)
    LinearLayout linear_trible_tab;
    @BindView(R.id.btn_trible_banner_mycreated)
    TextView btn_trible_banner_mycreated;
    @BindView(R.id.btn_trible_banner_myoffered)
    TextView btn_trible_banner_myoffered;
    @BindView(R.id.scroll_main_trible)
    ObservableScrollView scroll_main_trible;
    @BindView(R.id.btn_trible_banner_aboutme)
    TextView btn_trible_banner_aboutme;
    @BindView(R.id.un_trible_banner_aboutme)
    UnReadText un_trible_banner_aboutme;
    @BindView(R.id.btn_trible_banner_noties)
    TextView btn_trible_banner_noties;
    @BindView(R.id.un_trible_banner_noties)
    UnReadText un_trible_banner_noties;
    @BindView(R.id.un_trible_banner_mycreated)
    View un_trible_banner_mycreated;
    @BindView(R.id.linear_trible_none)
    LinearLayout linear_trible_none;

    private ActivityAdapter mAdapter;
    private List<ActivityDetail> mActivities = new ArrayList<>();
    /**
     * Taken from page 1's reply and sent with every later page, while page 1 itself sends an empty
     * value.
     */
    private String firstdatetime = "";
    /**
     * The page last asked for. Replies read it to choose between replacing and appending, so it
     * must match the request in flight.
     */
    private int pageno = 1;
    /** A further page may follow (the last one was full) and none is being loaded. */
    private boolean canLoadMore;
    /** A further page is being loaded; a reload asked for meanwhile waits for its reply. */
    private boolean loadingMore;
    /**
     * Set when a page-1 reload is asked for while a further page is loading, so that page's reply
     * or failure then starts the reload.
     */
    private boolean reloadPending;
    private boolean resumedOnce;
    private BroadcastReceiver mReceiver;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_trible;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        mAdapter = new ActivityAdapter(baseActivity, mActivities, R.layout.item_activity_list);
        mAdapter.setListener(this);
        lv_trible.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        btn_trible_banner_mycreated.setOnClickListener(this);
        btn_trible_banner_myoffered.setOnClickListener(this);
        btn_trible_banner_aboutme.setOnClickListener(this);
        btn_trible_banner_noties.setOnClickListener(this);
        lv_trible.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(baseActivity, ActivityDetailActivity.class);
                // The row index is passed as "position", the same key the receiver in onCreate
                // reads to find the row it updates.
                intent.putExtra("activitycode", mActivities.get(position).getCode());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        mPtrFrame.setPtrHandler(new PtrClassicFrameLayout.PtrHandler() {
            @Override
            public void onRefreshBegin(PtrClassicFrameLayout frame) {
                // Pull-down reloads the banner and page 1, the same as initData.
                reQueryHttp();
            }
        });
        scroll_main_trible.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                View content = scrollView.getChildAt(0);
                // The next page is asked for once the bottom of the content is reached. Example:
                // content 2000 px, scroll view 800 px and y 1200 give 2000 ≥ 2000, which triggers
                // it.
                if (canLoadMore && content != null && y + scrollView.getHeight() >= content.getHeight()) {
                    // Cleared before the request so further scroll events at the bottom don't ask
                    // again, and only the feed reply or a failed next page sets it back.
                    canLoadMore = false;
                    getActivityList(pageno + 1);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Positions outside the current list, such as after a reload shrank it, and
                // broadcasts without "sales" are ignored.
                int position = intent.getIntExtra("position", -1);
                if (position >= 0 && position < mActivities.size() && intent.hasExtra("sales")) {
                    ActivityDetail row = mActivities.get(position);
                    row.setSales(intent.getIntExtra("sales", row.getSales()));
                    // The entered count is set equal to the new sales figure and the row is marked
                    // as joined.
                    row.setEnternumber(row.getSales());
                    row.setEnterflag(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        // Registered on the host activity here and removed in onDestroy, so the receiver lives as
        // long as this fragment, including while its tab is hidden.
        baseActivity.registerReceiver(mReceiver, new IntentFilter("item_activity_efreshorder"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseActivity.unregisterReceiver(mReceiver);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        reQueryHttp();
    }

    @Override
    public void reQueryHttp() {
        getBanner();
        getActivityList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a detail, a join or a message: counts and badges may have changed.
        if (resumedOnce && !isHidden()) {
            reQueryHttp();
        }
        // Set after the check, so only resumes after the first one trigger a reload.
        resumedOnce = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity switches tabs by hiding and showing them, so this fires each time the tribe
        // tab is shown again.
        if (!hidden) {
            reQueryHttp();
        }
    }

    private void getBanner() {
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(baseActivity, Constant.GET_ACTIVITY_BANNER, this);
        request.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
        request.setParam("auid", SPUtil.getString(baseActivity, "CL_auid"));
        request.setParam("lastdatetime", SPUtil.getString(baseActivity, "activity_comment_time"));
        baseActivity.addRequestQueue(request, NetConstant.TRIBLE_BANNER, false);
    }

    private void getActivityList(int page) {
        // A page-1 request made while a later page is loading is deferred, not sent. Example: with
        // page 3 in flight, a pull-down sets reloadPending, then page 3's reply is discarded and
        // page 1 is asked for.
        if (page == 1 && loadingMore) {
            reloadPending = true;
            return;
        }
        pageno = page;
        // Page 1 never sets loadingMore, so only next-page loads cause a reload to be deferred.
        loadingMore = page > 1;
        ListPageRequest<ActivityDetail, DefaultXiaoCunServerError> request =
                new ListPageRequest<>(baseActivity, Constant.ACTIVITY_LIST, this, "activity", ActivityDetail.class);
        request.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
        request.setParam("auid", SPUtil.getString(baseActivity, "CL_auid"));
        request.setParam("firstdatetime", page == 1 ? "" : firstdatetime);
        request.setParam("pageno", "" + page);
        baseActivity.addRequestQueue(request, NetConstant.TRIBLE_FEED);
    }

    private void showBanner(List<JsonObject> focus) {
        List<View> views = new ArrayList<>();
        List<HashMap<String, Object>> params = new ArrayList<>();
        // The dots are rebuilt on every banner reply, one per focus item.
        ll_trible_banner.removeAllViews();
        for (JsonObject item : focus) {
            ImageView image = new ImageView(baseActivity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each focus item must hold "imgurl" and "activitycode" strings, and the code becomes
            // the extra on the detail intent that item opens.
            ImageLoader.getInstance().displayImage(item.get("imgurl").getAsString(), image, ImageUtil.imgOptionsBig);
            views.add(image);
            HashMap<String, Object> param = new HashMap<>();
            param.put("intent", new Intent(baseActivity, ActivityDetailActivity.class)
                    .putExtra("activitycode", item.get("activitycode").getAsString()));
            params.add(param);
            View dot = new View(baseActivity);
            int size = CommonUtils.dip2px(baseActivity, 6);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side gives a gap of one full dot between neighbours.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            dot.setBackgroundColor(getResources().getColor(R.color.white));
            ll_trible_banner.addView(dot, lp);
        }
        // With no focus items the pager is hidden and the static image is shown in its place.
        vp_trible_banner.setVisibility(views.isEmpty() ? View.GONE : View.VISIBLE);
        iv_trible_banner.setVisibility(views.isEmpty() ? View.VISIBLE : View.GONE);
        if (!views.isEmpty()) {
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(baseActivity, views, ActivityDetailActivity.class, params, "");
            adapter.setSize(views.size());
            vp_trible_banner.setAdapter(adapter);
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case NetConstant.TRIBLE_BANNER:
                JsonObject result = ((JsonElement) data).getAsJsonObject();
                List<JsonObject> focus = new ArrayList<>();
                // The reply must contain the "focus" array and the msgcount, relatecount and
                // tobeconfirm numbers read below.
                for (JsonElement e : result.getAsJsonArray("focus")) {
                    focus.add(e.getAsJsonObject());
                }
                showBanner(focus);
                un_trible_banner_noties.setNum("" + result.get("msgcount").getAsInt());
                un_trible_banner_aboutme.setNum("" + result.get("relatecount").getAsInt());
                // The created-entry marker is visible only when tobeconfirm is above zero.
                un_trible_banner_mycreated.setVisibility(result.get("tobeconfirm").getAsInt() > 0 ? View.VISIBLE : View.GONE);
                break;
            case NetConstant.TRIBLE_FEED:
                // Clearing loadingMore first lets the deferred reload pass the check in
                // getActivityList.
                loadingMore = false;
                if (reloadPending) {
                    // A reload waiting on this page discards its rows, because page 1 will replace
                    // the list anyway.
                    reloadPending = false;
                    getActivityList(1);
                    break;
                }
                mPtrFrame.refreshComplete();
                ResponseResult list = (ResponseResult) data;
                // A null object list counts as an empty page.
                List<ActivityDetail> rows = list.getObjList() == null ? new ArrayList<ActivityDetail>() : (List<ActivityDetail>) list.getObjList();
                if (pageno == 1) {
                    firstdatetime = list.getPage().getFirstdatetime();
                    // Page 1 builds a new list rather than clearing the old one, so setData below
                    // is what hands the adapter the new reference.
                    mActivities = new ArrayList<>(rows);
                } else {
                    mActivities.addAll(rows);
                }
                // A full page means more may follow. Example: with a pagesize of 10, 10 rows allow
                // another load, while 7 rows stop paging until the next reload.
                canLoadMore = rows.size() == list.getPage().getPagesize();
                mAdapter.setData(mActivities);
                // The empty-state view shows only when the whole list is empty, not just this
                // page.
                linear_trible_none.setVisibility(mActivities.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case NetConstant.ACTIVITY_LIKE:
                // The identify set in onlikeClick is the row's position.
                int position = (int) tag.getIdentify();
                JsonObject like = ((JsonElement) data).getAsJsonObject();
                // A reload since the tap can shrink the list, so an out-of-range position is
                // dropped.
                if (position < mActivities.size()) {
                    mActivities.get(position).setLikeflag(like.get("likeflag").getAsBoolean());
                    mActivities.get(position).setLikenumber(like.get("likenumber").getAsInt());
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError errorType) {
        super.onResponseFailure(tag, error, errorType);
        if (tag.getReqId() == NetConstant.TRIBLE_FEED) {
            loadingMore = false;
            if (reloadPending) {
                reloadPending = false;
                getActivityList(1);
                return;
            }
            mPtrFrame.refreshComplete();
            // A failed next page turns paging back on and steps pageno back. Example: when page 3
            // fails, pageno goes to 2 and the next scroll to the end asks for page 3 again. A
            // failed page 1 keeps pageno at 1 and leaves canLoadMore as it was.
            if (pageno > 1) {
                canLoadMore = true;
            }
            pageno = Math.max(1, pageno - 1);
        }
    }

    @Override
    public void onlikeClick(int position) {
        // Stops when checkUserAuth refuses. Otherwise the request below goes straight to
        // NetWorkApi rather than the activity's queue, with a tag built here.
        if (!baseActivity.checkUserAuth(baseActivity, this, 1)) {
            return;
        }
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(baseActivity, Constant.ACTIVITY_LIKE, this);
        Map<String, Object> map = new HashMap<>();
        map.put("auid", SPUtil.getString(baseActivity, "CL_auid"));
        map.put("activitycode", mActivities.get(position).getCode());
        // auid and activitycode are sent as one JSON string under "content".
        request.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), map));
        // The tag groups the request under the host activity's class name, turns on network-error
        // handling, and carries the row position for the reply.
        ReqTag tag = new ReqTag.Builder().reqGroupId(baseActivity.getClass().getName()).handleNetworkError(true).build(NetConstant.ACTIVITY_LIKE);
        tag.setIdentify(position);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }

    @Override
    protected void processClick(View v) {
        // The auth check covers all four entry buttons, and an id outside them returns before the
        // opening animation.
        if (!baseActivity.checkUserAuth(baseActivity, this, 1)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_trible_banner_mycreated:
                startActivity(new Intent(baseActivity, ActivityContentActivity.class));
                break;
            case R.id.btn_trible_banner_myoffered:
                startActivity(new Intent(baseActivity, ActivityOrderActivity.class).putExtra("pagetype", ActivityOrderActivity.DETAIL));
                break;
            case R.id.btn_trible_banner_aboutme:
                startActivity(new Intent(baseActivity, CommentsListActivity.class));
                break;
            case R.id.btn_trible_banner_noties:
                startActivity(new Intent(baseActivity, ActivityMsgActivity.class).putExtra("isBack", true));
                break;
            default:
                return;
        }
        baseActivity.doStartAnim();
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
