/*
 * Binds each row of a shopping-cart list: a row is either a single product (ProductOrderBean) or a
 * combo package (GroupItemOrderBean), and convert picks the branch with an instanceof check. For
 * each row it sets colours and enabled states from the item's state and stock, and shows either
 * the quantity stepper (edit mode) or a fixed count with a delete button. It hooks up click
 * listeners that change the bound item object itself (checked flags, number, hasChange) and then
 * pass the change to the ProductListener with this adapter's groupPosition. A combo row also gets
 * a text block listing its packets and their products.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.GroupItemOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductPacketItemBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductPactetBean;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.LogUtil;

import java.util.List;

public class MyProductAdapter extends CommonAdapter {
    /**
     * Index of this adapter's group in the outer list; it is passed unchanged to every
     * ProductListener callback so the receiver can find the group.
     */
    private int groupPosition;
    /**
     * Full list of groups; convert uses the product counts of all groups except the last to decide
     * where divider lines appear.
     */
    private List<GroupItemOrderBean> mGroupList;
    /**
     * Switches every row between edit mode (stepper, checkbox bound to deleteChoosed) and normal
     * mode (fixed count, delete button, checkbox bound to choosed).
     */
    private boolean isEditActivity;
    private List<ProductOrderBean> mProductList;

    private ImageItemClickListener imageItemClickListener;
    /**
     * Overwritten on every combo-row bind with the name view of the freshly inflated combo layout,
     * so it only ever refers to the most recently bound combo row.
     */
    private TextView sc_combo_name;
    private TextView sc_combo_item;

    /**
     * Kind value that marks a product row as a package; such rows show the ll_add_combo container.
     */
    private int item_combo = PRODUCTKIND.GOODS_PACKAGE.value;
    private ProductListener productListener;


    /**
     * Takes effect on rows bound after the call; rows already on screen keep their mode until they
     * are bound again.
     */
    public void setIsEditActivity(boolean isEditActivity) {
        this.isEditActivity = isEditActivity;
    }

    /**
     * Must be set before any checkbox, delete or stepper click, because every one of those
     * handlers calls this listener without a null check.
     */
    public void setProductListener(ProductListener productListener) {
        this.productListener = productListener;
    }

    /**
     * Must be set before an image is clicked, because the image handler calls it without a null
     * check.
     */
    public void setImageItemClickListener(ImageItemClickListener imageItemClickListener) {
        this.imageItemClickListener = imageItemClickListener;
    }


    /**
     * mDatas is expected to hold only ProductOrderBean and GroupItemOrderBean objects, since
     * convert treats any non-ProductOrderBean item as a GroupItemOrderBean; the same list is also
     * kept as mProductList.
     */
    public MyProductAdapter(Context mContext, List mDatas, List<GroupItemOrderBean> mGroupList, int groupPosition, int itemLayoutId) {
        super(mContext, mDatas, itemLayoutId);
        this.mProductList = mDatas;
        this.mGroupList = mGroupList;
        this.groupPosition = groupPosition;
    }

    /**
     * Every view property is set in both the enabled and disabled branches so that no state from
     * an earlier bind of the same holder views carries over. The listeners capture the current
     * itemData and position, and they change that object directly instead of going through the
     * list.
     */
    @Override
    public void convert(BaseViewHolder holder, final Object itemData, final int position, ViewGroup parent) {

        CheckBox sc_select_single = (CheckBox) holder.getView(R.id.sc_select_single);
        TextView sc_delete_sku_item = (TextView) holder.getView(R.id.sc_delete_sku_item);
        RelativeLayout ll_product_item = (RelativeLayout) holder.getView(R.id.ll_product_item);
        ImageView scSpuImage = (ImageView) holder.getView(R.id.sc_spu_image);
        LinearLayout ll_sc_add_sub = (LinearLayout) holder.getView(R.id.ll_sc_add_sub);
        LinearLayout ll_add_combo = (LinearLayout) holder.getView(R.id.ll_add_combo);
        View sc_divider_line = (View) holder.getView(R.id.sc_divider_line);
        View sc_divider_line2 = (View) holder.getView(R.id.sc_divider_line2);


        TextView sc_sku_number = (TextView) holder.getView(R.id.sc_sku_number);
        final TextView sc_sku_add_number = (TextView) holder.getView(R.id.sc_sku_add_number);
        final TextView sc_sku_sub_number = (TextView) holder.getView(R.id.sc_sku_sub_number);
        TextView sc_sku_change_number = (TextView) holder.getView(R.id.sc_sku_change_number);
        TextView sc_sku_single_price = (TextView) holder.getView(R.id.sc_sku_single_price);
        TextView sc_sku_single_discount_flag = (TextView) holder.getView(R.id.sc_sku_single_discount_flag);

        TextView sc_spu_name = (TextView) holder.getView(R.id.sc_spu_name);
        TextView sc_sku_name = (TextView) holder.getView(R.id.sc_sku_name);
        // Set for both row types; reports the raw item and its row position.
        scSpuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                imageItemClickListener.onImageClickListener(itemData, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Hidden by default; only the enabled product branch shows it again, and only when
        // discountflag is 1. Combo rows never show it.
        sc_sku_single_discount_flag.setVisibility(View.GONE);
        if (itemData instanceof ProductOrderBean) {
            final ProductOrderBean productOrderBean = (ProductOrderBean) itemData;

            // Removes any combo description view that an earlier combo bind of these holder views
            // added, before deciding visibility by kind.
            ll_add_combo.setVisibility(View.GONE);
            ll_add_combo.removeAllViews();
            if (item_combo == ((ProductOrderBean) itemData).getKind()) {
                ll_add_combo.setVisibility(View.VISIBLE);
            } else {
                ll_add_combo.setVisibility(View.GONE);
            }

            // A product counts as unavailable when state is 0 or 2, or when stock is exactly 0.
            // The row is greyed out and both stepper buttons are disabled; a negative stock does
            // not count as unavailable.
            if (productOrderBean.getState() == 0 || productOrderBean.getState() == 2 || productOrderBean.getStock() == 0) {
                ll_product_item.setBackgroundColor(mContext.getResources().getColor(R.color.bg_read));
                ll_add_combo.setBackgroundColor(mContext.getResources().getColor(R.color.bg_read));
                sc_sku_change_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_single_price.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_spu_name.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_name.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_add_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_right));
                sc_sku_add_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));

                sc_sku_sub_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_left));
                sc_sku_sub_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));

                sc_sku_add_number.setEnabled(false);
                sc_sku_add_number.setClickable(false);
                sc_sku_sub_number.setEnabled(false);
                sc_sku_sub_number.setClickable(false);

                // In edit mode the checkbox stays usable so unavailable items can still be marked
                // for deletion; enableCheck is left unchanged there. In normal mode the checkbox
                // is disabled and the bean records that it cannot be checked.
                if (isEditActivity) {
                    sc_select_single.setEnabled(true);
                    sc_select_single.setClickable(true);
                } else {
                    sc_select_single.setEnabled(false);
                    sc_select_single.setClickable(false);
                    ((ProductOrderBean) itemData).setEnableCheck(false);
                }
            } else {

                // Type 2 items have their quantity expressed as weight, so the stepper stays
                // disabled for them even when the item is available.
                if (productOrderBean.getType() == 2) {
                    //称斤的单品无法点击加减号
                    sc_sku_add_number.setEnabled(false);
                    sc_sku_add_number.setClickable(false);
                    sc_sku_sub_number.setEnabled(false);
                    sc_sku_sub_number.setClickable(false);
                } else {
                    sc_sku_add_number.setEnabled(true);
                    sc_sku_add_number.setClickable(true);
                    sc_sku_sub_number.setEnabled(true);
                    sc_sku_sub_number.setClickable(true);
                }
                ((ProductOrderBean) itemData).setEnableCheck(true);
                sc_select_single.setEnabled(true);
                sc_select_single.setClickable(true);
                ll_product_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                sc_sku_change_number.setTextColor(mContext.getResources().getColor(R.color.C6));
                sc_sku_single_price.setTextColor(mContext.getResources().getColor(R.color.C6));
                sc_spu_name.setTextColor(mContext.getResources().getColor(R.color.C6));
                sc_sku_name.setTextColor(mContext.getResources().getColor(R.color.TC_gray2));
                sc_sku_number.setTextColor(mContext.getResources().getColor(R.color.C6));
                ll_add_combo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                // The plus button looks active while number is below stock, or when stock is
                // negative, which puts no cap on it. For example, number 3 with stock 3 shows it
                // greyed, and stock -1 shows it active for any number.
                final int goodsNumber = ((ProductOrderBean) itemData).getNumber();
                if (goodsNumber < ((ProductOrderBean) itemData).getStock() || ((ProductOrderBean) itemData).getStock() < 0) {
                    //这个时候加号可以加
                    sc_sku_add_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_normal_right));
                    sc_sku_add_number.setTextColor(mContext.getResources().getColor(R.color.C4));
                } else {
                    sc_sku_add_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_right));
                    sc_sku_add_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                }
                // The minus button looks active only above 1, which matches the click handler's
                // rule that never lets the number go below 1.
                if (goodsNumber > 1) {
                    sc_sku_sub_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_normal_left));
                    sc_sku_sub_number.setTextColor(mContext.getResources().getColor(R.color.C4));
                } else {
                    sc_sku_sub_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_left));
                    sc_sku_sub_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                }
                //单品是否有活动，1表示有活动
                if (productOrderBean.getDiscountflag() == 1) {
                    sc_sku_single_discount_flag.setVisibility(View.VISIBLE);
                    sc_sku_single_discount_flag.setText(productOrderBean.getDiscountlabel());
                    sc_sku_single_price.setTextColor(ContextCompat.getColor(mContext, R.color.price_color));
                } else {
                    sc_sku_single_discount_flag.setVisibility(View.GONE);
                    sc_sku_single_price.setTextColor(ContextCompat.getColor(mContext, R.color.color_34));
                }
            }
            //编辑data
            if (isEditActivity) {
                //如果单品是编辑状态
                sc_sku_number.setVisibility(View.GONE);
                // The stepper replaces the "xN" count in edit mode, and the delete button is
                // hidden then.
                ll_sc_add_sub.setVisibility(View.VISIBLE);
                sc_delete_sku_item.setVisibility(View.GONE);
            } else {
                sc_sku_number.setVisibility(View.VISIBLE);
                ll_sc_add_sub.setVisibility(View.GONE);
                sc_delete_sku_item.setVisibility(View.VISIBLE);
            }
            // The checkbox reflects a different flag per mode, so switching modes shows the delete
            // selection or the purchase selection without touching either.
            if (isEditActivity) {
                sc_select_single.setChecked(((ProductOrderBean) itemData).isDeleteChoosed());
            } else {
                sc_select_single.setChecked(((ProductOrderBean) itemData).isChoosed());
            }
            // Writes the new checked state into the flag for the current mode, then notifies the
            // listener so the parent can recompute the group's checkbox from its children.
            sc_select_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (isEditActivity) {
                        ((ProductOrderBean) itemData).setDeleteChoosed(((CheckBox) view).isChecked());
                        sc_select_single.setChecked(((CheckBox) view).isChecked());

                    } else {
                        ((ProductOrderBean) itemData).setChoosed(((CheckBox) view).isChecked());
                        sc_select_single.setChecked(((CheckBox) view).isChecked());

                    }
                    LogUtil.d("哈哈哈~~~我点击了哪个Item  " + position);
                    //这里去改变父选项的状态
                    productListener.onCheckChildListener(((CheckBox) view).isChecked(), groupPosition, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Marks the item as chosen for deletion before asking the listener to remove it, so
            // the receiver can find it by that flag as well as by position.
            sc_delete_sku_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    ((ProductOrderBean) itemData).setDeleteChoosed(true);
                    productListener.onDeleteChildItemListener(itemData, groupPosition, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Repeats the stock check from render time because the button may still receive clicks
            // while it only looks greyed. It increments number on the bean, marks it changed and
            // leaves the redraw to the listener's doIncrease.
            sc_sku_add_number.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    int num = ((ProductOrderBean) itemData).getNumber();

                    if (num < ((ProductOrderBean) itemData).getStock() || ((ProductOrderBean) itemData).getStock() < 0) {
                        ((ProductOrderBean) itemData).setNumber(++num);
                        ProductOrderBean productOrderBean = (ProductOrderBean) itemData;
                        productOrderBean.setHasChange(true);
                        productListener.doIncrease(itemData, groupPosition, position);

                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Decrements only while number is above 1, so this button never takes a product to
            // zero; the listener must refresh the row.
            sc_sku_sub_number.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    int num = ((ProductOrderBean) itemData).getNumber();
                    if (num > 1) {
                        ((ProductOrderBean) itemData).setNumber(--num);
                        ProductOrderBean productOrderBean = (ProductOrderBean) itemData;
                        productOrderBean.setHasChange(true);
                        productListener.doDescrese(itemData, groupPosition, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            //加载数据
            holder.setText(R.id.sc_spu_name, productOrderBean.getProductname());
            //单品称斤
            if (productOrderBean.getType() == 2) {
                // The number is split so that 500 units make one 斤 and the remainder is counted in
                // 50-unit 两. For example, number 1234 gives 1234/500 = 2 斤 and (1234%500)/50 =
                // 234/50 = 4 两, which is appended to the spec name; the displayed count is then
                // fixed at 1.
                holder.setText(R.id.sc_sku_name, productOrderBean.getSpecname() + productOrderBean.getNumber() / 500 + "斤" + productOrderBean.getNumber() % 500 / 50 + "两");
                holder.setText(R.id.sc_sku_number, "x1");
                holder.setText(R.id.sc_sku_single_price, CommonUtils.formatePrice(productOrderBean.getPrice(), -1));
                holder.setText(R.id.sc_sku_change_number, "1");

            } else {
                holder.setText(R.id.sc_sku_change_number, productOrderBean.getNumber() + "");
                holder.setText(R.id.sc_sku_name, productOrderBean.getSpecname());
                holder.setText(R.id.sc_sku_number, "x" + productOrderBean.getNumber());
                holder.setText(R.id.sc_sku_single_price, CommonUtils.formatePrice(productOrderBean.getPrice(), -1));
            }


            // Requests the image sized by the first value from CommonUtils.getScreenSize.
            holder.setImageByUrl(R.id.sc_spu_image, ImageUtil.getImageURL(((ProductOrderBean) itemData).getPicurl(), CommonUtils.getScreenSize(mContext)[0], 0), ImageUtil.imgOptionsBig);

            // Dividers are hidden first, then shown only on the last row of each group except the
            // final group.
            sc_divider_line.setVisibility(View.GONE);
            sc_divider_line2.setVisibility(View.GONE);
            int previous = 0;
            int groupSize = mGroupList.size();
            // previous accumulates the group sizes, so previous-1 is the flat position of each
            // group's last row. For example, with group sizes 3, 2 and 4, previous becomes 3 then
            // 5, so positions 2 and 4 get dividers. The last group is skipped by groupSize-1.
            for (int i = 0; i < groupSize - 1; i++) {
                //把所有的menu的产品数量都相加
                List<ProductOrderBean> menu2 = mGroupList.get(i).getProductitem();
                int menuSize = menu2.size();
                previous = previous + menuSize;
                if (position == previous - 1) {
                    sc_divider_line.setVisibility(View.VISIBLE);
                    sc_divider_line2.setVisibility(View.VISIBLE);
                }
            }


        } else {
            // Combo rows always show the container, rebuilt from scratch with one inflated view
            // whose name text lists every packet.
            ll_add_combo.removeAllViews();
            ll_add_combo.setVisibility(View.VISIBLE);
            List<ProductPactetBean> productPactetBeen = ((GroupItemOrderBean) itemData).getPacket();
            int size = productPactetBeen.size();
            // Inflated without a parent, so its own layout params are not applied before it is
            // added to ll_add_combo.
            LinearLayout item_cart_combo_sku = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_cart_combo_sku, null);
            sc_combo_name = (TextView) item_cart_combo_sku.findViewById(R.id.sc_combo_name);
            sc_combo_name.setText(initProductDesc(productPactetBeen));
            ll_add_combo.addView(item_cart_combo_sku);
            // Same availability rule as products (state 0 or 2, or stock exactly 0), applied to
            // the combo's own fields.
            if (((GroupItemOrderBean) itemData).getState() == 0 || ((GroupItemOrderBean) itemData).getState() == 2 || ((GroupItemOrderBean) itemData).getStock() == 0) {
                ll_product_item.setBackgroundColor(mContext.getResources().getColor(R.color.bg_read));
                ll_add_combo.setBackgroundColor(mContext.getResources().getColor(R.color.bg_read));
                sc_sku_change_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_single_price.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_spu_name.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_name.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_add_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_right));
                sc_sku_add_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));

                sc_sku_sub_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_left));
                sc_sku_sub_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                sc_sku_add_number.setEnabled(false);
                sc_sku_add_number.setClickable(false);
                sc_sku_sub_number.setEnabled(false);
                sc_sku_sub_number.setClickable(false);

                if (isEditActivity) {
                    sc_select_single.setEnabled(true);
                    sc_select_single.setClickable(true);
                } else {
                    sc_select_single.setEnabled(false);
                    sc_select_single.setClickable(false);
                    ((GroupItemOrderBean) itemData).setEnableCheck(false);
                }
            } else {
                ((GroupItemOrderBean) itemData).setEnableCheck(true);
                // Unlike products, combos have no type 2 check, so the stepper is enabled whenever
                // the combo is available.
                sc_sku_add_number.setEnabled(true);
                sc_sku_add_number.setClickable(true);
                sc_sku_sub_number.setEnabled(true);
                sc_sku_sub_number.setClickable(true);
                sc_select_single.setEnabled(true);
                sc_select_single.setClickable(true);

                ll_product_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                sc_sku_change_number.setTextColor(mContext.getResources().getColor(R.color.C6));
                sc_sku_single_price.setTextColor(mContext.getResources().getColor(R.color.C6));
                sc_spu_name.setTextColor(mContext.getResources().getColor(R.color.C6));
                sc_sku_name.setTextColor(mContext.getResources().getColor(R.color.TC_gray2));
                sc_sku_number.setTextColor(mContext.getResources().getColor(R.color.C6));
                ll_add_combo.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                final int goodsNumber = ((GroupItemOrderBean) itemData).getNumber();
                // Same stock rule as products: active below stock, or always when stock is
                // negative.
                if (goodsNumber < ((GroupItemOrderBean) itemData).getStock() || ((GroupItemOrderBean) itemData).getStock() < 0) {
                    //这个时候加号可以加
                    sc_sku_add_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_normal_right));
                    sc_sku_add_number.setTextColor(mContext.getResources().getColor(R.color.C4));
                } else {
                    sc_sku_add_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_right));
                    sc_sku_add_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                }
                if (goodsNumber > 1) {
                    sc_sku_sub_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_normal_left));
                    sc_sku_sub_number.setTextColor(mContext.getResources().getColor(R.color.C4));
                } else {
                    sc_sku_sub_number.setBackground(mContext.getResources().getDrawable(R.drawable.bg_sc_unpress_left));
                    sc_sku_sub_number.setTextColor(mContext.getResources().getColor(R.color.devider_line));
                }
            }
            // Same mode layout as product rows.
            if (isEditActivity) {
                //如果的套餐的编辑状态
                sc_sku_number.setVisibility(View.GONE);
                ll_sc_add_sub.setVisibility(View.VISIBLE);
                sc_delete_sku_item.setVisibility(View.GONE);
            } else {
                sc_sku_number.setVisibility(View.VISIBLE);
                ll_sc_add_sub.setVisibility(View.GONE);
                sc_delete_sku_item.setVisibility(View.VISIBLE);
            }
            if (isEditActivity) {
                sc_select_single.setChecked(((GroupItemOrderBean) itemData).isDeleteChoosed());
            } else {
                sc_select_single.setChecked(((GroupItemOrderBean) itemData).isChoosed());
            }
            // Mirrors the product checkbox handler, writing to the GroupItemOrderBean's flags and
            // reporting through the same onCheckChildListener.
            sc_select_single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (isEditActivity) {
                        //这里实时获取check的改变状态
                        ((GroupItemOrderBean) itemData).setDeleteChoosed(((CheckBox) view).isChecked());
                        sc_select_single.setChecked(((CheckBox) view).isChecked());
                    } else {
                        ((GroupItemOrderBean) itemData).setChoosed(((CheckBox) view).isChecked());
                        sc_select_single.setChecked(((CheckBox) view).isChecked());
                    }
                    LogUtil.d("哈哈哈~~~我点击了哪个Item  " + position);
                    //套餐也应该让父布局去检测变化
                    productListener.onCheckChildListener(((CheckBox) view).isChecked(), groupPosition, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Marks the combo for deletion and hands it to the same delete callback used for
            // products.
            sc_delete_sku_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    ((GroupItemOrderBean) itemData).setDeleteChoosed(true);
                    productListener.onDeleteChildItemListener(itemData, groupPosition, position);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Same stock-capped increment as the product handler, applied to the combo's own
            // number and stock.
            sc_sku_add_number.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    int num = ((GroupItemOrderBean) itemData).getNumber();

                    if (num < ((GroupItemOrderBean) itemData).getStock() || ((GroupItemOrderBean) itemData).getStock() < 0) {
                        ((GroupItemOrderBean) itemData).setNumber(++num);
                        ((GroupItemOrderBean) itemData).setHasChange(true);
                        productListener.doIncrease(itemData, groupPosition, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Same rule as products: never below 1.
            sc_sku_sub_number.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    int num = ((GroupItemOrderBean) itemData).getNumber();
                    if (num > 1) {
                        ((GroupItemOrderBean) itemData).setNumber(--num);
                        ((GroupItemOrderBean) itemData).setHasChange(true);
                        productListener.doDescrese(itemData, groupPosition, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.setText(R.id.sc_spu_name, ((GroupItemOrderBean) itemData).getProductname());
            holder.setText(R.id.sc_sku_name, ((GroupItemOrderBean) itemData).getSpecname());
            // The combo price goes through intToDouble with a literal "¥" prefix, while product
            // rows use formatePrice, so any change to price formatting has to cover both paths.
            holder.setText(R.id.sc_sku_single_price, "¥" + CommonUtils.intToDouble(((GroupItemOrderBean) itemData).getPrice()));
            holder.setText(R.id.sc_sku_number, "x" + ((GroupItemOrderBean) itemData).getNumber());
            holder.setText(R.id.sc_sku_change_number, ((GroupItemOrderBean) itemData).getNumber() + "");

            holder.setImageByUrl(R.id.sc_spu_image, ImageUtil.getImageURL(((GroupItemOrderBean) itemData).getPicurl(), CommonUtils.getScreenSize(mContext)[0], 0), ImageUtil.imgOptionsBig);

            sc_divider_line.setVisibility(View.GONE);
            sc_divider_line2.setVisibility(View.GONE);
            // Same cumulative divider rule as product rows, counting each group's productitem
            // list.
            int previous = 0;
            int groupSize = mGroupList.size();
            for (int i = 0; i < groupSize - 1; i++) {
                List<ProductOrderBean> menu2 = mGroupList.get(i).getProductitem();

                previous = previous + menu2.size();
                if (position == previous - 1) {
                    sc_divider_line.setVisibility(View.VISIBLE);
                    sc_divider_line2.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    /**
     * Joins the product names of the given packet items with "、". A null or empty list gives "".
     * For example, names A and B build "A、B、" and return "A、B".
     */
    public String getPacketName(List<ProductPacketItemBean> productPacketItemBeens) {
        String packetName = "";
        if (productPacketItemBeens != null && productPacketItemBeens.size() > 0) {
            int size = productPacketItemBeens.size();
            for (int i = 0; i < size; i++) {
                ProductPacketItemBean productPacketItemBean2 = productPacketItemBeens.get(i);
                packetName = packetName + productPacketItemBean2.getProductname();
                // i never exceeds size-1 inside the loop, so a separator follows every name,
                // including the last.
                if (i <= size - 1) {
                    packetName = packetName + "、";
                }
            }
            LogUtil.d("套餐订单的商品名字：" + packetName);
            // Drops the one trailing separator added after the last name.
            return packetName.substring(0, packetName.length() - 1);
        }
        return "";
    }

    /**
     * Builds one line per packet in the form "name:product×count、product×count", with lines joined
     * by newlines. For example, packet P1 holding X×2 and Y×1, followed by P2 holding Z×3, gives
     * "P1:X×2、Y×1\nP2:Z×3".
     */
    private StringBuilder initProductDesc(List<ProductPactetBean> productPactetBeanList) {
        if (productPactetBeanList != null && productPactetBeanList.size() > 0) {
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < productPactetBeanList.size(); i++) {

            String content = "";
            // Each product entry ends with "、", and the substring below removes the last one.
            for (int j = 0; j < productPactetBeanList.get(i).getProductitem().size(); j++) {
                content = content + ((ProductPacketItemBean) productPactetBeanList.get(i).getProductitem().get(j)).getProductname() + "×" + ((ProductPacketItemBean) productPactetBeanList.get(i).getProductitem().get(j)).getNumber() + "、";
            }
            // Only the final packet omits the newline, so the text has no trailing blank line.
            if (i == productPactetBeanList.size() - 1) {
                //最后一行不用按行处理
                sb.append(productPactetBeanList.get(i).getName() + ":" + content.substring(0, content.length() - 1));
            } else {
                sb.append(productPactetBeanList.get(i).getName() + ":" + content.substring(0, content.length() - 1) + "\n");

            }


        }

        // Returned as a StringBuilder, which setText accepts as a CharSequence.
        return sb;
    }

    /**
     * Fired when a row image is clicked, with the row's item object and its position in this
     * adapter.
     */
    public interface ImageItemClickListener {

        void onImageClickListener(Object itemData, int position);
    }

    /**
     * Callbacks through which the row reports changes it has already applied to the bound item;
     * the receiver is responsible for refreshing views and totals.
     */
    public interface ProductListener {
        /**
         * Called after a checkbox click with the new checked state; the flag written was
         * deleteChoosed in edit mode and choosed otherwise.
         */
        void onCheckChildListener(boolean isCheckedChild, int groupPosotin, int childPosition);

        /**
         * Called after the item's deleteChoosed has been set to true.
         */
        void onDeleteChildItemListener(Object itemData, int groupPosition, int position);

        /**
         * Called only after the item's number was actually incremented and hasChange set.
         */
        void doIncrease(Object itemobj, int groupPosition, int position);

        /**
         * Called only after the item's number was actually decremented (it stays at least 1) and
         * hasChange set.
         */
        void doDescrese(Object itemData, int groupPosition, int position);
    }
}
