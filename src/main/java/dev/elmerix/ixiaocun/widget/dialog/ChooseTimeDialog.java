package dev.elmerix.ixiaocun.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.moudle.order.domain.OrderDeliveryTime;

/**
 * Delivery time choice (an Activity with the DialogActivity theme). Extra "data" is an
 * OrderDeliveryTime whose getDelivery() lists the times; a tap returns RESULT_OK with "time" (the
 * chosen OrderDeliveryTime) and "position". Rows and taps are handled by the classes
 * ChooseTimeDialog$1 and ChooseTimeDialog$2, so this class declares no anonymous class of its own
 * (their class files would have the same names).
 */
public class ChooseTimeDialog extends Activity {

    List<OrderDeliveryTime> mOrderDeliveryTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_time);
        OrderDeliveryTime data = getIntent().getParcelableExtra("data");
        mOrderDeliveryTimes = data == null || data.getDelivery() == null
                ? new ArrayList<OrderDeliveryTime>() : data.getDelivery();
        ListView listView = (ListView) findViewById(R.id.lv_choose_time);
        listView.setAdapter(new ChooseTimeDialog$1(this, this, mOrderDeliveryTimes, R.layout.item_choose_time));
        listView.setOnItemClickListener(new ChooseTimeDialog$2(this));
    }
}
