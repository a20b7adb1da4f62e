/*
 * Binds a flat list of product entries, each with image, name, spec, formatted price and a count
 * field. Unlike the package adapters, the plus and minus handlers change the entity's number
 * themselves and then pass the row position and the changed entity to the ChangeCountListener.
 * Handlers are attached only when a listener was set before the row is bound, so
 * setChangeCountListener has to be called before the list is shown.
 */
package dev.elmerix.ixiaocun.moudle.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.impl.ChangeCountListener;
import dev.elmerix.ixiaocun.util.CommonUtils;

import java.util.List;

public class ProductSelfAdapter extends CommonAdapter<ProductitemEntity> {

    private ChangeCountListener listener;
    /**
     * Holds the entity of the last clicked row; each click overwrites it before use.
     */
    ProductitemEntity item = null;


    public ProductSelfAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void setChangeCountListener(ChangeCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, final ProductitemEntity itemData, final int position, ViewGroup parent) {
        holder.setImageByUrl(itemData.getPicurl() + "-small", R.id.iv_product_edit_img);
        holder.setText(R.id.tv_product_edit_name, itemData.getProductname());
        holder.setText(R.id.tv_product_edit_desc, itemData.getSpecname());
        holder.setText(R.id.tv_product_edit_price, CommonUtils.formatePrice(itemData.getPrice(), -1));

        TextView addTv = holder.getView(R.id.tv_product_edit_add);
        TextView subTv = holder.getView(R.id.tv_product_edit_sub);
        EditText countEt = holder.getView(R.id.et_product_edit_number);

        // Only displays the number; the adapter attaches no text listener, so the number changes
        // only through the plus and minus handlers.
        countEt.setText("" + itemData.getNumber());

        if (listener != null) {
            addTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    item = itemData;
                    // The count is capped at stock: with stock 3 and number 3, nothing changes and
                    // the listener is not called. A stock below 0 is unlimited.
                    if (item.getNumber() < item.getStock() || item.getStock() < 0) {
                        item.setNumber(item.getNumber() + 1);
                        // The listener receives the entity already holding the new number.
                        listener.onChangeListener(position, item);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            subTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    item = itemData;
                    // Minus stops at 0: with number 0 the click changes nothing and the listener
                    // is not called, so the count never goes negative.
                    if (item.getNumber() > 0) {
                        item.setNumber(item.getNumber() - 1);
                        listener.onChangeListener(position, item);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

}
