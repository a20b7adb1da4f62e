package dev.elmerix.ixiaocun.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.OrderDeliveryTime;

import java.util.List;

class ChooseTimeDialog$1 extends CommonAdapter<OrderDeliveryTime> {
    final ChooseTimeDialog dialog;

    ChooseTimeDialog$1(ChooseTimeDialog this$0, Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        dialog = this$0;
    }

    /**
     * The description is split so that its last 11 characters go to the second text view and the
     * rest to the first. A length of 20 gives 9 and 11. Fewer than 11 characters throws
     * StringIndexOutOfBoundsException.
     */
    public void convert(BaseViewHolder baseViewHolder, OrderDeliveryTime orderDeliveryTime, int position, ViewGroup parent) {
        int index = orderDeliveryTime.getDeliverytimedesc().length();
        baseViewHolder.setText(R.id.tv_time_one, orderDeliveryTime.getDeliverytimedesc().substring(0, index - 11));
        baseViewHolder.setText(R.id.tv_time_two, orderDeliveryTime.getDeliverytimedesc().substring(index - 11, index));
    }
}
