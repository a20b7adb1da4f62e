/*
 * Fills one grid cell per ProductEntity in convert, using the holder that CommonAdapter supplies.
 * It sets a medium-size image, name, subtitle, selling price, discount and presell flags, and a
 * struck-through market price.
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
import dev.elmerix.ixiaocun.util.ProductUtils;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

/**
 * 商品组合详情的 GridView 适配器
 */
public class ShopGroupDetailGVAdapter extends CommonAdapter<ProductEntity> {

    public ShopGroupDetailGVAdapter(Context context, List<ProductEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, ProductEntity itemData, int position, ViewGroup parent) {
        GlideImageView glideImageView = (GlideImageView) holder.getView(R.id.iv_item_product_img);
        TextView tvMarketPrice = (TextView) holder.getView(R.id.tv_item_market_price);
        // The "-middle" suffix is appended to the stored image URL, whereas the list adapter
        // appends "-small".
        glideImageView.setImageUrl(itemData.getImgurl() + "-middle");
        holder.setText(R.id.tv_item_group_name,itemData.getProductname());
        holder.setText(R.id.tv_item_group_subtitle, itemData.getDesc());
        // With discountflag 1, the price shows the lowest sale price via CommonUtils.formatePrice
        // with -1 and the discount flag becomes visible, keeping its layout text. Otherwise the
        // raw price is appended to "¥ " without a formatter and the flag is hidden.
        if (itemData.getDiscountflag() == 1){
            holder.setText(R.id.tv_item_product_price, CommonUtils.formatePrice(itemData.getLowestsaleprice(), -1));
            holder.setViewVisible(R.id.tv_item_discount_flag);
        } else {
            holder.setText(R.id.tv_item_product_price, "¥ "+itemData.getPrice());
            holder.setViewGone(R.id.tv_item_discount_flag);
        }
        // The market price is shown only when above zero, behind the prefix "市场价：¥", and is struck
        // through.
        if (itemData.getLowestmarketprice() > 0.00){
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvMarketPrice.setText("市场价："+ "¥" +ProductUtils.formatePrice(itemData.getLowestmarketprice()));
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The presell flag depends on kind 12. Each branch sets visibility both ways, so a reused
        // cell keeps no flag from an earlier item.
        if (itemData.getKind() == 12) {
            holder.setViewVisible(R.id.tv_item_presell_flag);
        } else {
            holder.setViewGone(R.id.tv_item_presell_flag);
        }
    }
}
