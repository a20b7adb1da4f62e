/*
 * Shows the forum post list, loads it from the server page by page, and keeps a read flag for each
 * post in a local LitePal table keyed by post_code. Pull-to-refresh and load-more both go through
 * getForumList, and each sets loadAll to say whether the reply replaces the list or extends it.
 * The reply comes back to onResponseSuccess under request id STROGE_LIST. Tapping a post marks it
 * read and opens ForumDetailActivity with request code 3, and onActivityResult writes the returned
 * comment count back into that row. A reminder banner driven by the forum_had_new preference
 * triggers a full reload when tapped.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.forum.ForumDetailActivity;
import dev.elmerix.ixiaocun.moudle.forum.adapter.ForumListAdapter;
import dev.elmerix.ixiaocun.moudle.forum.domain.ForumList;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 论坛主页
 */
@NBSInstrumented
public class FourmFragment extends BaseFragment {
    @BindView(R.id.lv_forum_list)
    ListView mListView;
    @BindView(R.id.tv_forum_new_remind)
    TextView tv_forum_new_remind;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ForumListAdapter mAdapter;
    private List<ForumList> forumListDatas;
    private MainActivity mainActivity;
    /**
     * True for a full reload, false for load-more. It is set before each request and read again
     * when a reply arrives, so it reflects the most recently started request.
     */
    private boolean loadAll = true;
    /**
     * Page size sent as pagesize on every list request.
     */
    private int pageSize = 10;

    /**
     * Request id carried in the list request's ReqTag and checked in onResponseSuccess.
     */
    private static final int STROGE_LIST = 1;

    public FourmFragment() {

    }

    public FourmFragment getInstance() {
        FourmFragment fourmFragment = new FourmFragment();
        return fourmFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before initView builds the adapter over it, so the adapter starts with an
        // empty list.
        forumListDatas = new ArrayList<>();
        // Clears the new-posts flag when the fragment is created, so the banner starts hidden in
        // initView.
        SPUtil.saveToSP(baseActivity, "forum_had_new", false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_furm;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View v) {
        tv_forum_new_remind.setVisibility(SPUtil.getBoolean(baseActivity, "forum_had_new") ? View.VISIBLE : View.GONE);
        mAdapter = new ForumListAdapter(forumListDatas, context);
        initList();
    }

    private void initList() {
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Looks up the stored copy by post_code. Its local _id is needed because the
                // update call works on the row id.
                List<ForumList> localForum = DataSupport.where("post_code = ?", forumListDatas.get(position).getPost_code()).find(ForumList.class);
                if (localForum != null && localForum.size() > 0) {
                    int _id = localForum.get(0).get_id();
                    ContentValues values = new ContentValues();
                    values.put("isRead", true);
                    DataSupport.update(ForumList.class, values, _id);
                    ForumList forum = forumListDatas.get(position);
                    forum.setRead(true);
                    // Removing the item and adding it back at the same index puts the updated item
                    // in place before the adapter is refreshed.
                    forumListDatas.remove(position);
                    forumListDatas.add(position, forum);
                    mAdapter.setDatas(forumListDatas);
                }
                Intent intent = new Intent(mainActivity, ForumDetailActivity.class);
                intent.putExtra("postCode", forumListDatas.get(position).getPost_code());
                intent.putExtra("forumCode", SPUtil.getString(mainActivity, "CL_forum_code"));
                // The position goes out with the intent and comes back in onActivityResult to find
                // the row whose comment count changed.
                intent.putExtra("position", position);
                // Request code 3 is the one onActivityResult handles when returning from a post.
                baseActivity.startActivityForResult(intent, 3);
                baseActivity.doStartAnim();
                Map<String, String> map_value = new HashMap<>();
                map_value.put("auid", SPUtil.getString(getActivity(), "CL_auid"));
                map_value.put("post_code", forumListDatas.get(position).getPost_code());
                map_value.put("forum_code", SPUtil.getString(mainActivity, "CL_forum_code"));
                // Records an analytics event with the user id, post code and forum code.
                MobclickAgent.onEvent(context, "forum_post_list_click", map_value);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void setListener() {
        tv_forum_new_remind.setOnClickListener(this);

        // Pull-down sets loadAll to true so the reply replaces the list; load-more below sets it
        // to false so the reply is appended.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadAll = true;
                getForumList(loadAll);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadAll = false;
                getForumList(loadAll);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the flag each time the fragment becomes visible; within this class the flag is
        // only ever set to false.
        if (!hidden) {
            tv_forum_new_remind.setVisibility(SPUtil.getBoolean(baseActivity, "forum_had_new") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host, so this fragment can only be attached to a MainActivity; any other host
        // throws ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads only when both the user id and the store code are saved; otherwise it sends the
        // user to the login screen instead of making a request.
        if (!TextUtils.isEmpty(SPUtil.getString(baseActivity, "CL_auid")) && !TextUtils.isEmpty(SPUtil.getString(baseActivity, "store_code"))) {
            getForumList(loadAll);
            mainActivity.showProgressBar(this);
        } else {
            LogUtil.e("CL_AUID,CL_COMM_CODE不全,去登录页");
            baseActivity.toLogin();
        }
    }

    private void getForumList(boolean isReload) {
        // The forum code from preferences replaces the %1$s placeholder in FORUM_LIST.
        String url = Constant.FORUM_LIST.replace("%1$s", SPUtil.getString(MyApplication.applicationContext, "CL_forum_code"));
        // For load-more with rows already present, the post time of the last row is sent as
        // recent_post_time. With an empty list, the URL is left as a full load.
        if (!isReload && forumListDatas.size() > 0) {
            url = Constant.FORUM_LIST.replace("%1$s", SPUtil.getString(MyApplication.applicationContext, "CL_forum_code")) + "?recent_post_time=" + forumListDatas.get(forumListDatas.size() - 1).getPost_datetime();
        }
        // Chooses the separator: if the URL already has a query string, pagesize is joined with &;
        // otherwise it starts one. For example, base?recent_post_time=T becomes
        // base?recent_post_time=T&pagesize=10, and base becomes base?pagesize=10.
        if (url.indexOf("?") > 0) {
            url += "&pagesize=" + pageSize;
        } else {
            url += "?pagesize=" + pageSize;
        }
        JsonElementRequest<DefaultXiaoCunServerError> req = new JsonElementRequest<DefaultXiaoCunServerError>(context, 0, url, this);
        // The tag groups requests under this class name, asks for network errors to be handled,
        // and carries STROGE_LIST as its id.
        ReqTag tag = new ReqTag.Builder().reqGroupId(this.getClass().getName())
                .handleNetworkError(true)
                .build(STROGE_LIST);
        req.setTag(tag);
        NetWorkApi.getInstance().add(req);
        Map<String, String> map_value = new HashMap<>();
        map_value.put("auid", SPUtil.getString(getActivity(), "CL_auid"));
        map_value.put("forum_code", SPUtil.getString(mainActivity, "CL_forum_code"));
        // The event name follows the direction: dropdown for a reload, upglide for load-more.
        MobclickAgent.onEvent(context, isReload ? "forum_post_list_dropdown" : "forum_post_list_upglide", map_value);

    }

    @Override
    public void reQueryHttp() {
        super.reQueryHttp();
        // Clears the banner and the flag, then reloads using the current loadAll value.
        tv_forum_new_remind.setVisibility(View.GONE);
        SPUtil.saveToSP(baseActivity, "forum_had_new", false);
        getForumList(loadAll);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forum_new_remind:
                // Scrolls to the top and sets loadAll to true first, because reQueryHttp reuses
                // whatever loadAll holds.
                mListView.scrollTo(0, 0);
                loadAll = true;
                reQueryHttp();
                baseActivity.showProgressBar(this);
                // Resets the forum tab's inform value to 0 in MainActivity.
                mainActivity.setInform(MainActivity.TAB_FOURM, 0);
                tv_forum_new_remind.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Ends both the refresh and load-more indicators and the progress bar before checking the
        // tag, so they stop even when the reply is not the list.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        mainActivity.hideProgressBar(this);
        if (STROGE_LIST == tag.getReqId()) {
            JsonElement jsonObject = (JsonElement) data;
            // Rows are parsed only when ret_code is 0; any other code leaves the list unchanged.
            if (jsonObject.getAsJsonObject().get("ret_code").getAsInt() == 0) {
                JsonArray jsonArray = ((JsonObject) jsonObject.getAsJsonObject().get("result")).get("post").getAsJsonArray();
                List<ForumList> resultData = new ArrayList<>();
                Gson gson = new GsonBuilder().create();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement element = jsonArray.get(i);
                    ForumList forum = (ForumList) NBSGsonInstrumentation.fromJson(gson, element, ForumList.class);
                    resultData.add(forum);
                    // A post already stored keeps its saved read flag. A new post is saved, so a
                    // later tap can find it by post_code.
                    List<ForumList> list = DataSupport.where("post_code = ?", forum.getPost_code()).find(ForumList.class);
                    if (list != null && list.size() > 0) {
                        forum.setRead(list.get(0).isRead());
                    } else {
                        forum.save();
                    }
                }
                // A reload replaces the list and sets the adapter again, which returns the list to
                // its top; load-more appends to the existing list.
                if (loadAll) {
                    forumListDatas = resultData;
                    mAdapter.setDatas(forumListDatas);
                    mListView.setAdapter(mAdapter);
                } else {
                    forumListDatas.addAll(resultData);
                }
                mAdapter.setDatas(forumListDatas);
            }
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        // A failure also stops both indicators and the progress bar, so the list does not stay in
        // a loading state.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        mainActivity.hideProgressBar(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 triggers a full reload.
            if (requestCode == 1) {
                reQueryHttp();
            } else if (requestCode == 3) {
                // Uses the position sent with the detail intent. The comment count is stored on
                // the row as a string, so 7 becomes "7".
                int position = data.getIntExtra("position", 0);
                int commentNumber = data.getIntExtra("commentNumber", 0);
                ForumList forum = forumListDatas.get(position);
                forum.setComment_number(commentNumber + "");
                forumListDatas.remove(position);
                forumListDatas.add(position, forum);
                mAdapter.setDatas(forumListDatas);
            }
            // A needToMain extra from the returning screen switches MainActivity to tab 2.
            if(data!=null&&data.getBooleanExtra("needToMain",false)){
                mainActivity.changeTab(2);
            }
        }
    }

}
