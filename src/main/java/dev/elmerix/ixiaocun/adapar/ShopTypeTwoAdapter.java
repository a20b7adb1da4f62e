/*
 * Binds ProductEntity rows into the caller's layout for a product list. It mirrors
 * ShopTypeOneAdapter but loads the "-middle" image variant, writes the price into
 * tv_item_product_price and formats the market price with ProductUtils.
 */
package dev.elmerix.ixiaocun.adapar;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.entity.ProductEntity;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ProductUtils;
import dev.elmerix.ixiaocun.widget.MarqueTextView;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

public class ShopTypeTwoAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {


    Context context;

    public ShopTypeTwoAdapter(Context context, int layoutResId, @Nullable List<ProductEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductEntity itemData, int position) {
        GlideImageView glideImageView = (GlideImageView) helper.getView(R.id.iv_item_product_img);
        MarqueTextView tvMarketPrice = (MarqueTextView) helper.getView(R.id.tv_item_market_price);
        // The "-middle" suffix is appended to the raw image URL. The sibling adapter appends
        // "-small" instead.
        glideImageView.setImageUrl(itemData.getImgurl() + "-middle");

        helper.setText(R.id.tv_item_group_name, itemData.getProductname());
        helper.setText(R.id.tv_item_group_subtitle, itemData.getDesc());

        // A discountflag of 1 shows the lowest sale price formatted by CommonUtils, and any other
        // value shows "¥ " joined to the raw price. Only the discount flag's visibility is changed
        // here; its text is whatever the layout holds.
        if (itemData.getDiscountflag() == 1) {
            helper.setText(R.id.tv_item_product_price, CommonUtils.formatePrice(itemData.getLowestsaleprice(), -1));
            helper.setVisible(R.id.tv_item_discount_flag, true);
        } else {
            helper.setText(R.id.tv_item_product_price, "¥ " + itemData.getPrice());
            helper.setGone(R.id.tv_item_discount_flag, false);
        }

        // The market price appears only when it is above zero. Unlike the sale price, it is
        // formatted with ProductUtils.formatePrice.
        if (itemData.getLowestmarketprice() > 0) {
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvMarketPrice.setText("市场价：" + ProductUtils.formatePrice(itemData.getLowestmarketprice()));
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        // Strike-through is reapplied on every bind, replacing the paint's whole flag set.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //预售
        if (itemData.getKind() == 12) {
            // Kind 12 shows the presell flag, and every other kind hides it with GONE, so a
            // recycled row never keeps a stale flag.
            helper.setVisible(R.id.tv_item_presell_flag, true);
        } else {
            helper.setGone(R.id.tv_item_presell_flag, false);
        }
    }
}
