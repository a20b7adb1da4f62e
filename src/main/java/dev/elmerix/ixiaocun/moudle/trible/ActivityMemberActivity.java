/*
 * Lists the orders placed in one activity and lets the activity's initiator open each one.
 * initView reads the two intent extras and builds the adapter over mMembers. initData requests the
 * list tagged ACTIVITY_MEMBER; it runs again on retry and on every return to the screen.
 * onResponseSuccess then swaps the result into both mMembers and the adapter, so a position
 * clicked in setListener indexes the same list the adapter shows.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.base.NetConstant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityOrder;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动成员: the orders of an activity ("activitycode"). Its initiator ("isSeller") sees the
 * buyers' phones and opens an order to confirm it (ActivityOrderActivity SELLER_ORDER). "status"
 * is the activity's state.
 */
public class ActivityMemberActivity extends BaseActivity {

    private ListView mListView;
    private CommonAdapter<ActivityOrder> mAdapter;
    /**
     * Each response replaces this list rather than filling it; the click handler reads positions
     * from whichever list is current.
     */
    private List<ActivityOrder> mMembers = new ArrayList<>();
    private boolean isSeller;
    private String activitycode;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_activity_member;
    }

    @Override
    protected void initView() {
        initTitleBar("活动成员", 0, "");
        // Without the extra the screen behaves as the buyer's view: phones are hidden and rows do
        // nothing on tap.
        isSeller = getIntent().getBooleanExtra("isSeller", false);
        activitycode = getIntent().getStringExtra("activitycode");
        mListView = (ListView) findViewById(R.id.lv_activity_member);
        mAdapter = new CommonAdapter<ActivityOrder>(this, mMembers, R.layout.item_activity_member) {
            @Override
            public void convert(BaseViewHolder holder, ActivityOrder itemData, int position, ViewGroup parent) {
                // A null buyer gives an empty name. The phone is appended two spaces after the
                // name only for the seller, and only when a phone is known.
                String name = itemData.getBuyer() == null ? "" : itemData.getBuyer().getNickname();
                if (isSeller && itemData.getBuyer() != null && itemData.getBuyer().getPhone() != null) {
                    name = name + "  " + itemData.getBuyer().getPhone();
                }
                holder.setText(R.id.tv_item_member_name, name);
                holder.setText(R.id.tv_item_member_state, itemData.getOrderstatedesc());
                // Shows the amount, then " 份  ", then the flow time, so an order of 3 reads "3 份
                // " followed by DateUtils.simpleFormate2 of getFlowtime().
                holder.setText(R.id.tv_item_member_desc, itemData.getOrdernumber() + " 份  " + DateUtils.simpleFormate2(itemData.getFlowtime()));
            }
        };
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Buyers' taps are ignored; the seller's tap opens that order by its orderno
                // within this activity.
                if (isSeller) {
                    Intent intent = new Intent(ActivityMemberActivity.this, ActivityOrderActivity.class);
                    intent.putExtra("pagetype", ActivityOrderActivity.SELLER_ORDER);
                    intent.putExtra("activitycode", activitycode);
                    intent.putExtra("orderno", mMembers.get(position).getOrderno());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        showProgressBar(null);
        ListRequest<ActivityOrder, DefaultXiaoCunServerError> request =
                new ListRequest<>(this, Constant.ACTIVITY_MEMBER, this, "member", ActivityOrder.class);
        request.setParam("activitycode", activitycode);
        // The request id lets onResponseSuccess pick this reply out from others arriving through
        // the shared callback.
        addRequestQueue(request, NetConstant.ACTIVITY_MEMBER);
    }

    @Override
    protected void reQueryHttp() {
        // A retry simply reissues the member request.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from an order the seller may have confirmed.
        initData();
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        if (tag.getReqId() == NetConstant.ACTIVITY_MEMBER) {
            // A null reply counts as no members, so it shows the empty page instead of failing on
            // isEmpty.
            mMembers = data == null ? new ArrayList<ActivityOrder>() : (List<ActivityOrder>) data;
            mAdapter.setData(mMembers);
            if (mMembers.isEmpty()) {
                // The blank page is offset by the title bar height so the bar stays visible above
                // it.
                showNonePage(null, getResources().getDimensionPixelSize(R.dimen.title_bar_height), "还没有人报名");
            } else {
                hideBlankPage(null);
            }
        }
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }
}
