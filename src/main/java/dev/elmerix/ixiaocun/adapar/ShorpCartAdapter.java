/*
 * Binds shopping-cart rows for two kinds of data: single items (ProductitemEntity) and bundles
 * (ProductEntity), which also show their packet contents in a nested list through ComboAdapter.
 * convert picks a branch by the runtime type of the row data and fills the texts and image. It
 * then wires the plus, minus and delete buttons, and each edit is reported to CartEditListener
 * with a one-element list. setNoRepertory runs last and restyles the row from its stock. The item
 * branch changes the entity in place before calling back, while the bundle branch edits a Gson
 * copy and leaves the bundle unchanged.
 */
package dev.elmerix.ixiaocun.adapar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.entity.ProductEntity;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ToastUtils;
import dev.elmerix.ixiaocun.util.img.NetImageUtil;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on CommonAdapter to inflate itemLayoutId for each entry of mDatas and pass each row to
 * convert. The list is raw, so convert type-checks each entry, and an entry of any other type
 * leaves the row's views as they were.
 */
public class ShorpCartAdapter extends CommonAdapter {
    /**
     * Receives every plus, minus and delete edit, and is called without a null check, so the
     * constructor's onClick argument must not be null.
     */
    private CartEditListener mCartEditListener;
    /**
     * Kept for string, colour and drawable lookups and for the nested list's layout manager.
     */
    private Context context;

    public ShorpCartAdapter(Context context, List mDatas, int itemLayoutId, CartEditListener onClick) {
        super(context, mDatas, itemLayoutId);
        this.mCartEditListener = onClick;
        this.context = context;

    }

    @Override
    public void convert(BaseViewHolder holder, Object itemData, final int position, ViewGroup parent) {
        final Button jiaBtn = holder.getView(R.id.btn_item_cart_jia);
        final Button jianBtn = holder.getView(R.id.btn_item_cart_jian);
        View viewLine = holder.getView(R.id.view_line);
        TextView tvItemCartCount = holder.getView(R.id.tv_item_cart_count);
        TextView tvPrice = holder.getView(R.id.tv_item_cart_price);
        TextView tvDiscountFlag = holder.getView(R.id.tv_item_cart_discount_flag);
        TextView tvSubtitle = holder.getView(R.id.tv_item_cart_subtitle);
        TextView tvGoodTitle = holder.getView(R.id.tv_item_cart_title);
        GlideImageView ivCartGood = holder.getView(R.id.iv_item_cart_img);
        LinearLayout llCartNumber = holder.getView(R.id.ll_cart_number);
        TextView tvNoRepertory = holder.getView(R.id.tv_no_repertory);
        RelativeLayout rlGoodItem = holder.getView(R.id.rl_good_item);
        if (itemData instanceof ProductitemEntity) {
            final ProductitemEntity productitemEntity = (ProductitemEntity) itemData;
            // Item rows load the image through NetImageUtil.getHalfImage, while bundle rows below
            // use the raw picurl.
            ivCartGood.setImageUrl(NetImageUtil.getHalfImage(productitemEntity.getPicurl()));
            tvGoodTitle.setText(productitemEntity.getProductname());
            tvItemCartCount.setText(productitemEntity.getNumber() + "");
            //单品不显示套餐列表
            RecyclerView recyclerView = holder.getView(R.id.combo_list);
            recyclerView.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);

            // For type 2 the count field is a weight. The subtitle splits number into 500 per 斤
            // and 50 per 两: 1270 gives 2斤 (1270/500) and 5两 (270/50), the leftover 20 is dropped,
            // and the count badge shows 1.
            if (productitemEntity.getType() == 2) {
                tvSubtitle.setText(productitemEntity.getSpecname() + productitemEntity.getNumber() / 500 + "斤" + productitemEntity.getNumber() % 500 / 50 + "两");
                tvItemCartCount.setText("1");
                tvPrice.setText(CommonUtils.formatePrice(productitemEntity.getPrice(), -1));
            } else {
                tvPrice.setText(CommonUtils.formatePrice(productitemEntity.getPrice(), -1));
                tvSubtitle.setText(productitemEntity.getSpecname());
                tvItemCartCount.setText(productitemEntity.getNumber() + "");
            }

            // The label shows only when the flag is exactly 1; any other value hides it.
            if (productitemEntity.getDiscountflag() == 1) {
                tvDiscountFlag.setVisibility(View.VISIBLE);
                tvDiscountFlag.setText(productitemEntity.getDiscountlabel());
            } else {
                tvDiscountFlag.setVisibility(View.GONE);
            }

            TextView deleteTv = holder.getView(R.id.delete);
            // The plus icon is greyed for the two fixed kinds and for type 2, which the click
            // handler below also refuses. The next check also greys it when one more would exceed
            // stock.
            if (productitemEntity.getKind() == PRODUCTKIND.SERVER_NOCOMMON.value || productitemEntity.getKind() == PRODUCTKIND.GOODS_PACKAGE.value || productitemEntity.getType() == 2) {
                jiaBtn.setBackgroundResource(R.drawable.ic_add_not);
            } else {
                jiaBtn.setBackgroundResource(R.drawable.ic_add);
            }
            // A negative stock skips the limit. With number 5 and stock 5, 6 > 5 greys the icon;
            // with stock -1 it stays active.
            if (productitemEntity.getNumber() + 1 > productitemEntity.getStock() && productitemEntity.getStock() >= 0) {
                jiaBtn.setBackgroundResource(R.drawable.ic_add_not);
            }

            // 点击增加按钮
            jiaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (productitemEntity.getKind() == PRODUCTKIND.SERVER_NOCOMMON.value || productitemEntity.getKind() == PRODUCTKIND.GOODS_PACKAGE.value || productitemEntity.getType() == 2) {
                        return; // 不可加
                    } else {
                        List<ProductitemEntity> list = new ArrayList<>();
                        // This is the same limit as the icon check; when it fails, a toast is
                        // shown and nothing is changed or reported.
                        if (productitemEntity.getNumber() + 1 > productitemEntity.getStock() && productitemEntity.getStock() >= 0) {
                            ToastUtils.show(context.getString(R.string.no_stock));
                            return;
                        } else {
                            // The entity in the adapter's list is changed before the callback, so
                            // the listener receives the new count, e.g. 3 becomes 4, both in the
                            // list entry and in number.
                            productitemEntity.setNumber(productitemEntity.getNumber() + 1);
                            list.add(productitemEntity);
                            mCartEditListener.doEditListener(true, list, position, productitemEntity.getNumber());
                        }
                    }
                }
            });

            // 点击减按钮
            jianBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<ProductitemEntity> list = new ArrayList<>();
                    // No floor is applied here: a count of 1 reaches 0, and the listener gets the
                    // changed entity with isGroup false.
                    productitemEntity.setNumber(productitemEntity.getNumber() - 1);
                    if (productitemEntity.getType() == 2) { //称重商品整份移除
                        productitemEntity.setNumber(0);
                    }
                    list.add(productitemEntity);
                    mCartEditListener.doEditListener(false, list, position, productitemEntity.getNumber());
                }
            });

            //点击删除按钮
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<ProductitemEntity> list = new ArrayList<>();
                    // Delete is reported as a minus edit to 0 on the same entity, also with
                    // isGroup false.
                    productitemEntity.setNumber(0);
                    list.add(productitemEntity);
                    mCartEditListener.doEditListener(false, list, position, productitemEntity.getNumber());
                }
            });
            // Stock styling is applied after the listeners; at stock 0 the count controls are
            // hidden, so plus and minus cannot be tapped.
            setNoRepertory(tvPrice, tvSubtitle, tvGoodTitle, llCartNumber, tvNoRepertory, rlGoodItem, productitemEntity.getStock());
        } else if (itemData instanceof ProductEntity) {
            final ProductEntity product = (ProductEntity) itemData;
            ivCartGood.setImageUrl(product.getPicurl());
            tvGoodTitle.setText(product.getProductname());
            tvSubtitle.setText(product.getSpecname());
            tvDiscountFlag.setVisibility(View.GONE);
            // The bundle price is a String parsed as an int before formatting; a non-numeric value
            // throws NumberFormatException from parseInt.
            tvPrice.setText(CommonUtils.formatePrice(Integer.parseInt(product.getPrice()), -1));
            tvItemCartCount.setText(product.getNumber() + "");
            RecyclerView recyclerView = holder.getView(R.id.combo_list);
            // A new ComboAdapter and LinearLayoutManager are built on every bind, listing the
            // bundle's packet entries inside the row.
            ComboAdapter homeAdapter = new ComboAdapter(R.layout.item_cart_combo_list, product.getPacket());
            recyclerView.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(homeAdapter);
            TextView deleteTv = holder.getView(R.id.delete);

            jiaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (product.getKind() == PRODUCTKIND.SERVER_NOCOMMON.value || product.getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {
                        return; // 不可加
                    } else {
                    }
                }
            });

            // 点击减按钮
            jianBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<ProductitemEntity> list = new ArrayList<>();
                    Gson gson = new Gson();
                    // The Gson round trip builds a ProductitemEntity from the fields with matching
                    // names, so the bundle keeps its count and only the copy is decremented or
                    // zeroed.
                    ProductitemEntity productitemEntity = gson.fromJson(gson.toJson(product), ProductitemEntity.class);
                    productitemEntity.setNumber(productitemEntity.getNumber() - 1);
                    if (productitemEntity.getType() == 2) { //称重商品整份移除
                        productitemEntity.setNumber(0);
                    }
                    list.add(productitemEntity);
                    // Unlike the item branch, number here is the bundle's unchanged count, and the
                    // edited count travels only in the list entry.
                    mCartEditListener.doEditListener(true, list, position, product.getNumber());
                }
            });

            //点击删除按钮
            deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<ProductitemEntity> list = new ArrayList<>();
                    Gson gson = new Gson();
                    ProductitemEntity productitemEntity = gson.fromJson(gson.toJson(product), ProductitemEntity.class);
                    productitemEntity.setNumber(0);
                    list.add(productitemEntity);
                    // Delete sends the zeroed copy with isGroup true and the bundle's current
                    // count.
                    mCartEditListener.doEditListener(true, list, position, product.getNumber());
                }
            });
            setNoRepertory(tvPrice, tvSubtitle, tvGoodTitle, llCartNumber, tvNoRepertory, rlGoodItem, product.getStock());

        }
    }

    /**
     * Only a stock of exactly 0 triggers the greyed state; negative stock is drawn as normal. Each
     * branch sets the same six properties, so a row drawn in one state is fully overwritten when
     * it is bound in the other.
     */
    private void setNoRepertory(TextView tvPrice, TextView tvSubtitle, TextView tvGoodTitle, LinearLayout llCartNumber, TextView tvNoRepertory, RelativeLayout rlGoodItem, int productStock) {
        if (productStock == 0) {
            rlGoodItem.setBackground(ContextCompat.getDrawable(context, R.color.bg_light_gray));
            tvNoRepertory.setVisibility(View.VISIBLE);
            llCartNumber.setVisibility(View.GONE);
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.text_light_gray));
            tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.text_light_gray));
            tvGoodTitle.setTextColor(ContextCompat.getColor(context, R.color.text_light_gray));
        } else {
            rlGoodItem.setBackground(ContextCompat.getDrawable(context, R.color.white));
            tvNoRepertory.setVisibility(View.GONE);
            llCartNumber.setVisibility(View.VISIBLE);
            tvPrice.setTextColor(ContextCompat.getColor(context, R.color.cart_price));
            tvSubtitle.setTextColor(ContextCompat.getColor(context, R.color.content_color));
            tvGoodTitle.setTextColor(ContextCompat.getColor(context, R.color.title));
        }
    }

    /**
     * 自定义接口，用于回调按钮点击事件
     */
    public interface CartEditListener {
        /**
         * 编辑点击事件
         *
         * @param list     商品数据
         * @param position item的位置
         */
        void doEditListener(boolean isGroup, List<ProductitemEntity> list, int position, int number);
    }
}
