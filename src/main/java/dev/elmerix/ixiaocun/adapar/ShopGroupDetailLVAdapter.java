/*
 * Fills one list row per ProductEntity in convert, using the holder that CommonAdapter supplies.
 * It sets a small image, name, subtitle, selling price, a discount label with its text, a
 * struck-through market price and a presell flag.
 */
package dev.elmerix.ixiaocun.adapar;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.entity.ProductEntity;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

/**
 * 商品组合详情的 ListView 适配器
 */
public class ShopGroupDetailLVAdapter extends CommonAdapter<ProductEntity> {

    public ShopGroupDetailLVAdapter(Context context, List<ProductEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, ProductEntity itemData, int position, ViewGroup parent) {
        GlideImageView ivProduct = (GlideImageView) holder.getView(R.id.iv_item_product_img);
        TextView tvMarketPrice = (TextView) holder.getView(R.id.tv_item_market_price);
        // The "-small" suffix is appended to the stored image URL, whereas the grid adapter
        // appends "-middle".
        ivProduct.setImageUrl(itemData.getImgurl() + "-small");
        holder.setText(R.id.tv_item_group_name,itemData.getProductname());
        holder.setText(R.id.tv_item_group_subtitle,itemData.getDesc());
        // With discountflag 1, the row shows the lowest sale price via CommonUtils.formatePrice
        // with -1 and fills the discount label with the item's discountlabel. Otherwise it shows
        // "¥ " followed by the raw price and hides the label.
        if (itemData.getDiscountflag() == 1){
            holder.setText(R.id.tv_item_group_price, CommonUtils.formatePrice(itemData.getLowestsaleprice(), -1));
            holder.setViewVisible(R.id.tv_item_discount_flag);
            holder.setText(R.id.tv_item_discount_flag,itemData.getDiscountlabel());
        } else {
            holder.setText(R.id.tv_item_group_price,"¥ "+itemData.getPrice());
            holder.setViewGone(R.id.tv_item_discount_flag);
        }
        // The market price is shown only when above zero and is formatted by CommonUtils with -1,
        // unlike the grid, which uses ProductUtils after a "¥" prefix.
        if (itemData.getLowestmarketprice() > 0.00){
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvMarketPrice.setText("市场价："+CommonUtils.formatePrice(itemData.getLowestmarketprice(), -1));
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The presell flag depends on kind 12. Both branches set visibility, so a reused row holds
        // no flag from an earlier item.
        if (itemData.getKind() == 12) {
            holder.setViewVisible(R.id.tv_item_presell_flag);
        } else {
            holder.setViewGone(R.id.tv_item_presell_flag);
        }
    }
}
