/*
 * Binds home-page topic rows in a list with several row types. Each ShopHotEntity carries a title,
 * a code and a raw list of ShopItemEntity slots, and its item type (1 to 4) picks one of four
 * layouts. convert dispatches on the view type to a setType method, which fills one, two or three
 * slots and shows the topic title only when it is non-empty. Every tappable slot gets a listener
 * from topicClickListener, which logs a Umeng event and then opens the screen that initIntent
 * picks for that slot. The view fields are scratch references that each bind overwrites, so they
 * hold no per-row state.
 */
package dev.elmerix.ixiaocun.adapar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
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
import dev.elmerix.ixiaocun.widget.timeselect.util.TextUtil;

import java.util.HashMap;
import java.util.List;

public class ShopHotAdapter extends BaseMultiItemQuickAdapter<ShopHotEntity, BaseViewHolder> {

    /**
     * Scratch references reassigned on every bind. They point only at the views of the card most
     * recently bound, so code must read them only inside the method that just set them.
     */
    GlideImageView ivProduct;
    MarqueTextView tvMarketPrice;

    View viewOne;
    View viewTwo;
    View viewThree;
    /**
     * Used to start activities and to log Umeng events, and cast to Activity for the transition
     * animation, so it must be an Activity.
     */
    private Context context;

    /**
     * The raw list must hold ShopHotEntity objects whose item type is one of the four values
     * registered below.
     */
    public ShopHotAdapter(Context context, List data) {
        super(data);
        this.context = context;

        // These ints must match the entity item types and the cases in convert. A type that is not
        // registered here has no layout.
        addItemType(1, R.layout.layout_shop_type1);
        addItemType(2, R.layout.layout_shop_type2);
        addItemType(3, R.layout.layout_shop_type3);
        addItemType(4, R.layout.layout_shop_type4);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShopHotEntity item, int position) {
        // Any other view type binds nothing. The position is passed on only so that the click
        // analytics can report which row was tapped.
        switch (helper.getItemViewType()) {
            case 1:
                setTypeOneInfo(helper, item, position);
                break;
            case 2:
                setTypeTwoInfo(helper, item, position);
                break;
            case 3:
                setTypeThreeInfo(helper, item, position);
                break;
            case 4:
                setTypeFourInfo(helper, item, position);
                break;
        }

    }

    /**
     * A type-1 row is a single banner image from slot 0 with no price text, so the slot list needs
     * at least one element.
     */
    private void setTypeOneInfo(BaseViewHolder helper, ShopHotEntity item, int position) {
        final ShopItemEntity shopItemEntity = (ShopItemEntity) item.getItem().get(0);
        ivProduct = (GlideImageView) helper.getView(R.id.iv_shop_hot);
        ivProduct.setImageUrl(shopItemEntity.getImgurl());
        ivProduct.setOnClickListener(topicClickListener(position, 0, item));

        // The title view is toggled both ways because recycled rows may keep the visibility from
        // an earlier item; null or empty titles, as judged by TextUtil.isEmpty, collapse it with
        // GONE.
        if (TextUtil.isEmpty(item.getTitle())) {
            helper.setGone(R.id.tv_top_title, false);
        } else {
            helper.setGone(R.id.tv_top_title, true);
            helper.setText(R.id.tv_top_title, item.getTitle());
        }
    }

    /**
     * A type-2 row has two product cards, view_one and view_two, filled from slots 0 and 1, so the
     * list needs at least two elements or List.get throws IndexOutOfBoundsException.
     */
    private void setTypeTwoInfo(BaseViewHolder helper, ShopHotEntity item, int position) {
        viewOne = helper.getView(R.id.view_one);
        viewTwo = helper.getView(R.id.view_two);

        dealTypeTwoView(helper, viewOne, item, position, 0);
        dealTypeTwoView(helper, viewTwo, item, position, 1);

        if (TextUtil.isEmpty(item.getTitle())) {
            helper.setGone(R.id.tv_top_title, false);
        } else {
            helper.setGone(R.id.tv_top_title, true);
            helper.setText(R.id.tv_top_title, item.getTitle());
        }
    }

    /**
     * A type-3 row shows only three images, from slots 0, 1 and 2. Each image gets its own slot
     * index, so a tap opens the product under that image.
     */
    private void setTypeThreeInfo(BaseViewHolder helper, ShopHotEntity item, int position) {
        GlideImageView ivOne = (GlideImageView) helper.getView(R.id.iv_one_product_hot);
        GlideImageView ivTwo = (GlideImageView) helper.getView(R.id.iv_two_product_hot);
        GlideImageView ivThree = (GlideImageView) helper.getView(R.id.iv_three_product_hot);

        ivOne.setImageUrl(((ShopItemEntity) item.getItem().get(0)).getImgurl());
        ivTwo.setImageUrl(((ShopItemEntity) item.getItem().get(1)).getImgurl());
        ivThree.setImageUrl(((ShopItemEntity) item.getItem().get(2)).getImgurl());
        ivOne.setOnClickListener(topicClickListener(position, 0, item));
        ivTwo.setOnClickListener(topicClickListener(position, 1, item));
        ivThree.setOnClickListener(topicClickListener(position, 2, item));
        if (TextUtil.isEmpty(item.getTitle())) {
            helper.setGone(R.id.tv_top_title, false);
        } else {
            helper.setGone(R.id.tv_top_title, true);
            helper.setText(R.id.tv_top_title, item.getTitle());
        }
    }

    /**
     * A type-4 row has three product cards from slots 0 to 2, laid out by dealTypeFourView instead
     * of dealTypeTwoView.
     */
    private void setTypeFourInfo(BaseViewHolder helper, ShopHotEntity item, int position) {
        helper.setText(R.id.tv_top_title, item.getTitle());
        viewOne = helper.getView(R.id.view_one);
        viewTwo = helper.getView(R.id.view_two);
        viewThree = helper.getView(R.id.view_three);
        helper.setText(R.id.tv_top_title, item.getTitle());
        //one
        dealTypeFourView(helper, viewOne, item, position, 0);
        //two
        dealTypeFourView(helper, viewTwo, item, position, 1);
        //three
        dealTypeFourView(helper, viewThree, item, position, 2);


        if (TextUtil.isEmpty(item.getTitle())) {
            helper.setGone(R.id.tv_top_title, false);
        } else {
            helper.setGone(R.id.tv_top_title, true);
            helper.setText(R.id.tv_top_title, item.getTitle());
        }
    }

    /**
     * Fills one product card inside the container view. The helper calls that take the view look
     * the ids up within that card, because every card in the row reuses the same ids.
     */
    private void dealTypeTwoView(BaseViewHolder helper, View view, ShopHotEntity shopHotEntity,
                                 int listPostion, int topPostion) {
        final ShopItemEntity item = (ShopItemEntity) shopHotEntity.getItem().get(topPostion);
        ivProduct = (GlideImageView) view.findViewById(R.id.iv_product_hot);
        tvMarketPrice = (MarqueTextView) view.findViewById(R.id.tv_market_price);

        ivProduct.setImageUrl(item.getImgurl());
        helper.setText(R.id.tv_product_desc, view, item.getDesc());
        helper.setText(R.id.tv_product_name, view, item.getText());
        helper.setText(R.id.tv_product_price, view, ProductUtils.formatePrice(item.getPrice()));

        // A discountflag of 1 shows the discount label and overwrites the price with the lowest
        // sale price; for example, price 100 with lowestsaleprice 80 displays formatePrice(80).
        // Any other flag value hides the label and shows the plain price.
        if (item.getDiscountflag() == 1) {
            helper.setGone(R.id.tv_discount_flag, view, true);
            helper.setText(R.id.tv_discount_flag, view, item.getDiscountlabel());
            helper.setText(R.id.tv_product_price, view, ProductUtils.formatePrice(item.getLowestsaleprice()));

        } else {
            helper.setGone(R.id.tv_discount_flag, view, false);
            helper.setText(R.id.tv_product_price, view, ProductUtils.formatePrice(item.getPrice()));

        }
        // A lowest market price of zero or below hides the "market price:" line entirely.
        if (item.getLowestmarketprice() > 0) {
            tvMarketPrice.setText("市场价：" + ProductUtils.formatePrice(item.getLowestmarketprice()));
            tvMarketPrice.setVisibility(View.VISIBLE);
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        // Applied on every bind whether or not the view is visible; setFlags replaces the paint's
        // whole flag set with the single strike-through flag.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        View viewPresellFlag = view.findViewById(R.id.tv_presell_flag);
        // A productkind of 12 shows the presell flag, and every other value hides it, so a
        // recycled card never keeps a stale flag.
        if (item.getProductkind() == 12) {
            viewPresellFlag.setVisibility(View.VISIBLE);
        } else {
            viewPresellFlag.setVisibility(View.GONE);
        }
        // The whole card is the tap target. topPostion is the slot index into the entity's item
        // list, and listPostion is the adapter row.
        view.setOnClickListener(topicClickListener(listPostion, topPostion, shopHotEntity));
    }


    /**
     * Matches dealTypeTwoView except for the market price prefix. It reads "原价：" (original price)
     * when the item is discounted and "市场价：" (market price) otherwise, and the text is set before
     * the visibility check, so a hidden line still holds text.
     */
    private void dealTypeFourView(BaseViewHolder helper, View view, ShopHotEntity shopHotEntity,
                                  int listPostion, int topPostion) {
        final ShopItemEntity item = (ShopItemEntity) shopHotEntity.getItem().get(topPostion);
        ivProduct = (GlideImageView) view.findViewById(R.id.iv_product_hot);
        ivProduct.setImageUrl(item.getImgurl());

        tvMarketPrice = (MarqueTextView) view.findViewById(R.id.tv_market_price);

        helper.setText(R.id.tv_product_desc, view, item.getDesc());
        helper.setText(R.id.tv_product_name, view, item.getText());

        if (item.getDiscountflag() == 1) {
            helper.setGone(R.id.tv_discount_flag, view, true);
            helper.setText(R.id.tv_discount_flag, view, item.getDiscountlabel());
            helper.setText(R.id.tv_product_price, view, ProductUtils.formatePrice(item.getLowestsaleprice()));
            tvMarketPrice.setText("原价：" + ProductUtils.formatePrice(item.getLowestmarketprice()));
        } else {
            helper.setGone(R.id.tv_discount_flag, view, false);
            helper.setText(R.id.tv_product_price, view, ProductUtils.formatePrice(item.getPrice()));
            tvMarketPrice.setText("市场价：" + ProductUtils.formatePrice(item.getLowestmarketprice()));

        }
        if (item.getLowestmarketprice() > 0) {
            tvMarketPrice.setVisibility(View.VISIBLE);
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        View viewPresellFlag = view.findViewById(R.id.tv_presell_flag);
        if (item.getProductkind() == 12) {
            viewPresellFlag.setVisibility(View.VISIBLE);
        } else {
            viewPresellFlag.setVisibility(View.GONE);
        }
        view.setOnClickListener(topicClickListener(listPostion, topPostion, shopHotEntity));


    }

    /**
     * The listener captures the row position, the slot index and the entity, so it reads the slot
     * only at click time. Every tap both logs an analytics event and may navigate.
     */
    @NonNull
    private View.OnClickListener topicClickListener(final int listPosition, final int topicPosition, final ShopHotEntity shopHotEntity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry into the trace engine is paired with exactly one onClickEventExit
                // call, in both branches below.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // If the entity, its list or the chosen slot is null, the tap does nothing apart
                // from closing the trace.
                if (shopHotEntity != null && shopHotEntity.getItem() != null && shopHotEntity.getItem().get(topicPosition) != null) {
                    Intent intent = initIntent((ShopItemEntity) shopHotEntity.getItem().get(topicPosition));

                    // The event is logged before navigation, and also when initIntent returns
                    // null. For example, a tap on the second card of row 3 logs itemposition 3
                    // along with slot 1's kind, code and format; the slot index itself is not
                    // logged.
                    HashMap map_pkg = new HashMap();
                    map_pkg.put("code", shopHotEntity.getCode());//专题code
                    map_pkg.put("title", shopHotEntity.getTitle());//专题名称
                    map_pkg.put("itemposition", listPosition);//专题第几个
                    map_pkg.put("itemkind", ((ShopItemEntity) shopHotEntity.getItem().get(topicPosition)).getKind());//商品kind
                    map_pkg.put("itemcode", ((ShopItemEntity) shopHotEntity.getItem().get(topicPosition)).getCode());//商品code
                    map_pkg.put("itemformate", ((ShopItemEntity) shopHotEntity.getItem().get(topicPosition)).getFormat());//商品style
                    MobclickAgent.onEvent(context, "selection_home_topic_item_click", map_pkg);

                    // A null intent means the slot has no destination, so the tap only records the
                    // event. The slide animation is applied after startActivity so that it affects
                    // this transition.
                    if (intent != null) {
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                } else {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

            }
        };
    }

    /**
     * Picks the destination from the slot's kind, then its format: kind 1 goes to a group screen,
     * and kind 2 goes to a package or single-product screen. It returns null when no rule matches.
     */
    private Intent initIntent(ShopItemEntity itemEntity) {
        Intent intent = null;
        // Kind 0 builds no intent, so tapping it only logs the event.
        if (itemEntity.getKind() == 0) {

        } else if (itemEntity.getKind() == 1) {
            // The ONE_LINE and TWO_LINE formats open ShopTypeActivity, which gets the format as
            // "type". SELF_CHOOSE and PACKAGE_CHOOSE open ShopPacketActivity with the same extras,
            // and any other format leaves the intent null.
            if (itemEntity.getFormat() == GROUPFORMATE.ONE_LINE.value || itemEntity.getFormat() == GROUPFORMATE.TWO_LINE.value) {
                intent = new Intent(context, ShopTypeActivity.class);
                intent.putExtra("type", itemEntity.getFormat());
                intent.putExtra("groupcode", itemEntity.getCode());
            } else if (itemEntity.getFormat() == GROUPFORMATE.SELF_CHOOSE.value) {
                intent = new Intent(context, ShopPacketActivity.class);
                intent.putExtra("groupcode", itemEntity.getCode());
                intent.putExtra("type", itemEntity.getFormat());

            } else if (itemEntity.getFormat() == GROUPFORMATE.PACKAGE_CHOOSE.value) {
                intent = new Intent(context, ShopPacketActivity.class);
                intent.putExtra("groupcode", itemEntity.getCode());
                intent.putExtra("type", itemEntity.getFormat());
            }

        } else if (itemEntity.getKind() == 2) {
            // For kind 2, PACKAGE_CHOOSE opens the packet screen by group code. Every other format
            // opens ShopDetailActivity, which gets the code as "productcode" instead of
            // "groupcode".
            if (itemEntity.getFormat() == GROUPFORMATE.PACKAGE_CHOOSE.value) {
                //组合商品
                intent = new Intent(context,
                        ShopPacketActivity.class);
                intent.putExtra("groupcode", itemEntity.getCode());
                intent.putExtra("type", itemEntity.getFormat());

            } else {
                intent = new Intent(context, ShopDetailActivity.class);
                intent.putExtra("productcode", itemEntity.getCode());
            }

        }

        // The result is null for kind 0, for kinds outside 0 to 2, and for kind 1 with an unlisted
        // format.
        return intent;
    }
}
