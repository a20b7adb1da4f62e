/*
 * Binds typed order product lines into rows: image, name, a booking tag and remark, spec, count,
 * price, discount label and weight. Type 2 items are sold by weight, so setProductInfo splits
 * their number into 斤 and 两, shows x1 and scales the price by that weight. Other items show their
 * number as a count and their price unchanged.
 */
package dev.elmerix.ixiaocun.adapar;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

/**
 * @描述 订单中商品条目
 */
public class PayOrderListAdapter extends BaseQuickAdapter<ProductitemEntity, BaseViewHolder> {

    public PayOrderListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ProductitemEntity item, int position) {
            GlideImageView imgIcon = (GlideImageView) helper.getView(R.id.iv_item_childorder_img);
            imgIcon.setImageUrl(item.getPicurl() + "-small");
            helper.setText(R.id.tv_item_childorder_name, item.getProductname());

            // 显示预约标签
            if (item.getKind() == PRODUCTKIND.GOODS_BOOKING.value) {
                helper.getView(R.id.tv_item_childorder_tag).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_item_childorder_remark).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_item_childorder_remark, item.getProductdesc());
            } else {
                helper.getView(R.id.tv_item_childorder_tag).setVisibility(View.GONE);
                helper.getView(R.id.tv_item_childorder_remark).setVisibility(View.GONE);
            }

            setProductInfo(helper, item);

            // 描述一直不显示
            TextView descTv = (TextView) helper.getView(R.id.tv_item_childorder_desc);
            descTv.setVisibility(View.GONE);

            // A weight of zero or less leaves a single space. Otherwise grams are shown as
            // kilograms, taken from number for type 2 and from weight for the rest; for example,
            // weight 500 shows "0.5kg".
            if (item.getWeight() <= 0) {
                helper.setText(R.id.tv_item_childorder_weight, " ");
            } else {
                if (item.getType() == 2) {
                    helper.setText(R.id.tv_item_childorder_weight, item.getNumber() / 1000.0 + "kg");
                }else {

                    helper.setText(R.id.tv_item_childorder_weight, item.getWeight() / 1000.0 + "kg");
                }

            }
        }

    private void setProductInfo(BaseViewHolder holder, ProductitemEntity item) {
        if (item.getType() == 2) {
            // Integer division drops leftovers below 50: number 730 gives 1斤 (730/500) and 4两
            // (230/50), and the last 30 is lost.
            holder.setText(R.id.tv_item_childorder_sku, item.getSpecname() + "    " + (item.getNumber() / 500) + "斤" + (item.getNumber() % 500 / 50) + "两");
            holder.setText(R.id.tv_item_childorder_count, "x1");
            // Price is per 500 of number: 730 at price 1000 gives rint(1.46 × 1000) = 1460.
            int price = (int) Math.rint((item.getNumber() / 500.0) * item.getPrice());
            holder.setText(R.id.tv_item_childorder_price, CommonUtils.formatePrice(price, -1));
        } else {
            holder.setText(R.id.tv_item_childorder_sku, item.getSpecname());
            holder.setText(R.id.tv_item_childorder_count, "x" + item.getNumber());
            holder.setText(R.id.tv_item_childorder_price, CommonUtils.formatePrice(item.getPrice(), -1));
        }

        TextView tvDiscountFlag = (TextView) holder.getView(R.id.tv_item_childorder_discount_flag);
        // Only a flag of exactly 1 shows the discount label; any other value hides the view.
        if (item.getDiscountflag() == 1) {
            tvDiscountFlag.setVisibility(View.VISIBLE);
            tvDiscountFlag.setText(item.getDiscountlabel());
        } else {
            tvDiscountFlag.setVisibility(View.GONE);
        }
    }
}
