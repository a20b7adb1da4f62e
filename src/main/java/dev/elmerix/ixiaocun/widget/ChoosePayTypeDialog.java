/*
 * Reads a wrapper PayChannel from the intent, lists its child channels through a CommonAdapter
 * whose convert fills each row's icon, name and description, and returns the tapped channel. The
 * channels field is shared by the adapter and onItemClick, so a list position indexes straight
 * into that list.
 */
package dev.elmerix.ixiaocun.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.PayChannel;

/**
 * Payment channel choice (an Activity with the DialogActivity theme). Extra "data" is a PayChannel
 * whose getData() lists the channels; a tap returns RESULT_OK with the chosen PayChannel as
 * "paytype". Cancel or Back returns RESULT_CANCELED.
 */
public class ChoosePayTypeDialog extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private List<PayChannel> channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pay_type);
        PayChannel wrapper = getIntent().getParcelableExtra("data");
        // A missing extra or a wrapper with null data falls back to an empty list, so the list
        // shows no rows instead of failing.
        channels = wrapper == null || wrapper.getData() == null ? new ArrayList<PayChannel>() : wrapper.getData();
        ListView listView = (ListView) findViewById(R.id.lv_pay_type);
        listView.setAdapter(new CommonAdapter<PayChannel>(this, channels, R.layout.item_pay_type) {
            @Override
            public void convert(BaseViewHolder holder, PayChannel itemData, int position, ViewGroup parent) {
                ImageView icon = holder.getView(R.id.iv_pay_type_icon);
                // An icon of 0 means no resource, so the image is set GONE rather than keeping a
                // recycled row's old icon.
                if (itemData.getIcon() != 0) {
                    icon.setImageResource(itemData.getIcon());
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_pay_type_name, itemData.getName());
                holder.setText(R.id.tv_pay_type_desc, itemData.getDesc());
                // An empty or null description collapses its view, so the row keeps no blank line.
                holder.getView(R.id.tv_pay_type_desc).setVisibility(TextUtils.isEmpty(itemData.getDesc()) ? View.GONE : View.VISIBLE);
            }
        });
        listView.setOnItemClickListener(this);
        findViewById(R.id.tv_pay_type_cancel).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast selects the Parcelable overload of putExtra; position needs no offset because
        // this list gets no header views here.
        setResult(RESULT_OK, new Intent().putExtra("paytype", (Parcelable) channels.get(position)));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view uses this listener, so a click here just closes the dialog without
        // setting a result.
        finish();
    }
}
