/*
 * Shows a paged list of activity messages for the store code and user id held in SPUtil, opens a
 * tapped message in a detail fragment, and deletes a message from the row's delete view. Every
 * request carries a ReqTag id: 89 for a list page, 51 for a read update, 121 for a delete, and
 * onResponseSuccess branches on that id. Paging state is the pageno counter plus firstdatetime,
 * which the first page's reply sets and every later request sends back. The activityMsgs list is
 * shared by the adapter, the click handlers and the reply branches, so replies find their row by
 * the message object carried in the tag.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Context;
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

import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityMsg;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.SlipListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FooterScrollListener so the list view can call onSrollToBottom when the user reaches
 * the end, which asks for the next page.
 */
@NBSInstrumented
public class ActivityMsgListFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener {
    /**
     * Filled in by ActivityMsgListFragment_ViewBinding from R.id.lv_activity_msg_list and set back
     * to null by its unbind.
     */
    @BindView(R.id.lv_activity_msg_list)
    SlipListView mLvActivityMsgList;

    private ActivityMsgAdapter mAdapter;

    /**
     * Created empty in initView and given to the adapter; the first-page reply replaces it with
     * the server's list object, which is why each branch passes it to mAdapter.setData again
     * afterwards.
     */
    ArrayList<ActivityMsg> activityMsgs;

    //首次加载第一页时服务端返回的时间，翻页时回传
    private String firstdatetime = "";
    // 分页页码Pageno
    private int pageno = 1;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_activitymsg_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        activityMsgs = new ArrayList<ActivityMsg>();
        mAdapter = new ActivityMsgAdapter(baseActivity, activityMsgs, R.layout.item_activity_msg_list);
        mLvActivityMsgList.setAdapter(mAdapter);
        // Registers this fragment as the scroll listener, so reaching the bottom lands in
        // onSrollToBottom.
        mLvActivityMsgList.setOnMyScrollListener(this, true, true);
        mLvActivityMsgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                if (mLvActivityMsgList.canClick()) {
                    // The read update is sent before the detail opens. Its reply comes back under
                    // id 51, and the message sent for it picks the row to recolour.
                    changeMessageRead(activityMsgs.get(position).getMsgno(), position);
                    FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();
                    FragmentTransaction fTransaction = fragmentManager.beginTransaction();
                    fTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);

                    // The detail gets the message number as a string, false, and a flag that is
                    // true for every msgtype except "buyer"; it replaces whatever is in
                    // linear_activity_msg_content.
                    fTransaction.replace(R.id.linear_activity_msg_content, ActivityMsgDetailFragment.getInstance(activityMsgs.get(position).getMsgno() + "", false, !"buyer".equals(activityMsgs.get(position).getMsgtype())));
                    // Adding to the back stack lets Back return to this list with its current
                    // rows.
                    fTransaction.addToBackStack(null);
                    fTransaction.commit();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * 改变消息状态为已读
     */
    private void changeMessageRead(String msgno, int position) {
        String url = Constant.LIFE_MESSAGE_READ;
        JsonElementRequest<DefaultXiaoCunServerError> req = new JsonElementRequest<>(baseActivity, url, this);
        req.setParam("operator", "update");
        JSONObject json = new JSONObject();
        try {
            // put with a String key and value is not expected to throw here; if it did, the stack
            // trace is printed and the request is still sent, with an empty JSON object as
            // content.
            json.put("msgno", msgno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server receives the message number as a JSON text such as {"msgno":"..."} in the
        // content parameter, next to operator=update.
        req.setParam("content", NBSJSONObjectInstrumentation.toString(json));
        // Id 51 routes the reply to the read branch of onResponseSuccess. The row's message travels
        // in the tag's identify field, and its current index is looked up on the reply.
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(51);
        tag.setIdentify(activityMsgs.get(position));
        req.setTag(tag);
        NetWorkApi.getInstance().add(req);
    }

    /**
     * 删除单个通知消息
     */
    private void deleteMsg(final String msgNo, final int position) {
        // The reply comes back as id 121 with the row's message in the tag. The row is removed only
        // when the server answers ret_code 0.
        String url = Constant.DEL_ACTIVITY_MSG;
        JsonElementRequest<DefaultXiaoCunServerError> req = new JsonElementRequest<>(baseActivity, url, this);
        req.setParam("msgno", msgNo);
        // The store code is read from SharedPreferences under "store_code" at call time, the same
        // key getMsgList sends.
        req.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(121);
        tag.setIdentify(activityMsgs.get(position));
        req.setTag(tag);
        NetWorkApi.getInstance().add(req);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resetting to 1 sends the first reply down the replace branch, so it also records a fresh
        // firstdatetime.
        pageno = 1;
        getMsgList(pageno);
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
        // Raised before the request so the reply can tell a later page from the first; a failed
        // load lowers it again, so the next scroll asks for the same page.
        pageno += 1;    //下一页
        getMsgList(pageno);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 取活动消息列表
     */
    private void getMsgList(int pageno) {
        String url = Constant.GET_ACTIVITY_MSG_LIST;
        // The "msg" key and ActivityMsg.class go to ListPageRequest, whose reply the 89 branch
        // reads as a ResponseResult holding a page and an object list.
        ListPageRequest<ActivityMsg, DefaultXiaoCunServerError> request = new ListPageRequest<>(baseActivity, url, this, "msg", ActivityMsg.class);
        request.setParam("storecode", SPUtil.getString(baseActivity, "store_code"));
        request.setParam("auid", SPUtil.getString(baseActivity, "CL_auid"));
        request.setParam("msgtype", "activity");
        request.setParam("firstdatetime", firstdatetime);
        request.setParam("pageno", "" + pageno);

        // Queued through the host activity with id 89, which onResponseSuccess and
        // onResponseFailure use to pick the list branch.
        baseActivity.addRequestQueue(request, 89);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Runs for every successful reply, including read and delete replies, before branching on
        // the id.
        baseActivity.hideErrorPage(this);

        switch (tag.getReqId()) {
            case 89:
                ResponseResult result = (ResponseResult) data;
                ResponseResult.Page page = result.getPage();

                // Page 1 replaces both the list and firstdatetime; later pages append. A null
                // object list on page 1 leaves activityMsgs null, and that case shows the empty
                // page below.
                if (pageno == 1) {
                    firstdatetime = page.getFirstdatetime();
                    activityMsgs = (ArrayList) result.getObjList();
                } else if (result.getObjList() != null) {
                    activityMsgs.addAll(result.getObjList());
                }

                // Footer state 1 only when exactly 10 rows arrived: 10 rows gives 1, while 7 rows
                // or a null list gives 3.
                if (result.getObjList() != null && result.getObjList().size() == 10) {
                    mLvActivityMsgList.setFooterState(1);
                } else {
                    mLvActivityMsgList.setFooterState(3);
                }

                // With no rows at all, the empty page with its placeholder text is shown and the
                // adapter keeps its previous data.
                if (activityMsgs == null || activityMsgs.size() == 0) {
                    baseActivity.showNonePage(this, 0, "什么也没有~~");
                } else {
                    baseActivity.hideBlankPage(this);
                    mAdapter.setData(activityMsgs);
                }

                break;

            case 51:
                // indexOf compares with equals and gives -1 when no element matches the tagged
                // message, for example after a delete, and then the reply changes nothing.
                int position = activityMsgs == null ? -1 : activityMsgs.indexOf(tag.getIdentify());
                if (position >= 0) {
                    ActivityMsg msg = activityMsgs.get(position);
                    // The flag is set on the same object; removing and re-adding it at the same
                    // index keeps the order, and setData redraws the title in the read colour.
                    msg.setReadflag(1);
                    activityMsgs.remove(position);
                    activityMsgs.add(position, msg);
                    mAdapter.setData(activityMsgs);
                }
                break;

            case 121:
                JsonElement json = (JsonElement) data;
                // The row's list view is returned to its normal state before ret_code is checked,
                // so this happens whether or not the server accepted the delete.
                mLvActivityMsgList.turnToNormal();
                // Only ret_code 0 removes the row; any other code keeps it in the list without a
                // message.
                if (json.getAsJsonObject().get("ret_code").getAsInt() == 0) {
                    int delPosition = activityMsgs == null ? -1 : activityMsgs.indexOf(tag.getIdentify());
                    // Skips the removal when the message is no longer in the list.
                    if (delPosition >= 0) {
                        activityMsgs.remove(delPosition);
                        mAdapter.setData(activityMsgs);
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            case 89:
                // Lowers the counter so a retry asks for the same page again; page 1 stays at 1.
                // Failed read and delete requests get only the base class handling.
                if (pageno > 1) {
                    pageno -= 1;
                }
                baseActivity.showErrorPage(this, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 活动消息列表的数据适配
     */
    private class ActivityMsgAdapter extends CommonAdapter<ActivityMsg> {

        /**
         * Both constructors only pass their arguments on to CommonAdapter, which calls convert for
         * each visible row.
         */
        public ActivityMsgAdapter(Context context, List<ActivityMsg> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public ActivityMsgAdapter(Context context, List<ActivityMsg> mDatas, int itemLayoutId, int columNum) {
            super(context, mDatas, itemLayoutId, columNum);
        }

        @Override
        public void convert(BaseViewHolder holder, final ActivityMsg itemData, final int position, ViewGroup parent) {
            holder.setText(R.id.tv_item_activity_msg_subtitle, itemData.getContent());
            // The creation time is shown through DateUtils.getTopicDataFormat.
            holder.setText(R.id.tv_item_activity_msg_time, DateUtils.getTopicDataFormat(itemData.getCreatdt()));

            TextView titleTv = holder.getView(R.id.tv_item_activity_msg_title);
            titleTv.setText(itemData.getTitle());

            // Read messages (readflag 1) get the TC_gray2 title colour, every other value
            // TC_gray0; the 51 reply branch flips a row to 1.
            if (itemData.getReadflag() == 1) {
                titleTv.setTextColor(getResources().getColor(R.color.TC_gray2));
            } else {
                titleTv.setTextColor(getResources().getColor(R.color.TC_gray0));
            }

            // Chooses one of three fixed drawable images by msgtype: one for "buyer", one shared
            // by "seller" and "verify", and one for any other value, null included.
            if ("buyer".equals(itemData.getMsgtype())) {
                holder.setImageByUrl(R.id.iv_item_activity_msg_avatar, "drawable://2130837876", ImageUtil.getAvartImgOption(ActivityMsgListFragment.this.context, 45));
            } else if ("seller".equals(itemData.getMsgtype()) || "verify".equals(itemData.getMsgtype())) {
                holder.setImageByUrl(R.id.iv_item_activity_msg_avatar, "drawable://2130837899", ImageUtil.getAvartImgOption(ActivityMsgListFragment.this.context, 45));
            } else {
                holder.setImageByUrl(R.id.iv_item_activity_msg_avatar, "drawable://2130837896", ImageUtil.getAvartImgOption(ActivityMsgListFragment.this.context, 45));
            }

            TextView delete = holder.getView(R.id.delete);
            // The listener captures this row's message number and position, and deleteMsg stores
            // the row's message in the request tag.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // position is the index the row had when bound; deleteMsg uses it to fetch the
                    // message from activityMsgs when the click happens.
                    deleteMsg(itemData.getMsgno(), position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
    }
}
