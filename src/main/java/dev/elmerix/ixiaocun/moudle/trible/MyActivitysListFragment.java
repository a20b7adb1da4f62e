/*
 * Lists the current store's own activities of one type, which getInstance passes in as the "type"
 * argument. The activities are loaded in pages under request id 88 into mData, which backs
 * MyAdapter. The list reloads from page 1 on first setup, whenever the fragment becomes visible
 * again, and on an "event_requery_http" broadcast. Scrolling to the bottom loads the next page.
 * Tapping a row opens ActivityDetailActivity for a result. When that returns RESULT_OK with "res"
 * set, deleteActivity sends request 101 with the row position in its tag, and the success handler
 * then removes that row from mData.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.main.MyApplication;
import dev.elmerix.ixiaocun.moudle.trible.domain.ALLActivityStatus;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityDetail;
import dev.elmerix.ixiaocun.moudle.trible.domain.MyActivityStatus;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ShareUtils;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */
public class MyActivitysListFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener {

    @BindView(R.id.lv_activity_list)
    MyListView mListView;
    /**
     * Set in onAttach by casting the host, so attaching to any activity other than
     * ActivityContentActivity throws a ClassCastException.
     */
    ActivityContentActivity mActivity;
    private MyAdapter mMyAdapter;
    /**
     * Each first page replaces this list wholesale, and later pages append to it.
     */
    private ArrayList<ActivityDetail> mData;
    private String firstdatetime = "";
    /**
     * A 1-based page counter shared by scroll loading and the reload paths, which reset it to 1.
     */
    private int pageno = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (ActivityContentActivity) activity;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activity_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View rootView) {
        mMyAdapter = new MyAdapter(baseActivity, mData, R.layout.item_my_activity_list);
        mListView.setAdapter(mMyAdapter);
        mListView.setOnMyScrollListener(this, true, true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(baseActivity, ActivityDetailActivity.class);
                // position indexes mData directly, so mData must be the list last handed to the
                // adapter. The fragment's "type" argument is forwarded as orderType. The detail
                // answers a delete with "res" and "position" (request code 101).
                intent.putExtra("activitycode", mData.get(position).getCode());
                intent.putExtra("isSeller", true);
                intent.putExtra("orderType", (String) getArguments().get("type"));
                intent.putExtra("position", position);
                startActivityForResult(intent, 101);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Registered on the host activity in onCreate and unregistered in onDestroy.
     */
    MyRecever mReceiver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new fragment instance starts with an empty list before any page arrives.
        mData = new ArrayList<>();
        mReceiver = new MyRecever();
        IntentFilter filter = new IntentFilter();
        // The high priority lets this receiver get an ordered broadcast ahead of lower-priority
        // receivers. "event_requery_http" is the only action it admits.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("event_requery_http");
        baseActivity.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {
        pageno++;
        // The next page is requested with the same "type" argument as the first load.
        getActivityList(getArguments().getString("type"), pageno);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseActivity.unregisterReceiver(mReceiver);
    }

    @Override
    public void reQueryHttp() {
        super.reQueryHttp();
        // Resets paging so that the response handler treats the reply as a new first page and
        // replaces mData.
        pageno = 1;
        String type = getArguments().getString("type");
        getActivityList(type, 1);
    }


    class MyRecever extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if("event_requery_http".equals( intent.getAction()) ){
                reQueryHttp();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String type = getArguments().getString("type");
        getActivityList(type, 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refreshes from page 1, and hiding does nothing.
        if(!hidden){
            pageno = 1;
            String type = getArguments().getString("type");
            getActivityList(type, 1);
        }
    }

    private void getActivityList(String type, int pageno) {
        String url = Constant.GET_ACTIVITY_LIST_MINE;
        ListPageRequest<ActivityDetail, DefaultXiaoCunServerError> request = new ListPageRequest<>(MyApplication.applicationContext, url,
                this, "activity", ActivityDetail.class);
        request.setParam("storecode", "" + SPUtil.getString(MyApplication.applicationContext, "store_code"));
        request.setParam("auid", SPUtil.getString(MyApplication.applicationContext, "CL_auid"));
        request.setParam("firstdatetime", firstdatetime);
        request.setParam("pageno", "" + pageno);
        request.setParam("type", type);
        // The tag groups requests under this class name and asks for network errors to be handled.
        // 88 is the id the success handler switches on.
        ReqTag tag = new ReqTag.Builder().reqGroupId(this.getClass().getName()).handleNetworkError(true).build(88);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case 88:
                ResponseResult result = (ResponseResult) data;
                ResponseResult.Page page = result.getPage();
                ArrayList<ActivityDetail> list = (ArrayList<ActivityDetail>) result.getObjList();
                // The local pageno decides between replace and append, not the page in the reply,
                // so the counter must already match the request that was sent. An empty or null
                // first page shows the empty view, and a null later page adds nothing.
                if (pageno == 1) {
                    mData = list;
                    if(list == null ||list.size() == 0){
                        baseActivity.showNonePage(this,0,"什么也没有~~");
                    }
                } else if (list != null) {
                    mData.addAll(list);
                }
                // Footer state 1 follows a full page, and state 3 follows anything shorter or
                // null. With a pagesize of 10, 10 rows give 1 and 4 rows give 3.
                if(list!=null && list.size() == page.getPagesize()){
                    mListView.setFooterState(1);
                }else {
                    mListView.setFooterState(3);
                }
                mMyAdapter.setData(mData);
                break;
            case 101:
                // The tag's identify carries the row position stored by deleteActivity. The int
                // cast makes remove work by index, so the removed row is the one the delete was
                // sent for.
                int position = (int) tag.getIdentify();
                mData.remove(position);
                mMyAdapter.setData(mData);
                mMyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    class MyAdapter extends CommonAdapter<ActivityDetail> {

        public MyAdapter(Context context, List<ActivityDetail> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public MyAdapter(Context context, List<ActivityDetail> mDatas, int itemLayoutId, int mMode) {
            super(context, mDatas, itemLayoutId, mMode);
        }

        @Override
        public void convert(BaseViewHolder helper, ActivityDetail itemData, int position, ViewGroup mParent) {

            helper.setText(R.id.tv_item_activity_posttime, "提交审核时间：" + DateUtils.simpleFormate2(itemData.getCommittime()));
            helper.setText(R.id.tv_item_activity_status, itemData.getStatedesc());
            TextView tv_item_activity_ontent = helper.getView(R.id.tv_item_activity_ontent);
            tv_item_activity_ontent.setText(itemData.getName());
            // The logo URL is built by ImageUtil.getImageURL from the first value of
            // CommonUtils.getScreenSize and 0.
            helper.setImageByUrl(R.id.iv_item_activity_img,
                    ImageUtil.getImageURL(itemData.getLogo(), CommonUtils.getScreenSize(baseActivity)[0], 0), ImageUtil.imgOptionsBig);
            TextView timetv = helper.getView(R.id.tv_item_activity_time);
            timetv.setText("报名截止：" + DateUtils.simpleFormate2(itemData.getDateclosingentry()));
            helper.setText(R.id.tv_item_activity_count, "已报名" + itemData.getSales() + "份");
            View line = helper.getView(R.id.buttonline);
            Button btnEnter = helper.getView(R.id.btn_item_activity_enter);
            // The sign-up button and its divider show only for UNDERWAY items. Both branches set
            // visibility, so a reused row view never keeps another item's state.
            if (ALLActivityStatus.UNDERWAY.getType().equals(itemData.getStatecode())) {
                line.setVisibility(View.VISIBLE);
                btnEnter.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
                btnEnter.setVisibility(View.GONE);
            }
            // The listeners are set again on every bind and replace the earlier ones, so each
            // click uses the itemData of the row currently shown.
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Opens the member list for this activity in seller mode and passes its state
                    // code.
                    Intent intent = new Intent(context, ActivityMemberActivity.class);
                    intent.putExtra("isSeller", true);
                    intent.putExtra("status", itemData.getStatecode());
                    intent.putExtra("activitycode", itemData.getCode());
                    context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            TextView shareTv = helper.getView(R.id.tv_item_activity_share);
            // Sharing is hidden for four state codes, UNOPEN, INREVIEW, UNAPPROVE and
            // ACTIVECANCEL, and shown for every other state code.
            if (ALLActivityStatus.UNOPEN.getType().equals(itemData.getStatecode()) || ALLActivityStatus.INREVIEW.getType().equals(itemData.getStatecode())
                    || ALLActivityStatus.UNAPPROVE.getType().equals(itemData.getStatecode())
                    || ALLActivityStatus.ACTIVECANCEL.getType().equals(itemData.getStatecode())) {
                shareTv.setVisibility(View.GONE);
            } else {
                shareTv.setVisibility(View.VISIBLE);
            }
            shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    ShareUtils.doShare((Activity) context, itemData.getName(), itemData.getName(), itemData.getShareurl(), itemData.getLogo(), null);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // TRANSFERED items draw the name and the deadline in gray1, and all other items use
            // gray0.
            tv_item_activity_ontent.setTextColor(ALLActivityStatus.TRANSFERED.getType().equals(itemData.getStatecode()) ? getResources()
                    .getColor(R.color.TC_gray1) : getResources().getColor(R.color.TC_gray0));
            timetv.setTextColor(ALLActivityStatus.TRANSFERED.getType().equals(itemData.getStatecode()) ? getResources().getColor(R.color.TC_gray1)
                    : getResources().getColor(R.color.TC_gray0));
        }
    }

    /**
     * The type goes into the arguments bundle, which every load, the item click and
     * onActivityResult read back through getArguments.
     */
    public static MyActivitysListFragment getInstance(String type) {
        MyActivitysListFragment fragment = new MyActivitysListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a back press, leaves the list untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 101) {
            // A delete is sent only when the detail screen reported "res" true and this fragment's
            // type differs from MyActivityStatus.OPENING.getType(2). A missing "position" falls
            // back to 0, the first row.
            if (data != null && data.getBooleanExtra("res", false)
                    && !MyActivityStatus.OPENING.getType(2).equals(getArguments().get("type"))) {
                int position = data.getIntExtra("position", 0);
                deleteActivity(mData.get(position).getCode(), position);
            }
        }
    }

    /**
     * Sends the delete for one activity code under request id 101 and stores the row position in
     * the tag as identify. onResponseSuccess removes that row only after a successful response.
     */
    private void deleteActivity(String code, int position) {
        String url = Constant.DEL_ACTIVITY;
        JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<>(baseActivity, url, this);
        request.setParam("activitycode", code);
        request.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
        ReqTag tag = new ReqTag.Builder().reqGroupId(this.getClass().getName()).handleNetworkError(true).build(101);
        tag.setIdentify(position);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }

}
