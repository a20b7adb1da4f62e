/*
 * Binds each group entry to a row showing its name and an image. The image is loaded from imgurl,
 * and the entry's local image is used when imgurl is empty.
 */
package dev.elmerix.ixiaocun.adapar;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;
import dev.elmerix.ixiaocun.widget.timeselect.util.TextUtil;

import java.util.List;

public class GroupListAdapter extends BaseQuickAdapter<GroupOneEntity, BaseViewHolder> {
    /**
     * Holds only the image view of the row bound last; each convert call replaces it.
     */
    GlideImageView ivGroup;

    public GroupListAdapter(int layoutResId, @Nullable List<GroupOneEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupOneEntity item, int position) {
        helper.setText(R.id.tv_group_name, item.getName());
        ivGroup = (GlideImageView) helper.getView(R.id.iv_group);
        ivGroup.setImageUrl(item.getImgurl());
        // When TextUtil reports imgurl as empty, the local image replaces the URL loaded just
        // above.
        if (TextUtil.isEmpty(item.getImgurl())) {
            ivGroup.setImageUrl(item.getLocalImage());
        }else {
            ivGroup.setImageUrl(item.getImgurl());
        }
    }
}
