/*
 * Shows a two-level group browser: a vertical list of first-level groups and a three-column grid
 * of second-level groups under a header with the chosen group's banner and name. Picking a
 * first-level item loads that group's second-level items for the current store code.
 * Pull-to-refresh reloads the first-level list, hands it to the hosting MainActivity, then reloads
 * the second level for whichever entry the first-level adapter reports as chosen. Tapping a grid
 * item opens QuickBuyActivity with the whole second-level list, the tapped position and the chosen
 * first-level entity.
 */
package dev.elmerix.ixiaocun.moudle.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.GroupOneListAdapter;
import dev.elmerix.ixiaocun.adapar.GroupTwoListAdapter;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.entity.GroupTwoEntity;
import dev.elmerix.ixiaocun.entity.response.GetGroupOneResponse;
import dev.elmerix.ixiaocun.entity.response.GetGroupTwoResponse;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.moudle.shop.QuickBuyActivity;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;
import dev.elmerix.ixiaocun.widget.timeselect.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组页面
 */
public class GroupFragment extends BaseFragment {
    @BindView(R.id.rlv_one_group)
    RecyclerView rlvOneGroup;
    @BindView(R.id.rlv_two_group)
    RecyclerView rlvTwoGrouup;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    GroupOneListAdapter groupOneListAdapter;
    GroupTwoListAdapter groupTwoListAdapter;
    /**
     * Starts empty, but setInitData can replace it with the caller's list (possibly null) before
     * initGroupOne passes it to the first-level adapter.
     */
    private List<GroupOneEntity> groupOneList = new ArrayList<>();
    private List<GroupTwoEntity> groupTwoList = new ArrayList<>();
    private View headView;
    private LinearLayout llTopImage;
    private GlideImageView ivGroupBanner;
    private TextView tvGroupName;
    /**
     * Set in onAttach and used after a first-level reload to pass the new list back to the host
     * activity.
     */
    MainActivity mMainActivity;

    /**
     * Factory used instead of constructor arguments; the given list becomes the first-level
     * adapter's data once the view is built.
     */
    public static GroupFragment getInstance(List<GroupOneEntity> groupEntities) {
        GroupFragment fragment = new GroupFragment();
        fragment.setInitData(groupEntities);
        return fragment;
    }

    /**
     * 接收初始化数据
     */
    private void setInitData(List<GroupOneEntity> groupEntities){
        this.groupOneList = groupEntities;
    }

    @Override
    public void reQueryHttp() {
        // The refresh layout is bound only once the view exists, so a request arriving earlier is
        // ignored instead of throwing.
        if (refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        // Both adapters must exist before setListener attaches click listeners to them.
        initGroupOne();
        initGroupTwo();
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only the first level is requested here; the second level follows from that
                // response's success path.
                getOneGroup();
            }
        });
        groupOneListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is stored in the adapter first, so getChooseEntity returns the
                // tapped entry when its code is read.
                groupOneListAdapter.setChoosePosition(position);
                getTwoGroup(groupOneListAdapter.getChooseEntity().getCode());
            }
        });
        groupTwoListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), QuickBuyActivity.class);
                // The adapter's current data is sent whole, so the next screen can page through
                // siblings starting at the tapped position.
                ArrayList<GroupTwoEntity> data = (ArrayList<GroupTwoEntity>) groupTwoListAdapter.getData();
                intent.putParcelableArrayListExtra("key_group_two_list",data);
                intent.putExtra("key_select_position",position);
                intent.putExtra("key_group_one",groupOneListAdapter.getChooseEntity());
                baseActivity.startActivity(intent);
                // Presumably plays a transition animation defined in the base activity.
                baseActivity.doStartAnim();
            }
        });
    }

    public void initData(Bundle savedInstanceState){
        // With no preloaded first-level data a full refresh runs; otherwise only the second level
        // for the chosen entry is fetched.
        if (groupOneList == null){
            refreshLayout.autoRefresh();
        }else if (groupOneList.size() == 0){
            refreshLayout.autoRefresh();
        }else if (groupOneListAdapter != null){
            getTwoGroup(groupOneListAdapter.getChooseEntity().getCode());
        }
    }

    /**
     * Lets the host switch the selected first-level group and reload its second-level items in one
     * call.
     */
    public void setChoosePosition(int choosePosition){
        groupOneListAdapter.setChoosePosition(choosePosition);
        getTwoGroup(groupOneListAdapter.getChooseEntity().getCode());
    }

    private void initGroupOne(){
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvOneGroup.setLayoutManager(manager);
        groupOneListAdapter = new GroupOneListAdapter(context,R.layout.item_group_one,groupOneList);
        rlvOneGroup.setAdapter(groupOneListAdapter);
    }

    private void initGroupTwo(){
        // Three items per grid row; the header is added before setAdapter so it appears as the
        // grid's first row.
        GridLayoutManager manager = new GridLayoutManager(context,3);
        rlvTwoGrouup.setLayoutManager(manager);
        groupTwoListAdapter = new GroupTwoListAdapter(R.layout.item_group_two,groupTwoList);
        groupTwoListAdapter.addHeaderView(getHeadView());
        rlvTwoGrouup.setAdapter(groupTwoListAdapter);
    }

    private View getHeadView(){
        // Passing the grid's parent with attachToRoot false gives the header proper layout params
        // without adding it to that parent.
        headView = getActivity().getLayoutInflater().inflate(R.layout.view_header_group_two,(ViewGroup) rlvTwoGrouup.getParent(),false);
        llTopImage = (LinearLayout) headView.findViewById(R.id.ll_top_image);
        ivGroupBanner = (GlideImageView) headView.findViewById(R.id.iv_group_banner);
        tvGroupName = (TextView) headView.findViewById(R.id.tv_group_name);
        return headView;
    }

    private void setHeadViewInfo(){
        // With no first-level data there is no chosen group to describe, so the whole header is
        // hidden.
        if (groupOneListAdapter.getData().size() > 0){
            // An empty banner URL collapses only the image row; the group name is still shown.
            if (TextUtil.isEmpty(groupOneListAdapter.getChooseEntity().getGroupbannerimgurl())){
                llTopImage.setVisibility(View.GONE);
            }else {
                llTopImage.setVisibility(View.VISIBLE);
                ivGroupBanner.setImageUrl(groupOneListAdapter.getChooseEntity().getGroupbannerimgurl());
            }
            headView.setVisibility(View.VISIBLE);
            tvGroupName.setText(groupOneListAdapter.getChooseEntity().getName());
        }else {
            headView.setVisibility(View.GONE);
        }
    }

    private void getOneGroup(){
        Api.instance().getOneGroup().subscribe(new ResponseSuberscriber<GetGroupOneResponse>() {
            @Override
            public void onNext(GetGroupOneResponse getGroupResponse) {
                super.onNext(getGroupResponse);
                // A null result leaves both lists as they were and just stops the spinner.
                if (getGroupResponse.getResult() != null){
                    mMainActivity.updateGroupOneList(getGroupResponse.getResult().getGroup());
                    // Reads the chosen entry after the host has been given the new list, so the
                    // second-level request uses the current selection.
                    getTwoGroup(groupOneListAdapter.getChooseEntity().getCode());
                }else if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the grid is emptied while the first-level list keeps its previous
                // contents.
                groupTwoListAdapter.getData().clear();
                groupTwoListAdapter.notifyDataSetChanged();
                if (refreshLayout != null){
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void getTwoGroup(long parentCode){
        // Sends the stored "store_code" value with the parent group's code, so results are per
        // store.
        Api.instance().getTwoGroup(SPUtil.getString(context,"store_code"),parentCode)
                .subscribe(new ResponseSuberscriber<GetGroupTwoResponse>() {
                    @Override
                    public void onNext(GetGroupTwoResponse getGroupResponse) {
                        super.onNext(getGroupResponse);
                        // The grid and header are updated only for a non-null result; otherwise
                        // the previous items stay on screen.
                        if (getGroupResponse.getResult() != null){
                            groupTwoListAdapter.replaceData(getGroupResponse.getResult().getGroup());
                            setHeadViewInfo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure can arrive instead of completion, so the spinner must also be
                        // stopped here.
                        if (refreshLayout != null){
                            refreshLayout.finishRefresh();
                        }

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // On this path the pull-to-refresh spinner is stopped when the
                        // second-level request completes or fails.
                        refreshLayout.finishRefresh();
                    }

                });
    }

    @Override
    public <T> boolean backResults(T t) {
        // Always reports that the result was not handled.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes MainActivity the only host that can attach this fragment; any other
        // context throws ClassCastException here.
        mMainActivity = (MainActivity)context;
    }
    //由主页更新一级分组数据
    public void updateGroupOneByActivity(List<GroupOneEntity> groupEntities ){
        // Replaces first-level items in place without changing the selection or reloading the
        // second level.
        this.groupOneListAdapter.replaceData(groupEntities);
    }
}
