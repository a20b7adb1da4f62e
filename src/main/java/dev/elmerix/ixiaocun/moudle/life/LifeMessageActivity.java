/*
 * Shows a paged list of store messages fetched from the server, marks a message read when it is
 * tapped, and opens a screen chosen by the message type. Pages load with request id 36. The first
 * page is keyed by the current time, and each later page by the creation time of the last loaded
 * item plus a page number. currentPage, msgList and the adapter are shared state that the response
 * callbacks update. Read marking uses request id 51, and its response finds the row again by
 * msgno. Lifecycle methods send analytics and tracing calls.
 */
package dev.elmerix.ixiaocun.moudle.life;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.entity.ExtraEntity;
import dev.elmerix.ixiaocun.moudle.life.domain.LifeMessage;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopDetailActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopTypeActivity;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小村消息列表
*/
@NBSInstrumented
public class LifeMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, FooterListViewUtil.FooterScrollListener, View.OnTouchListener, TraceFieldInterface {

    MyListView mListView;
    MsgAdapter mAdapter;
    /**
     * Backing list for the adapter and for click positions. The first-page response replaces it,
     * and later pages are appended to it.
     */
    private List<LifeMessage> msgList;
    /**
     * Page number of the latest list request. Starts at 1, is raised before each bottom-scroll
     * load, is lowered again if that load fails, and is reset to 1 by refreshHttp so the next
     * response replaces the list.
     */
    private int currentPage = 1;
    //标识是否是返回键
    private boolean isBack = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_life_message;
    }

    @Override
    protected void initView() {
        // Clears the stored unread-message count as soon as the list opens.
        SPUtil.saveToSP(context, "life_message_count",0);
        initTitleBar("小村消息",0,null);
        bt_title_left = (TextView)findViewById(R.id.bt_title_left);
        bt_title_left.setOnClickListener(this);

        mListView = (MyListView) findViewById(R.id.lv_life_message);
        msgList = new ArrayList<>();
        // The adapter starts on the empty list; the list responses fill it later through setData.
        mAdapter = new MsgAdapter(this,msgList,R.layout.item_msglist);
        mListView.setAdapter(mAdapter);
        mListView.setOnMyScrollListener(this,true,true);
        mListView.setOnItemClickListener(this);
        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // Bundle.getBoolean returns false for a missing key, so extras without "isBack"
                // turn the flag off; it stays true only when there are no extras at all.
                isBack = b.getBoolean("isBack");
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(-1);
        MobclickAgent.onPageStart(getLocalClassName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName()); // 保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
        // Loads nothing unless checkLogin passes; the first request uses the current time and page
        // 1.
        if(checkLogin()){
            getLifeMessage(DateUtils.getCurrentString(),currentPage);
        }
    }

    @Override
    public void refreshHttp(BaseFragment fragment) {
        super.refreshHttp(fragment);
        // Resetting to 1 makes onResponseSuccess replace msgList instead of appending to it.
        currentPage = 1;
        getLifeMessage(DateUtils.getCurrentString(),currentPage);
    }

    @Override
    protected void reQueryHttp() {

    }

    private void getLifeMessage(String time,int page){
        String url = Constant.LIFE_MESSAGE;
        ListRequest<LifeMessage,DefaultXiaoCunServerError> req = new ListRequest<LifeMessage,DefaultXiaoCunServerError>(this, 1,url,this,"msg",LifeMessage.class);
        HashMap<String,Object> params = new HashMap<>();
        // The current time for the first page; on later pages, the createdt of the last loaded
        // item.
        params.put("firstdatetime",time);
        params.put("pageno",page);
        params.put("storecode",SPUtil.getString(baseActivity,"store_code"));
        Gson gson = new Gson();
        // The parameters are sent as one JSON string under "content"; id 36 is what the response
        // callbacks switch on.
        req.setParam("content",NBSGsonInstrumentation.toJson(gson, params));
        addRequestQueue(req, 36);
    }

    /**
     * Marks one message read on the server. The msgno travels in the ReqTag identify, so the id 51
     * response finds the row to update at its current index. This request goes straight to
     * NetWorkApi with handleNetworkError(true) rather than through addRequestQueue.
     */
    private void changeMessageRead(String msgno){
        String url = Constant.LIFE_MESSAGE_READ;
        JsonElementRequest<DefaultXiaoCunServerError> req = new JsonElementRequest<DefaultXiaoCunServerError>(this, url, this);
        JSONObject json = new JSONObject();
        try{
            json.put("msgno",msgno);
        }catch (JSONException e){
            e.printStackTrace();
        }
        req.setParam("content",NBSJSONObjectInstrumentation.toString(json));
        ReqTag tag = new ReqTag.Builder().reqGroupId(this.getClass().getName()).handleNetworkError(true).build(51);
        tag.setIdentify(msgno);
        req.setTag(tag);
        NetWorkApi.getInstance().add(req);
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if(tag.getReqId() == 36){
            List<LifeMessage> dataResult = (List<LifeMessage>) data;
            // On page 1, msgList becomes the response list itself, so later pages are appended to
            // that object.
            if(currentPage == 1){
                msgList = dataResult;
            }else{
                msgList.addAll(dataResult);
            }
            mAdapter.setData(msgList);
            // Ten or more results (a possibly full page) set footer state 1; fewer, for example 7,
            // set state 2.
            if(dataResult.size()>=10){
                mListView.setFooterState(1);
            }else{
                mListView.setFooterState(2);
            }
        }else if(tag.getReqId() == 51){
            // The msgno comes from the tag set in changeMessageRead, and its current index is
            // looked up. The item is removed and reinserted at the same index after readflag
            // becomes 1, so the list order stays the same and the row redraws as read.
            String msgno = (String) tag.getIdentify();
            int position = -1;
            // A null msgno skips the loop, and position stays -1.
            for (int i = 0; msgno != null && i < msgList.size(); i++) {
                if (msgno.equals(msgList.get(i).getMsgno())) {
                    position = i;
                    break;
                }
            }
            // If the message is no longer in the list, for example after a refresh replaced it,
            // the response changes nothing.
            if (position >= 0) {
                LifeMessage msg = msgList.get(position);
                msg.setReadflag(1);
                msgList.remove(position);
                msgList.add(position,msg);
                mAdapter.setData(msgList);
            }
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        if(tag.getReqId() == 36){
            // Rolls back the page raised in onSrollToBottom so the next scroll asks for the same
            // page again; page 1 never goes below 1. For example, a failed page 3 leaves
            // currentPage at 2.
            if (currentPage > 1) {
                currentPage--;
            }
            mListView.setFooterState(1);
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.bt_title_left:
                // With isBack set, MainActivity is started with NEW_TASK and CLEAR_TOP before the
                // finish animation; otherwise jumpToNextActivity is used with false.
                if (isBack) {
                    Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(context, MainActivity.class);
                    context.startActivity(intent);
                    doFinishAnim();
                } else {
                    jumpToNextActivity(MainActivity.class, false);
                }
                break;
        }
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {
        currentPage++;
        // The page number is raised first, then the last item's createdt is sent as firstdatetime
        // with it.
        getLifeMessage(msgList.get(msgList.size()-1).getCreatedt(),currentPage);
        // Each bottom-scroll load also logs an analytics event carrying the account id and store
        // code.
        Map<String, String> map_value = new HashMap<>();
        map_value.put("auid", SPUtil.getString(baseActivity, "CL_auid"));
        map_value.put("storecode", SPUtil.getString(context, "store_code"));
        MobclickAgent.onEvent(context, "life_msg_list_upglide", map_value);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);

        // Every tapped message is marked read first, whatever its type and whether or not a screen
        // opens.
        changeMessageRead(msgList.get(position).getMsgno());
        // Type "5" reads expressno from the extras JSON; a missing key throws JSONException, which
        // is caught, so no screen opens but the analytics below still run.
        if("5".equals(msgList.get(position).getMsgtype())){
            try{
                JSONObject json = NBSJSONObjectInstrumentation.init(msgList.get(position).getExtras().toString());
                Intent intent = new Intent(this,LifeMessageDetailActivity.class);
                intent.putExtra("expressno",json.getString("expressno"));
                intent.putExtra("msgtype",msgList.get(position).getMsgtype());
                startActivity(intent);
                doStartAnim();
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else if("1".equals(msgList.get(position).getMsgtype()) || "3".equals(msgList.get(position).getMsgtype())){
            // Integer.valueOf only ever sees "1" or "3" here. A null intent means no screen opens.
            Intent intent = getOrderDetailIntent(msgList.get(position).getCode(),Integer.valueOf(msgList.get(position).getMsgtype()),msgList.get(position).getMark());
            if (intent != null) {
                startActivity(intent);
            }
        }else if("preferred".equals(msgList.get(position).getMsgtype())){
            // kind：1 表示商品(需要 productcode)，2 表示专区(需要 groupcode)
            Gson gs = new Gson();
            ExtraEntity entity = (ExtraEntity) NBSGsonInstrumentation.fromJson(gs, msgList.get(position).getExtras(), ExtraEntity.class);
            // Kinds other than 1 and 2 open nothing.
            if (entity.getKind() == 1) {
                Intent intent = new Intent(this, ShopDetailActivity.class);
                intent.putExtra("productcode", entity.getProductcode());
                startActivity(intent);
                baseActivity.doStartAnim();
            } else if (entity.getKind() == 2) {
                Intent intent = new Intent(this, ShopTypeActivity.class);
                intent.putExtra("groupcode", entity.getGroupcode());
                startActivity(intent);
            }
        }
        // This click event is logged for every tap, after any navigation has started.
        Map<String, String> map_value = new HashMap<>();
        map_value.put("auid", SPUtil.getString(baseActivity, "CL_auid"));
        map_value.put("storecode", SPUtil.getString(context, "store_code"));
        map_value.put("msgno", msgList.get(position).getMsgno());
        map_value.put("msgtype", "" + msgList.get(position).getMsgtype());
        MobclickAgent.onEvent(context, "life_msg_list_click", map_value);

        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base onCreate.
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

    /**
     * Binds each LifeMessage to an item_msglist row: a type icon, the title, the content, a
     * formatted time, and read or unread colours.
     */
    private class MsgAdapter extends CommonAdapter<LifeMessage>{

        public MsgAdapter(Context context, List<LifeMessage> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(BaseViewHolder holder, LifeMessage itemData, int position, ViewGroup parent) {
            ImageView iv_type = (ImageView) holder.getView(R.id.iv_msg_img);
            // msgtype "preferred" and "5" (parcel) have their own icons; every other type gets the
            // order icon.
            if("preferred".equals(itemData.getMsgtype())){
                iv_type.setImageResource(R.drawable.ic_preferred);
            }else if("5".equals(itemData.getMsgtype())){
                iv_type.setImageResource(R.drawable.icon_express_2x);
            }else{
                iv_type.setImageResource(R.drawable.icon_order_2x);
            }
            holder.setText(R.id.tv_msg_list_title,itemData.getTitle());
            holder.setText(R.id.tv_msg_list_content,itemData.getContent());
            // createdt is both shown here and used as the paging key in onSrollToBottom.
            holder.setText(R.id.tv_msg_list_time,DateUtils.getTopicDateFormat(itemData.getCreatedt()));
            // Only readflag 0 counts as unread and gets the white background; any other value,
            // such as the 1 set by the id 51 response, is drawn as read.
            if(itemData.getReadflag() == 0){
                holder.getView(R.id.rl_msg_list_main).setBackgroundResource(R.color.white);
                ((TextView)holder.getView(R.id.tv_msg_list_title)).setTextColor(getResources().getColor(R.color.TC_gray0));
            }else{
                holder.getView(R.id.rl_msg_list_main).setBackgroundResource(R.color.bg_read);
                ((TextView)holder.getView(R.id.tv_msg_list_title)).setTextColor(getResources().getColor(R.color.TC_gray1));
            }
        }
    }


}
