/*
 * Binds each second-level group entry to a row with its name and the image given by its imgurl,
 * with no local fallback.
 */
package dev.elmerix.ixiaocun.adapar;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.entity.GroupTwoEntity;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

public class GroupTwoListAdapter extends BaseQuickAdapter<GroupTwoEntity, BaseViewHolder> {
    /**
     * Holds only the image view of the row bound last; each convert call replaces it, so it is not
     * tied to any one position.
     */
    GlideImageView ivGroup;

    public GroupTwoListAdapter(int layoutResId, @Nullable List<GroupTwoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupTwoEntity item, int position) {
        helper.setText(R.id.tv_group_name, item.getName());
        ivGroup = (GlideImageView) helper.getView(R.id.iv_group);
        ivGroup.setImageUrl(item.getImgurl());
    }

}
