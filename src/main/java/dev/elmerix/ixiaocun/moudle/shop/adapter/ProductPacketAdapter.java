/*
 * Binds each package group of a product bundle into a list row: a title, a label built from the
 * group's limit number, and a nested list of the group's products. Each product row shows its
 * chosen number with plus and minus controls and is coloured by its state. The adapter never
 * changes a number itself; plus and minus only report the group position, the child position and
 * the direction to the ProductChooseListener. That listener has to update the data and refresh the
 * list before a new number appears.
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
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupPacket;
import dev.elmerix.ixiaocun.moudle.shop.impl.ProductChooseListener;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.List;

public class ProductPacketAdapter extends CommonAdapter<ShopGroupPacket.PacketEntity> {

    /**
     * Read inside onClick rather than captured at bind time, so a listener set after rows are
     * bound still gets clicks; while it is null, clicks are ignored.
     */
    ProductChooseListener listener;
    /**
     * Kept for the nested child adapter created in convert and for resolving colours.
     */
    Context context;

    public ProductPacketAdapter(Context context, List<ShopGroupPacket.PacketEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    public void setProductChooseListener(ProductChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, final ShopGroupPacket.PacketEntity itemData, final int position, ViewGroup parent) {
        holder.setText(R.id.tv_item_packet_title, itemData.getName());
        holder.setText(R.id.tv_item_packet_desc, "选" + itemData.getLimitnumber() + "件");
        MyListView detailGv = holder.getView(R.id.gv_item_packet_products);
        // A fresh child adapter is built on every bind over the group's productitem list, so child
        // rows reflect the current numbers each time the outer list is refreshed.
        detailGv.setAdapter(new CommonAdapter<ProductitemEntity>(context, itemData.getProductitem(), R.layout.item_product_packet_child) {
            @Override
            public void convert(BaseViewHolder holder, ProductitemEntity childitemData, final int childPosition, ViewGroup parent) {
                holder.setImageByUrl(R.id.iv_item_packet_child_img, childitemData.getPicurl() + "-small", BaseActivity.imgOptionsDefault);
                holder.setText(R.id.tv_item_packet_child_title, childitemData.getProductname());
                holder.setText(R.id.tv_item_packet_child_desc, childitemData.getSpecname());

                TextView addTv = holder.getView(R.id.tv_product_edit_add);
                TextView subTv = holder.getView(R.id.tv_product_edit_sub);
                EditText numberTv = holder.getView(R.id.et_product_edit_number);
                TextView saleoutTv = holder.getView(R.id.tv_product_edit_out);

                numberTv.setText("" + childitemData.getNumber());

                // The outer position identifies the group and childPosition the product within it,
                // so the listener can locate the entity by group position and then child position.
                addTv.setOnClickListener(doChangeNumberListener(childPosition, position, true));
                subTv.setOnClickListener(doChangeNumberListener(childPosition, position, false));

                LinearLayout mainLinear = holder.getView(R.id.linear_item_packet_child);
                // A chosen number wins over stock: with number 2 and stock 0 the row is still
                // highlighted with its controls, so an already chosen item can be reduced; the
                // sold-out state applies only when nothing is chosen.
                if (childitemData.getNumber() > 0) {
                    mainLinear.setBackgroundColor(context.getResources().getColor(R.color.TC_blue6));

                    saleoutTv.setVisibility(View.GONE);

                    addTv.setVisibility(View.VISIBLE);
                    subTv.setVisibility(View.VISIBLE);
                    numberTv.setVisibility(View.VISIBLE);
                } else {
                    // With nothing chosen, stock 0 hides the controls and shows the sold-out
                    // marker; any other stock, negative values included, gives a white row with
                    // controls.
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
            }
        });

    }

    @NonNull
    private View.OnClickListener doChangeNumberListener(final int childPosition, final int position, final boolean isAdd) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (listener != null) {
                    listener.onChooseChange(position, childPosition, isAdd);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
    }
}
