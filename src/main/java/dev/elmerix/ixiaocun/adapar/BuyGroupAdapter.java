/*
 * Renders group entries as selectable tabs. convert gives the row at choosePosition the main text
 * colour on white and every other row the plain text colour on a grey background. It then shows
 * the group name and a red dot when speccount is above zero. The selected index lives only in this
 * adapter, and setChoosePosition stores it without redrawing, so the caller must refresh the list
 * for the highlight to move.
 */
package dev.elmerix.ixiaocun.adapar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.entity.GroupTwoEntity;

import java.util.List;

public class BuyGroupAdapter extends CommonAdapter<GroupTwoEntity> {
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    int choosePosition;//选中标识
    private Context context;

    public BuyGroupAdapter(Context context, List<GroupTwoEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }
    public void setChoosePosition(int choosePosition){
        this.choosePosition=choosePosition;
    }
    public int getChoosePosition(){
        return choosePosition;
    }

    @Override
    public void convert(BaseViewHolder holder, GroupTwoEntity itemData, int position, ViewGroup parent) {
        TextView nameTv = (TextView) holder.getView(R.id.tv_sample_textview);
        RelativeLayout rlFastBuyType = (RelativeLayout) holder.getView(R.id.rl_fastbuy);
        if (choosePosition == position) {
            nameTv.setTextColor(context.getResources().getColor(R.color.main_color));
            rlFastBuyType.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
        } else {
            nameTv.setTextColor(context.getResources().getColor(R.color.good_type_text_color));
            rlFastBuyType.setBackground(ContextCompat.getDrawable(mContext, R.color.color_ee));
        }

        nameTv.setText(itemData.getName());
        View viewDot = holder.getView(R.id.red_dot);
        // A count of zero or below hides the dot with GONE, so it takes no space in the row.
        if (itemData.getSpeccount()>0){
            viewDot.setVisibility(View.VISIBLE);
        }else {
            viewDot.setVisibility(View.GONE);
        }

    }
}
