/*
 * Lists the store's activity sign-up orders one page at a time and opens an order's content
 * fragment when its row is tapped. Page requests use id 97; the reply replaces the list on page 1
 * and appends on later pages, and pageno and firstdatetime are sent with each request. A broadcast
 * receiver registered in onCreate and removed in onDestroy reloads from page 1 when an
 * "event_requery_http" broadcast arrives. The host must be an ActivityOrderActivity, and the
 * arguments must carry pagetype, as getInstance sets them.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrder;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrderStatus;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfferedFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener{

    @BindView(R.id.lv_activity_msg_list)
    MyListView mLvActivityMsgList;

    private ActivityMsgAdapter mAdapter;

    private ArrayList<ActivityOrder> activityMsgs;

    //翻页时回传给服务端的时间
    private String firstdatetime = "";
    // 分页页码Pageno
    private int pageno = 1;
    private ActivityOrderActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes attaching to any other host type throw ClassCastException; initView later
        // uses this reference to set the title bar.
        mActivity = (ActivityOrderActivity)context;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activity_offered_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        activityMsgs = new ArrayList<>();
        mAdapter = new ActivityMsgAdapter(baseActivity, activityMsgs, R.layout.item_activity_offered_list);
        mLvActivityMsgList.setAdapter(mAdapter);
        mLvActivityMsgList.setOnMyScrollListener(this, true, true);
        mLvActivityMsgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
                    FragmentTransaction fTransaction = fragmentManager.beginTransaction();
                    fTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
                    // Opens the order's content in fragment_container with its activity code,
                    // order number and 1, and adds it to the back stack so Back returns here.
                    fTransaction.replace(R.id.fragment_container, ActivityContentFragment.getInstance(activityMsgs.get(position).getActivitycode(),activityMsgs.get(position).getOrderno(),1));
                    fTransaction.addToBackStack(null);
                    fTransaction.commit();
                    NBSEventTraceEngine.onItemClickExit();
            }
        });
        // getArguments must not be null here, so the fragment has to be made through getInstance;
        // only pagetype 1 sets the host's title bar.
        if(getArguments().getInt("pagetype")==1){
            mActivity.initTitleBar("活动报名",0,"");
        }
    }

    @Override
    protected void setListener() {

    }

    MyRecever mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists, and on the host activity, so onDestroy
        // must unregister it on that same activity.
        mReceiver = new MyRecever();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 only affects the order in which receivers get an ordered broadcast.
        filter.setPriority(1000);
        filter.addAction("event_requery_http");//刷新列表通知
        baseActivity.registerReceiver(mReceiver, filter);

    }
    class MyRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("event_requery_http".equals(action)) {
                // Goes through reQueryHttp, which resets the page to 1 so the reply replaces the
                // list instead of appending to it.
                reQueryHttp();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseActivity.unregisterReceiver(mReceiver);
    }

    /**
     * Stores the activity code and pagetype in the arguments, which initView reads for pagetype.
     */
    public static ActivityOfferedFragment getInstance(String activityCode,int pagetype){
        ActivityOfferedFragment fragment = new ActivityOfferedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("activitycode",activityCode);
        bundle.putInt("pagetype",pagetype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void reQueryHttp() {
        // The base class step runs first, then the list is fetched again from page 1.
        super.reQueryHttp();
        pageno = 1;
        getactivitylist(pageno);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the current pageno, which is 1 on a new fragment.
        getactivitylist(pageno);
    }

    private void getactivitylist(int pageno) {
        String url = Constant.GET_ACTIVITY_LIST;

        ListPageRequest<ActivityOrder, DefaultXiaoCunServerError> request = new ListPageRequest<>(baseActivity, url, this, "activity", ActivityOrder.class);
        request.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
        request.setParam("auid", SPUtil.getString(baseActivity, "CL_auid"));
        // Always asks for kind "all"; the activity code passed to getInstance is not sent.
        request.setParam("kind", "all");
        request.setParam("firstdatetime", firstdatetime);
        request.setParam("pageno", "" + pageno);

        // Id 97 routes the reply to the only branch in onResponseSuccess.
        baseActivity.addRequestQueue(request, 97);
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() { // 滑动到最底部，加载更多列表数据
        pageno += 1;    //下一页
        getactivitylist(pageno);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // The blank page is hidden on every success and shown again below if the merged list is
        // empty.
        baseActivity.hideBlankPage(this);
        switch (tag.getReqId()) {
            case 97:
                ResponseResult result = (ResponseResult) data;
                ResponseResult.Page page = result.getPage();
                ArrayList<ActivityOrder> list = (ArrayList) result.getObjList();
                // Page 1 replaces the list; later pages append, so the object list is expected to
                // be non-null on those pages.
                if (pageno == 1) {
                    activityMsgs = list;
                } else {
                    activityMsgs.addAll(list);
                }
                // Footer state 1 when the row count equals the page size the server reported:
                // pagesize 10 with 10 rows gives 1, with 4 rows gives 2.
                if (page.getPagesize() == list.size()) {
                    mLvActivityMsgList.setFooterState(1);
                } else {
                    mLvActivityMsgList.setFooterState(2);
                }
                mAdapter.setData(activityMsgs);
                if (activityMsgs == null || activityMsgs.size() == 0) {
                    baseActivity.showNonePage(this, 0, "什么也没有~~");
                }
                break;
            default:
                break;
        }
    }
    /**
     * 已报名活动列表的数据适配
     */
    private class ActivityMsgAdapter extends CommonAdapter<ActivityOrder> {

        public ActivityMsgAdapter(Context context, List<ActivityOrder> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public ActivityMsgAdapter(Context context, List<ActivityOrder> mDatas, int itemLayoutId, int columNum) {
            super(context, mDatas, itemLayoutId, columNum);
        }

        @Override
        public void convert(BaseViewHolder holder, final ActivityOrder itemData, final int position, ViewGroup parent) {
            TextView titleTv = holder.getView(R.id.tv_activity_offered_title);
            TextView timeTv = holder.getView(R.id.tv_activity_offered_time);
            TextView priceTv = holder.getView(R.id.tv_activity_offered_price);
            TextView statusTv = holder.getView(R.id.tv_activity_offered_status);

            titleTv.setText(itemData.getActivityname());
            // Sign-up time from flowtime, formatted by DateUtils.getDataFormatByStr after the
            // label.
            timeTv.setText("报名时间："+ DateUtils.getDataFormatByStr(itemData.getFlowtime()));
            // ordersum is divided by 100.0, so 1250 shows as ￥12.5 and 1200 as ￥12.0.
            priceTv.setText("￥"+itemData.getOrdersum()/100.0);
            statusTv.setText(itemData.getOrderstatedesc());

            // The first matching group wins: finished or cancelled orders are all TC_gray4;
            // pending and both appeal states get a red status; any other state gets TC_blue1. The
            // match tests whether a status type ends with the order's code.
            if(ActivityOrderStatus.FINISH.getType().endsWith(itemData.getOrderstatecode())
                    ||ActivityOrderStatus.CANCEL.getType().endsWith(itemData.getOrderstatecode()) ){
                titleTv.setTextColor(getResources().getColor(R.color.TC_gray4));
                priceTv.setTextColor(getResources().getColor(R.color.TC_gray4));
                statusTv.setTextColor(getResources().getColor(R.color.TC_gray4));
            }else if(ActivityOrderStatus.PENDING.getType().endsWith(itemData.getOrderstatecode())
                    ||ActivityOrderStatus.APPEALFAIL.getType().endsWith(itemData.getOrderstatecode())
                    ||ActivityOrderStatus.APPEALSUCCESS.getType().endsWith(itemData.getOrderstatecode())){
                titleTv.setTextColor(getResources().getColor(R.color.TC_gray1));
                priceTv.setTextColor(Color.parseColor("#EB9C54"));
                statusTv.setTextColor(getResources().getColor(R.color.red));
            }
            else{
                titleTv.setTextColor(getResources().getColor(R.color.TC_gray1));
                priceTv.setTextColor(Color.parseColor("#EB9C54"));
                statusTv.setTextColor(getResources().getColor(R.color.TC_blue1));
            }
        }
    }

}
