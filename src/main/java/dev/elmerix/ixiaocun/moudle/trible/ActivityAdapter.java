/*
 * Fills each list row from an ActivityDetail: organizer name, entry count, title, comment and like
 * counts, description, an entry status label and up to six thumbnails. CommonAdapter calls convert
 * for each row it shows, and convert attaches fresh click handlers that capture that row's data
 * and position. A like click goes to the LikeClickListener. Comment and organizer clicks open the
 * detail or seller screen only when the stored user_type is 1, and otherwise open LoginActivity.
 * Clicks that reach the listener, detail or seller screen also log an analytics event with the
 * stored auid, the store code and the activity code.
 */
package dev.elmerix.ixiaocun.moudle.trible;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.login.LoginActivity;
import dev.elmerix.ixiaocun.moudle.login.SellerInfoActivity;
import dev.elmerix.ixiaocun.moudle.trible.domain.ALLActivityStatus;
import dev.elmerix.ixiaocun.moudle.trible.domain.ActivityDetail;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.SPUtil;

import java.util.HashMap;
import java.util.List;

public class ActivityAdapter extends CommonAdapter<ActivityDetail> {

    /**
     * Kept so the row code can read colors and strings and the click handlers can start
     * activities.
     */
    private Context context;

    public ActivityAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    public ActivityAdapter(Context context, List mDatas, int itemLayoutId, final int count) {
        super(context, mDatas, itemLayoutId, count);
        this.context = context;
    }

    /**
     * May be null; then a like click does nothing and no analytics event is sent.
     */
    private LikeClickListener listener;

    public void setListener(LikeClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void convert(BaseViewHolder holder, final ActivityDetail itemData, final int position, ViewGroup parent) {

        if (itemData != null && itemData.getUser() != null) {
            // The span covers only the label: "发起人：" is 4 characters, so indices 0 to 4 turn gray1
            // and the nickname after it keeps the view's color.
            SpannableString sp = new SpannableString("发起人：" + itemData.getUser().getNickname());
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.TC_gray1)), 0, "发起人：".length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_item_activity_sellername, sp);
        }
        // The count fills the activity_sellcount string resource; the line shows only for a count
        // above 0.
        holder.setText(R.id.tv_item_activity_sellcount, context.getResources().getString(R.string.activity_sellcount, "" + itemData
                .getEnternumber()));
        holder.getView(R.id.tv_item_activity_sellcount).setVisibility(itemData.getEnternumber() > 0 ? View.VISIBLE : View.GONE);

        holder.setText(R.id.tv_item_activity_title, itemData.getName());


        holder.setText(R.id.ck_item_activity_msg, "" + itemData.getCommentnumber());
        holder.setText(R.id.ck_item_activity_likeflag, "" + itemData.getLikenumber());
        // Same labelling as the organizer line: "活动简介：" is 5 characters, so indices 0 to 5 turn
        // blue1.
        SpannableString sp = new SpannableString("活动简介：" + itemData.getDesc());
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.TC_blue1)), 0, "活动简介：".length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_item_activity_desc, sp);
        final TextView enterFlag = holder.getView(R.id.ck_item_activity_enterflag);
        final TextView lickFlagCK = holder.getView(R.id.ck_item_activity_likeflag);
        // The thumb icon reflects the like flag at bind time; after a like click it changes only
        // when this row is bound again.
        lickFlagCK.setCompoundDrawables(CommonUtils.GetDrawable(context,itemData.isLikeflag() ? R.drawable.list_good_pre : R.drawable.list_good_nor),
                null, null, null);

        // Setting the listener on every bind replaces the handler a recycled view held for its
        // previous row; position and itemData are captured for this row.
        lickFlagCK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onlikeClick(position);
                    HashMap<String,String> map_pkg = new HashMap<String,String>();
                    map_pkg.put("auid", SPUtil.getString(context,"CL_auid"));
                    map_pkg.put("storecode", SPUtil.getString(context,"store_code"));
                    map_pkg.put("actcode",itemData.getCode());
                    MobclickAgent.onEvent(context, "act_home_actlist_like_click", map_pkg);
                }
            }
        });
        final TextView commentTv = holder.getView(R.id.ck_item_activity_msg);
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a stored user_type of 1 opens the detail; any other value opens
                // LoginActivity and logs no event.
                if (SPUtil.getInt(context, "user_type") == 1) {
                    Intent intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("activitycode", itemData.getCode());
                    intent.putExtra("position", position);
                    intent.putExtra("commentnumber", itemData.getCommentnumber());
                    intent.putExtra("isComment", true);
                    context.startActivity(intent);

                    HashMap<String,String> map_pkg = new HashMap<String,String>();
                    map_pkg.put("auid", SPUtil.getString(context,"CL_auid"));
                    map_pkg.put("storecode", SPUtil.getString(context,"store_code"));
                    map_pkg.put("actcode",itemData.getCode());
                    MobclickAgent.onEvent(context, "act_home_actlist_comment_click", map_pkg);

                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // Already entered shows a red, unclickable label. Otherwise the label is gray: a sign-up
        // prompt while the state code equals ALLActivityStatus.ENTRY's type, and a closed label
        // for any other state. The state code is the equals argument, so a null one shows the
        // closed label.
        if (itemData.isEnterflag()) {
            enterFlag.setTextColor(context.getResources().getColor(R.color.red));
            enterFlag.setText("已报名");
            enterFlag.setClickable(false);
        } else {
            enterFlag.setTextColor(context.getResources().getColor(R.color.TC_gray1));
            if (ALLActivityStatus.ENTRY.getType().equals(itemData.getStatecode())) {
                enterFlag.setText("前往报名");
            } else {
                enterFlag.setText("报名截止");
                enterFlag.setClickable(false);
            }
        }

        final RelativeLayout rl_item_activity_seller = holder.getView(R.id.rl_item_activity_seller);
        rl_item_activity_seller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SPUtil.getInt(context, "user_type") == 1) {
                    // With no organizer there is no auid to pass, so the click is dropped without
                    // starting anything.
                    if (itemData.getUser() == null) return;
                    Intent intent = new Intent(context, SellerInfoActivity.class);
                    intent.putExtra("auid", itemData.getUser().getAuid());
                    context.startActivity(intent);

                    HashMap<String,String> map_pkg = new HashMap<String,String>();
                    map_pkg.put("auid", SPUtil.getString(context,"CL_auid"));
                    map_pkg.put("storecode", SPUtil.getString(context,"store_code"));
                    map_pkg.put("actcode",itemData.getCode());
                    MobclickAgent.onEvent(context, "act_home_actlist_user_click", map_pkg);

                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        // More than three pictures show the second row of image views
        LinearLayout gv_item_activity_pic = holder.getView(R.id.gv_item_activity_pic2);
        // The id array sets which image slots this row may fill: six with the second row, three
        // without it.
        int[] picView ;
        if (itemData.getShowpic().length>3){
            gv_item_activity_pic.setVisibility(View.VISIBLE);
            picView = new int[]{
                    R.id.iv_item_activity_pic0,
                    R.id.iv_item_activity_pic1,
                    R.id.iv_item_activity_pic2,

                    R.id.iv_item_activity_pic3,
                    R.id.iv_item_activity_pic4,
                    R.id.iv_item_activity_pic5};
        }else {
            gv_item_activity_pic.setVisibility(View.GONE);
            picView = new int[]{
                    R.id.iv_item_activity_pic0,
                    R.id.iv_item_activity_pic1,
                    R.id.iv_item_activity_pic2};
        }

        // Fills min(pictures, slots) views, each with its URL plus "-small": 8 pictures fill all 6
        // slots, and 2 pictures fill slots 0 and 1.
        for (int i = 0; i < itemData.getShowpic().length && i < picView.length; i++) {
            holder.setImageByUrl(picView[i], itemData.getShowpic()[i] + "-small", ImageUtil.imgOptionsBig);
            holder.getView(picView[i]).setVisibility(View.VISIBLE);
        }
        // Leftover slots become INVISIBLE, so they keep their space: 2 pictures hide slot 2, 4
        // pictures hide slots 4 and 5, and 3 or 6 or more hide none.
        for (int i = itemData.getShowpic().length; i < picView.length ; i++) {
            holder.getView(picView[i]).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Receives only the row position; the adapter changes no like state itself, and the icon and
     * count follow the data on the next bind.
     */
    public interface LikeClickListener {
        void onlikeClick(int postion);
    }

}
