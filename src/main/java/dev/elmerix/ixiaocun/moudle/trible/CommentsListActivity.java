/*
 * Shows a paged list of messages related to the current user. The messages are fetched under
 * request id 136 and kept in mActivityMessages, which backs CommentsAdapter. initData loads page
 * 1, and scrolling to the bottom requests the next page. The title bar's right button clears both
 * timestamps and reloads page 1. Each first page saves the server's firstdatetime under
 * "activity_comment_time", and initView reads that saved value back as lastdatetime on the next
 * visit. Tapping a row opens ActivityDetailActivity for that message's activity.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityMessage;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我相关的
 *
 */
@NBSInstrumented
public class CommentsListActivity extends BaseActivity implements FooterListViewUtil.FooterScrollListener, AdapterView.OnItemClickListener,
        TraceFieldInterface {

    MyListView myListView;
    CommentsAdapter mAdapter;
    /**
     * A 1-based page number that is increased before each next-page request and stepped back when
     * that request fails.
     */
    private int pageNo = 1;
    /**
     * Taken from the page data of every successful response and sent with the following requests.
     */
    private String firstdatetime = "";
    /**
     * Starts as the value that an earlier first-page load saved under "activity_comment_time", and
     * the title button clears it.
     */
    private String lastdatetime = "";
    private List<ActivityMessage> mActivityMessages;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_activity_comments;
    }

    @Override
    protected void initView() {
        myListView = (MyListView) findViewById(R.id.lv_activity_comment_list);
        initTitleBar("我相关的", 0 , "历史消息");
        mActivityMessages = new ArrayList<>();
        // The adapter starts on the same list instance that onItemClick indexes, and
        // onResponseSuccess hands it each new list through setData.
        mAdapter = new CommentsAdapter(this,mActivityMessages,R.layout.item_activity_comments);
        myListView.setAdapter(mAdapter);
        myListView.setOnMyScrollListener(this);
        bt_title_right.setOnClickListener(this);
        lastdatetime = SPUtil.getString(this, "activity_comment_time");
        myListView.setOnItemClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    protected void initData() {
        //请求网络，获取数据
        getActivityMsgList(pageNo);
        // The request is only queued here, so the spinner shown afterwards stays up until a
        // response handler hides it.
        showProgressBar(null);
    }

    private void getActivityMsgList(int pageNo){
        String url = Constant.ACTIVITY_COMMENT_MESSAGE;
        ListPageRequest<ActivityMessage, DefaultXiaoCunServerError> request = new ListPageRequest<>(this, url, this, "msg", ActivityMessage.class);
        request.setParam("auid", SPUtil.getString(this, "CL_auid"));
        request.setParam("storecode", SPUtil.getString(this, "store_code"));
        request.setParam("firstdatetime", firstdatetime);
        request.setParam("lastdatetime", lastdatetime);
        request.setParam("pageno",pageNo+"");
        // 136 is the request id that onResponseSuccess and onResponseFailure match on.
        addRequestQueue(request, 136);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.bt_title_right:
                // Clearing both timestamps sends a request with no time bounds from page 1, and
                // the reply to that first page stores a new timestamp.
                firstdatetime = "";
                lastdatetime = "";
                pageNo = 1;
                getActivityMsgList(pageNo);
                break;
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object object) {
        super.onResponseSuccess(tag, object);
        hideProgressBar(null);
        switch (tag.getReqId()){
            case 136:
                ResponseResult result = (ResponseResult) object;
                ResponseResult.Page page = result.getPage();
                firstdatetime = page.getFirstdatetime();
                List<ActivityMessage> resultList = (List<ActivityMessage>) result.getObjList();
                if(resultList!=null&&resultList.size()>0) {
                    hideErrorPage(null);
                    if(pageNo == 1) {
                        // Only a first page overwrites the stored timestamp, and later pages leave
                        // it as it is.
                        SPUtil.saveToSP(baseActivity, "activity_comment_time", firstdatetime);
                        // Page 1 replaces the list reference instead of clearing it. setData below
                        // passes the new list to the adapter, so the rows and the click positions
                        // use the same list.
                        mActivityMessages = resultList;
                    }else{
                        mActivityMessages.addAll(resultList);
                    }
                    // A full page means more may exist. With a pagesize of 20, 20 rows set footer
                    // state 1 and 7 rows set state 3. An empty or null reply leaves the footer
                    // unchanged.
                    if(resultList.size() == page.getPagesize()){
                        myListView.setFooterState(1);
                    }else {
                        myListView.setFooterState(3);
                    }
                }
                // The empty page shows only when no rows are held at all, and it is placed below
                // the title bar and the status bar. A null list is replaced before setData.
                if (mActivityMessages == null|| mActivityMessages.size() == 0) {
                    mActivityMessages = new ArrayList<>();
                    showNonePage(null, getResources().getDimensionPixelSize(R.dimen.title_bar_height) +
                            CommonUtils.getStatusHeight(this), "啥也没有");
                }
                mAdapter.setData(mActivityMessages);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError netError) {
        super.onResponseFailure(tag, error, netError);
        hideProgressBar(null);
        // Stepping back keeps the counter in line with what actually loaded. If page 3 fails,
        // pageNo returns to 2 and the next scroll to the bottom asks for page 3 again. Page 1 is
        // never decremented.
        if (tag.getReqId() == 136 && pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {
        pageNo++;
        getActivityMsgList(pageNo);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    private class CommentsAdapter extends CommonAdapter<ActivityMessage>{

        public CommentsAdapter(Context context, List mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public CommentsAdapter(Context context, List mDatas, int itemLayoutId, int mMode) {
            super(context, mDatas, itemLayoutId, mMode);
        }

        @Override
        public void convert(BaseViewHolder helper, final ActivityMessage itemData, int position, ViewGroup parent) {
            // Both image URLs get a "-small" suffix, and the avatar uses ImageUtil's avatar option
            // with 50.
            helper.setImageByUrl(R.id.iv_activity_comment_avart,itemData.getAvatar() + "-small", ImageUtil.getAvartImgOption(baseActivity, 50));
            helper.setImageByUrl(R.id.iv_activity_comment_content,itemData.getShowpic() + "-small", ImageUtil.imgOptionsNone);
            helper.setText(R.id.tv_activity_comments_name,itemData.getNickname());
            helper.setText(R.id.tv_activity_comments_time, DateUtils.simpleFormate2(itemData.getCreatetime()));
            TextView tv = helper.getView(R.id.tv_activity_comments_content);
            // A "like" message shows only the like icon with empty text. Any other message clears
            // that icon and shows its content in blue1 when the promoter flag is set and in gray1
            // otherwise. Each branch resets what the other sets, so a reused row view shows no
            // leftover icon or text.
            if(!TextUtils.isEmpty(itemData.getMsgtype())
                    && "like".equals(itemData.getMsgtype())){
                tv.setCompoundDrawables(CommonUtils.GetDrawable(baseActivity, R.drawable.list_good_nor),null,null,null);
                tv.setText("");
            }else{
                tv.setCompoundDrawables(null,null,null,null);
                if(itemData.isPromoterflag()){
                    tv.setTextColor(context.getResources().getColor(R.color.TC_blue1));
                }else{
                    tv.setTextColor(context.getResources().getColor(R.color.TC_gray1));
                }
                tv.setText(itemData.getContent());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        // position indexes mActivityMessages, the list last given to the adapter, and isComment
        // tells the detail screen that it was opened from this list.
        intent.putExtra("activitycode",mActivityMessages.get(position).getActivitycode());
        intent.putExtra("isComment",true);
        context.startActivity(intent);
    NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * The lifecycle overrides from here on report events to the NBS agent and otherwise call
     * through to the superclass.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
