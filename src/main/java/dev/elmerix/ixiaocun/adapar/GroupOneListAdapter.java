/*
 * Shows top-level groups as a list of names with one selected. The row at choosePostion gets the
 * checked background with white text; the others get no background and the darker text colour.
 * setChoosePosition moves the selection and redraws the whole list. Both getters pull an index
 * past the end of the data back to 0 before using it.
 */
package dev.elmerix.ixiaocun.adapar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;

import java.util.List;

public class GroupOneListAdapter extends BaseQuickAdapter<GroupOneEntity, BaseViewHolder> {
    TextView tvGroupName;
    private Context context;
    /**
     * Defaults to 0, so the first row starts selected.
     */
    private int choosePostion;//选中标识

    public GroupOneListAdapter(Context context, int layoutResId, @Nullable List<GroupOneEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupOneEntity item, int position) {
        tvGroupName = (TextView) helper.getView(R.id.tv_group_name);
        tvGroupName.setText(item.getName());
        if (choosePostion == position) {
            tvGroupName.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_group_one_check));
            tvGroupName.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            tvGroupName.setBackground(null);
            tvGroupName.setTextColor(ContextCompat.getColor(context, R.color.color_34));
        }
    }

    public void setChoosePosition(int position) {
        choosePostion = position;
        notifyDataSetChanged();
    }

    public int getChoosePostion() {
        if (getData().size() <= choosePostion) {
            choosePostion = 0;
        }
        return choosePostion;
    }

    public GroupOneEntity getChooseEntity() {
        // With empty data the index resets to 0 and get(0) throws IndexOutOfBoundsException, so
        // callers need at least one entry.
        if (getData().size() <= choosePostion) {
            choosePostion = 0;
        }
        return getData().get(choosePostion);
    }
}
