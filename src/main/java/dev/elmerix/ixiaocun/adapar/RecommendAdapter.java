/*
 * Binds each ShopHotEntity row into two side-by-side product cards, view_one and view_two, filled
 * from the first and second ShopItemEntity in the entity's item list. convert passes each card to
 * dealTypeTwoView, which sets the texts, labels and flags and then attaches a click listener. On
 * click the listener logs a MobclickAgent event and starts the screen that initIntent picks from
 * the item's kind and format. The four view fields are overwritten on every bind and only hold the
 * card currently being filled.
 */
package dev.elmerix.ixiaocun.adapar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.entity.ShopHotEntity;
import dev.elmerix.ixiaocun.entity.ShopItemEntity;
import dev.elmerix.ixiaocun.moudle.shop.ShopDetailActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopPacketActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopTypeActivity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.util.ProductUtils;
import dev.elmerix.ixiaocun.widget.MarqueTextView;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.HashMap;
import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<ShopHotEntity,BaseViewHolder> {
    /**
     * Used to build intents, log analytics and start screens; the click path casts it to Activity,
     * so it must be an Activity.
     */
    Context context;
    public RecommendAdapter(Context context, int layoutResId, @Nullable List<ShopHotEntity> data) {
        super(layoutResId, data);
        this.context = context;
    }

    GlideImageView ivProduct;
    MarqueTextView tvMarketPrice;
    View viewOne,viewTwo;
    @Override
    protected void convert(BaseViewHolder helper, final ShopHotEntity item, final int position) {
        // Each row layout needs both card views, and the entity's item list must hold at least two
        // entries, because index 0 fills the left card and index 1 fills the right one.
        viewOne = helper.getView(R.id.view_one);
        viewTwo = helper.getView(R.id.view_two);
        dealTypeTwoView(helper, viewOne, item, position, 0);
        dealTypeTwoView(helper, viewTwo, item, position, 1);

    }

    /**
     * listPostion is the adapter row and is used only for analytics; topPostion picks the entry
     * within the entity, for both display and click. Entries of getItem() are cast to
     * ShopItemEntity.
     */
    private void dealTypeTwoView(BaseViewHolder helper, View view, ShopHotEntity shopHotEntity ,int listPostion ,int topPostion) {
        ShopItemEntity item = (ShopItemEntity) shopHotEntity.getItem().get(topPostion);
        ivProduct = (GlideImageView) view.findViewById(R.id.iv_product_hot);
        tvMarketPrice = (MarqueTextView) view.findViewById(R.id.tv_market_price);
        ivProduct.setImageUrl(item.getImgurl());
        helper.setText(R.id.tv_product_desc,view,item.getDesc());
        helper.setText(R.id.tv_product_name,view,item.getText());
        helper.setText(R.id.tv_product_price,view, ProductUtils.formatePrice(item.getPrice()));
        // A discountflag of 1 shows the discount label and swaps the price for the lowest sale
        // price; any other value hides the label and shows the regular price. Both branches set
        // visibility, so a reused row keeps no label from an earlier item.
        if (item.getDiscountflag() == 1){
            helper.setGone(R.id.tv_discount_flag,view,true);
            helper.setText(R.id.tv_discount_flag, view, item.getDiscountlabel());
            helper.setText(R.id.tv_product_price, view, ProductUtils.formatePrice(item.getLowestsaleprice()));
        } else {
            helper.setGone(R.id.tv_discount_flag ,view, false);
            helper.setText(R.id.tv_product_price, view, ProductUtils.formatePrice(item.getPrice()));
        }
        // The market price is shown only when strictly positive, so 0.0 hides it, and it is drawn
        // struck through.
        if (item.getLowestmarketprice() > 0.00){
            tvMarketPrice.setText("市场价："+ProductUtils.formatePrice(item.getLowestmarketprice()));
            tvMarketPrice.setVisibility(View.VISIBLE);
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        View viewPresellFlag =  view.findViewById(R.id.tv_presell_flag);
        if (item.getProductkind() == 12){
            viewPresellFlag.setVisibility(View.VISIBLE);
        } else {
            viewPresellFlag.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and replaces the one left by the row's previous
        // item.
        view.setOnClickListener(topicClickListener(listPostion, topPostion, shopHotEntity));
    }

    @NonNull
    private View.OnClickListener topicClickListener(final int listPosition, final int topicPosition, final ShopHotEntity shopHotEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a group, a list or an entry at topicPosition, the click does nothing:
                // nothing is logged and nothing is started.
                if (shopHotEntity != null && shopHotEntity.getItem() != null
                        && shopHotEntity.getItem().get(topicPosition) != null){
                    Intent intent = initIntent((ShopItemEntity) shopHotEntity.getItem().get(topicPosition));
                    HashMap map_pkg = new HashMap();
                    map_pkg.put("code", shopHotEntity.getCode());
                    map_pkg.put("title", shopHotEntity.getTitle());
                    map_pkg.put("itemposition", listPosition);
                    map_pkg.put("itemkind", ((ShopItemEntity)shopHotEntity.getItem().get(topicPosition)).getKind());
                    map_pkg.put("itemcode", ((ShopItemEntity)shopHotEntity.getItem().get(topicPosition)).getCode());
                    map_pkg.put("itemformate", ((ShopItemEntity)shopHotEntity.getItem().get(topicPosition)).getFormat());
                    MobclickAgent.onEvent(context, "selection_home_topic_item_click", map_pkg);
                    // initIntent returns null for combinations it does not route, such as kind 0,
                    // so the click then only logs the event.
                    if (intent != null){
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                }
            }
        };
    }

    /**
     * Routing: kind 1 with ONE_LINE or TWO_LINE opens ShopTypeActivity. Kind 1 with SELF_CHOOSE or
     * PACKAGE_CHOOSE opens ShopPacketActivity. Kind 2 opens ShopPacketActivity for PACKAGE_CHOOSE
     * and ShopDetailActivity for any other format. Every other case returns null.
     */
    private Intent initIntent(ShopItemEntity itemEntity) {
        Intent intent = null;
        if (itemEntity.getKind() == 0){
            // kind 0 opens nothing
        } else if (itemEntity.getKind() == 1){
            if (itemEntity.getFormat() == GROUPFORMATE.ONE_LINE.value || itemEntity.getFormat() == GROUPFORMATE.TWO_LINE.value){
                intent = new Intent(context, ShopTypeActivity.class);
                intent.putExtra("type", itemEntity.getFormat());
                intent.putExtra("groupcode", itemEntity.getCode());
            } else if (itemEntity.getFormat() == GROUPFORMATE.SELF_CHOOSE.value){
                intent = new Intent(context, ShopPacketActivity.class);
                intent.putExtra("groupcode", itemEntity.getCode());
                intent.putExtra("type", itemEntity.getFormat());
            } else if (itemEntity.getFormat() == GROUPFORMATE.PACKAGE_CHOOSE.value){

                intent = new Intent(context, ShopPacketActivity.class);

                intent.putExtra("groupcode", itemEntity.getCode());
                intent.putExtra("type", itemEntity.getFormat());
            }
        } else if (itemEntity.getKind() == 2){
            if (itemEntity.getFormat() == GROUPFORMATE.PACKAGE_CHOOSE.value){
                intent = new Intent(context, ShopPacketActivity.class);
                intent.putExtra("groupcode", itemEntity.getCode());
                intent.putExtra("type", itemEntity.getFormat());
            } else{
                // For example, kind 2 with the ONE_LINE format lands here and sends the item code
                // as productcode instead of groupcode.
                intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productcode", itemEntity.getCode());
            }
        }
        return  intent;
    }
}
