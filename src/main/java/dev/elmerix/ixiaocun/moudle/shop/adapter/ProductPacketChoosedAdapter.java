/*
 * Shows the packages already chosen for a bundle: each group row carries its title, a
 * chosen-out-of-limit label and a nested list of its products with plus and minus controls. The
 * chosen figure in the label is summed by getItemCount from every child's number at bind time.
 * Unlike the choosing list, a product's state here depends on stock alone. Clicks pass a fast
 * double click filter before the group position, child position and direction reach the
 * ProductChooseListener, which must update the numbers and refresh the list.
 */
package dev.elmerix.ixiaocun.moudle.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupPacket;
import dev.elmerix.ixiaocun.moudle.shop.impl.ProductChooseListener;
import dev.elmerix.ixiaocun.util.Utils;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.List;

public class ProductPacketChoosedAdapter extends CommonAdapter<ShopGroupPacket.PacketEntity> {

    ProductChooseListener listener;
    Context context;

    public ProductPacketChoosedAdapter(Context context, List<ShopGroupPacket.PacketEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    public void setProductChooseListener(ProductChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Sums the number of every product in the group; a null product list counts as 0, and an empty
     * one also yields 0 because the loop never runs.
     */
    private int getItemCount(ShopGroupPacket.PacketEntity itemData) {
        int count = 0;
        if (itemData.getProductitem() == null) {
            count = 0;
        } else {
            for (int i = 0; i < itemData.getProductitem().size(); i++) {
                count += itemData.getProductitem().get(i).getNumber();
            }
        }
        return count;
    }

    @Override
    public void convert(BaseViewHolder holder, final ShopGroupPacket.PacketEntity itemData, final int position, ViewGroup parent) {
        holder.setText(R.id.tv_item_packet_title, itemData.getName());
        // Example: children with numbers 1, 2 and 0 in a group whose limit is 5 give the label
        // "(已选 3/5)".
        holder.setText(R.id.tv_item_packet_desc, "(已选 " + getItemCount(itemData) + "/" + itemData.getLimitnumber() + ")");
        MyListView detailGv = holder.getView(R.id.gv_item_packet_products);
        // Rebuilt on every bind from the group's productitem list with the choose layout, so
        // numbers and stock are read afresh after each refresh.
        detailGv.setAdapter(new CommonAdapter<ProductitemEntity>(context, itemData.getProductitem(), R.layout.item_product_packet_choose) {
            @Override
            public void convert(BaseViewHolder holder, ProductitemEntity childitemData, final int childPosition, ViewGroup parent) {
                holder.setText(R.id.tv_item_packet_child_title, childitemData.getProductname());
                holder.setText(R.id.tv_item_packet_child_desc, childitemData.getSpecname());

                TextView addTv = holder.getView(R.id.tv_product_edit_add);
                TextView subTv = holder.getView(R.id.tv_product_edit_sub);
                EditText numberTv = holder.getView(R.id.et_product_edit_number);
                TextView saleoutTv = holder.getView(R.id.tv_product_edit_out);

                numberTv.setText("" + childitemData.getNumber());


                addTv.setOnClickListener(doChangeNumberListener(childPosition, position, true));
                subTv.setOnClickListener(doChangeNumberListener(childPosition, position, false));

                LinearLayout mainLinear = holder.getView(R.id.linear_item_packet_child);
                // Stock alone picks the state: with stock 0 the row shows sold-out and hides the
                // controls even if its number is above 0, so such a number cannot be changed from
                // this row.
                if (childitemData.getStock() == 0) {
                    saleoutTv.setVisibility(View.VISIBLE);

                    addTv.setVisibility(View.GONE);
                    subTv.setVisibility(View.GONE);
                    numberTv.setVisibility(View.GONE);

                    mainLinear.setBackgroundColor(context.getResources().getColor(R.color.bg_read));
                } else {
                    saleoutTv.setVisibility(View.GONE);

                    addTv.setVisibility(View.VISIBLE);
                    subTv.setVisibility(View.VISIBLE);
                    numberTv.setVisibility(View.VISIBLE);

                    mainLinear.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        });

    }

    @NonNull
    private View.OnClickListener doChangeNumberListener(final int childPosition, final int position, final boolean isAdd) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // When Utils.isFastDoubleClick() reports true the click is dropped;
                // onClickEventExit is still called before returning so every enter has its
                // matching exit.
                if (Utils.isFastDoubleClick()) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (listener != null) {
                    listener.onChooseChange(position, childPosition, isAdd);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }
}
