/*
 * Binds the product lines of an order into list rows: image, name, a booking tag and remark, spec
 * text, count, price, discount label and weight. Items that are not ProductitemEntity leave the
 * row untouched. Type 2 items are sold by weight, so setProductInfo turns their number into 斤 and
 * 两, shows a count of x1 and scales the unit price by that weight. Other items show their number
 * as a count and their price as given.
 */
package dev.elmerix.ixiaocun.adapar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

/**
 * @描述 订单中商品条目
 */
public class ChildOrderAdapter extends CommonAdapter {

    public ChildOrderAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, Object itemData, int position, ViewGroup parent) {

        if (itemData instanceof ProductitemEntity) {
            ProductitemEntity item = (ProductitemEntity) itemData;
            GlideImageView imgIcon = (GlideImageView) holder.getView(R.id.iv_item_childorder_img);
            imgIcon.setImageUrl(item.getPicurl() + "-small");
            holder.setText(R.id.tv_item_childorder_name, item.getProductname());

            // 显示预约标签
            if (item.getKind() == PRODUCTKIND.GOODS_BOOKING.value) {
                holder.getView(R.id.tv_item_childorder_tag).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_item_childorder_remark).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_item_childorder_remark, item.getProductdesc());
            } else {
                holder.getView(R.id.tv_item_childorder_tag).setVisibility(View.GONE);
                holder.getView(R.id.tv_item_childorder_remark).setVisibility(View.GONE);
            }

            setProductInfo(holder, item);

            // 描述一直不显示
            TextView descTv = (TextView) holder.getView(R.id.tv_item_childorder_desc);
            descTv.setVisibility(View.GONE);

            // A weight of zero or less shows a blank space. Otherwise the value is taken as grams
            // and shown in kilograms, using number for type 2 items and weight for the rest; for
            // example, number 1250 shows "1.25kg".
            if (item.getWeight() <= 0) {
                holder.setText(R.id.tv_item_childorder_weight, " ");
            } else {
                if (item.getType() == 2) {
                    holder.setText(R.id.tv_item_childorder_weight, item.getNumber() / 1000.0 + "kg");
                }else {

                    holder.setText(R.id.tv_item_childorder_weight, item.getWeight() / 1000.0 + "kg");
                }

            }
        }
    }

    private void setProductInfo(BaseViewHolder holder, ProductitemEntity item) {
        if (item.getType() == 2) {
            // number is read as grams, 500 to a 斤 and 50 to a 两, with integer division dropping
            // the rest: 1250 gives 2斤 (1250/500) and 5两 (250/50), and 1280 gives the same 2斤5两.
            holder.setText(R.id.tv_item_childorder_sku, item.getSpecname() + "    " + (item.getNumber() / 500) + "斤" + (item.getNumber() % 500 / 50) + "两");
            holder.setText(R.id.tv_item_childorder_count, "x1");
            // The unit price is per 500 of number, so 1250 at price 800 gives rint(2.5 × 800) =
            // 2000; Math.rint rounds halves to the even value before the cast.
            int price = (int) Math.rint((item.getNumber() / 500.0) * item.getPrice());
            holder.setText(R.id.tv_item_childorder_price, CommonUtils.formatePrice(price, -1));
        } else {
            holder.setText(R.id.tv_item_childorder_sku, item.getSpecname());
            holder.setText(R.id.tv_item_childorder_count, "x" + item.getNumber());
            holder.setText(R.id.tv_item_childorder_price, CommonUtils.formatePrice(item.getPrice(), -1));
        }

        TextView tvDiscountFlag = (TextView) holder.getView(R.id.tv_item_childorder_discount_flag);
        // Only a flag of exactly 1 shows the label; any other value hides it.
        if (item.getDiscountflag() == 1) {
            tvDiscountFlag.setVisibility(View.VISIBLE);
            tvDiscountFlag.setText(item.getDiscountlabel());
        } else {
            tvDiscountFlag.setVisibility(View.GONE);
        }
    }
}
