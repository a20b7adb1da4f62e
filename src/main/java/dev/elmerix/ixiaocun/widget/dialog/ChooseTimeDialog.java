/*
 * Lists the delivery times passed in the launching intent and hands the tapped one back to the
 * caller. onCreate reads the list once into mOrderDeliveryTimes, which both the adapter and the
 * click listener use, so a clicked position indexes the same row that was drawn. Each row splits
 * its description into two text views.
 */
package dev.elmerix.ixiaocun.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.OrderDeliveryTime;

/**
 * Delivery time choice (an Activity with the DialogActivity theme). Extra "data" is an
 * OrderDeliveryTime whose getDelivery() lists the times; a tap returns RESULT_OK with "time" (the
 * chosen OrderDeliveryTime) and "position".
 */
public class ChooseTimeDialog extends Activity {

    /**
     * Shared by the adapter and the click handler; positions from onItemClick index straight into
     * it.
     */
    List<OrderDeliveryTime> mOrderDeliveryTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_time);
        OrderDeliveryTime data = getIntent().getParcelableExtra("data");
        // A missing extra or a null time list gives an empty list, so the screen shows no rows.
        mOrderDeliveryTimes = data == null || data.getDelivery() == null
                ? new ArrayList<OrderDeliveryTime>() : data.getDelivery();
        ListView listView = (ListView) findViewById(R.id.lv_choose_time);
        listView.setAdapter(new CommonAdapter<OrderDeliveryTime>(this, mOrderDeliveryTimes, R.layout.item_choose_time) {
            public void convert(BaseViewHolder baseViewHolder, OrderDeliveryTime orderDeliveryTime, int position, ViewGroup parent) {
                // The last 11 characters go to tv_time_two and the rest to tv_time_one: a
                // 20-character description puts characters 0 to 8 in the first and 9 to 19 in the
                // second.
                int index = orderDeliveryTime.getDeliverytimedesc().length();
                baseViewHolder.setText(R.id.tv_time_one, orderDeliveryTime.getDeliverytimedesc().substring(0, index - 11));
                baseViewHolder.setText(R.id.tv_time_two, orderDeliveryTime.getDeliverytimedesc().substring(index - 11, index));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View adapterLayout, int position, long l) {
                NBSEventTraceEngine.onItemClickEnter(adapterLayout, position, this);
                // The launching intent is reused as the result, so its own extras, such as "data",
                // go back to the caller as well.
                Intent intent = getIntent();
                // The cast selects the Parcelable overload of putExtra. The caller reads "time" and
                // "position" back with RESULT_OK.
                intent.putExtra("time", (Parcelable) mOrderDeliveryTimes.get(position));
                intent.putExtra("position", position);
                // The result is set before finish so that the caller receives it.
                setResult(RESULT_OK, intent);
                finish();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }
}
