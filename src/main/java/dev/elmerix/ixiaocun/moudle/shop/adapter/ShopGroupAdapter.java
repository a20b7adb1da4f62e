/*
 * Shows shop group tiles with a name and a "-small" image, limited to the first 8 groups unless
 * isShowAll(true) was called. The flag is read only in getCount, so the caller must refresh the
 * list after changing it.
 */
package dev.elmerix.ixiaocun.moudle.shop.adapter;

import android.content.Context;
import android.view.ViewGroup;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupEntity;

import java.util.List;

public class ShopGroupAdapter extends CommonAdapter<ShopGroupEntity> {

    private boolean isShowAll;

    public void isShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }


    @Override
    public int getCount() {
        // Example: with 12 groups the count is 8 when collapsed and 12 when showing all; with 5
        // groups both give 5.
        return isShowAll ? super.getCount() : super.getCount() <= 8 ? super.getCount() : 8;
    }

    public ShopGroupAdapter(Context context, List<ShopGroupEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, ShopGroupEntity itemData, int position, ViewGroup parent) {
        holder.setText(R.id.tv_life_group_title, itemData.getName());
        holder.setImageByUrl(R.id.iv_life_group_img, itemData.getImgurl() + "-small", BaseActivity.imgOptionsDefault);
    }
}
