/*
 * Base activity for order screens that leaves the usual template hooks empty (no layout, no view
 * setup, no click handling). It adds two things: a helper that lists an order's child items, and
 * forwarding of lifecycle events to the NBS monitoring agent. initOrderView inflates a list, binds
 * it to a private adapter over the order's product items, and appends it to a container the caller
 * supplies. The lifecycle overrides report each step by class name, either before or after calling
 * the superclass.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.WholeOrder;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductPacketEntity;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.widget.MyListView;

import java.util.List;

@NBSInstrumented
public class BaseOrderActivity extends BaseActivity {
	

	@Override
	protected int setLayoutId() {
		// Returns 0, so this class supplies no layout of its own.
		return 0;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processClick(View v) {
		
	}

	@Override
	public <T> boolean backResults(T results) {
	
		return false;
	}
	
	/**
	 * Only orders whose kind is not GOODS_PACKAGE get a list, and a null order or a package order
	 * adds nothing. The container is not cleared first, so each call appends another list.
	 */
	protected void initOrderView(LinearLayout parentView, WholeOrder wholeOrder) {
		LayoutInflater inflater = LayoutInflater.from(baseActivity);
		if (wholeOrder != null
				&& wholeOrder.getProductkind() != PRODUCTKIND.GOODS_PACKAGE.value) {
			View view = inflater.inflate(R.layout.layout_simple_lv, null);
			final MyListView lv = (MyListView) view
					.findViewById(R.id.lv_order_detail_list);
			lv.setAdapter(new ChildOrderAdapter(baseActivity, wholeOrder
					.getProductitem(), R.layout.item_order_item_child));
			parentView.addView(view);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Tracing starts only after the superclass has created the activity.
		NBSTraceEngine.startTracing(getClass().getName());
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// The post-create and post-resume events are reported before the superclass handles them.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
		super.onPostCreate(bundle);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
	
	/**
	 * Only ProductitemEntity rows are filled in; rows of any other type, ProductPacketEntity
	 * included, stay as the inflated layout gives them.
	 */
	private class ChildOrderAdapter extends CommonAdapter {

		public ChildOrderAdapter(Context context, List mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(BaseViewHolder holder, Object itemData,
				int position, ViewGroup parent) {
			if (itemData instanceof ProductitemEntity) {
				ProductitemEntity item = (ProductitemEntity) itemData;
				// The suffix "-small" is appended to the picture URL, so "a.jpg" becomes
				// "a.jpg-small".
				holder.setImageByUrl(R.id.iv_item_childorder_img, item.getPicurl() + "-small",imgOptionsDefault);
				holder.setText(R.id.tv_item_childorder_name,
						item.getProductname());
				holder.setText(R.id.tv_item_childorder_sku, item.getSpecname());
				holder.setText(R.id.tv_item_childorder_price,
						CommonUtils.formatePrice(item.getPrice(),-1));
				// The count shows as "x" plus the number, so 3 gives "x3". The description view is
				// always hidden in this list.
				holder.setText(R.id.tv_item_childorder_count,
						"x" + item.getNumber());
				((TextView)holder.getView(R.id.tv_item_childorder_desc)).setVisibility(View.GONE);
			} else if (itemData instanceof ProductPacketEntity) {
				
			}
		}
	}
}
