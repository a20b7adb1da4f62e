/*
 * Binds ProductEntity rows into the single layout that the caller passes in. Each row shows an
 * image, a name, a subtitle, a price with an optional discount label, a struck-through market
 * price and a presell flag.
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
import dev.elmerix.ixiaocun.widget.MarqueTextView;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

public class ShopTypeOneAdapter extends BaseQuickAdapter<ProductEntity, BaseViewHolder> {


    Context context;

    public ShopTypeOneAdapter(Context context, int layoutResId, @Nullable List<ProductEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductEntity itemData, int position) {
        GlideImageView ivProduct = (GlideImageView) helper.getView(R.id.iv_item_product_img);
        MarqueTextView tvMarketPrice = (MarqueTextView) helper.getView(R.id.tv_item_market_price);
        // The image URL gets the "-small" suffix, whereas ShopTypeTwoAdapter uses "-middle".
        ivProduct.setImageUrl(itemData.getImgurl() + "-small");

        helper.setText(R.id.tv_item_group_name, itemData.getProductname());
        helper.setText(R.id.tv_item_group_subtitle, itemData.getDesc());

        // Discounted items show the lowest sale price through CommonUtils.formatePrice with -1,
        // plus the label. Others show the raw getPrice value joined after "¥ " by string
        // concatenation, with no formatting call.
        if (itemData.getDiscountflag() == 1) {
            helper.setText(R.id.tv_item_group_price, CommonUtils.formatePrice(itemData.getLowestsaleprice(), -1));
            helper.setVisible(R.id.tv_item_discount_flag, true);
            helper.setText(R.id.tv_item_discount_flag, itemData.getDiscountlabel());

        } else {
            helper.setText(R.id.tv_item_group_price, "¥ " + itemData.getPrice());
            helper.setGone(R.id.tv_item_discount_flag, false);
        }

        // Both visibility branches are set because rows are recycled. A lowest market price of
        // zero or below hides the struck-through line.
        if (itemData.getLowestmarketprice() > 0) {
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvMarketPrice.setText("市场价：" + CommonUtils.formatePrice(itemData.getLowestmarketprice(), -1));
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        // setFlags replaces the paint's flags with strike-through alone, and it runs on every
        // bind.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //预售
        if (itemData.getKind() == 12) {
            // Kind 12 makes the presell flag visible; any other kind collapses it with GONE rather
            // than leaving an invisible gap.
            helper.setVisible(R.id.tv_item_presell_flag, true);
        } else {
            helper.setGone(R.id.tv_item_presell_flag, false);
        }
    }
}
