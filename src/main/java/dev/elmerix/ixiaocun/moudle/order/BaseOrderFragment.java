/*
 * Base fragment that runs an order's payment and builds its item views. Payment is a chain keyed
 * by request ids. getPayChannel (265) fetches channels, and its response opens ChoosePayTypeDialog
 * under request code 98. The chosen channel goes out through getPayRequest (272), and the returned
 * charge is handed to Pingpp. Pingpp's result starts getPaytatus (273), which polls with growing
 * delays until success or the attempt limit. ordercode and mPayStatus are shared by every step, so
 * ordercode must hold the order before the chain starts.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingplusplus.android.Pingpp;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.order.domain.PayChannel;
import dev.elmerix.ixiaocun.moudle.order.domain.WholeOrder;
import dev.elmerix.ixiaocun.moudle.order.domain.item.BaseProductitem;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductPacketEntity;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ChoosePayTypeDialog;
import dev.elmerix.ixiaocun.widget.MyListView;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class BaseOrderFragment extends BaseFragment {



	@Override
	protected int setLayoutId() {
		return 0;
	}


	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			View savedInstanceState) {

	}


	@Override
	protected void setListener() {

	}


	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public <T> boolean backResults(T results) {

		return false;
	}
	
	/**
	 * Order code used by every payment request. It starts empty and is overwritten with the
	 * charge's orderNo when a 272 response carries one.
	 */
	protected String ordercode = "";
	/**
	 * True only after a status query reports success. Each new status query resets it, and
	 * processClick reads it to choose between the order list and another query.
	 */
	boolean mPayStatus = false;


	/**
	 * Asks for the channels available to Android under request id 265. The response is read as a
	 * list of PayChannel from its "channel" field and handled in onResponseSuccess.
	 */
	public void getPayChannel() {
		String url = Constant.PAY_CHANNEL;
		ListRequest<PayChannel, DefaultXiaoCunServerError> request = new ListRequest<PayChannel, DefaultXiaoCunServerError>(
				baseActivity, url, this, "channel", PayChannel.class);
		request.setParam("content", "{\"kind\":\"Android\"}");
		baseActivity.addRequestQueue(request, 265);
	}
	
	/**
	 * Sends {"ordercode":...,"channel":...} as JSON under request id 272 and shows the progress
	 * bar, which the response handlers hide.
	 */
	private void getPayRequest(String orderno,String channel) {
		String url = Constant.PAY_REQUEST;
		JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<DefaultXiaoCunServerError>(
				baseActivity, url, this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ordercode", orderno);
		map.put("channel", channel);
		Gson gson = new Gson();
		request.setParam("content", NBSGsonInstrumentation.toJson(gson, map));
		baseActivity.addRequestQueue(request, 272);
		baseActivity.showProgressBar(this);
	}

	/**
	 * 支付结果查询
	 */
	public void getPaytatus(String orderno,int time) {
		// Cleared first, so mPayStatus reads false until this query itself reports success.
		this.mPayStatus = false;
		String url = Constant.PAY_STATUS;
		JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest<DefaultXiaoCunServerError>(
				baseActivity, url, this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ordercode", orderno);
		Gson gson = new Gson();
		request.setParam("content", NBSGsonInstrumentation.toJson(gson, map));

		// The tag carries request id 273, has handleNetworkError set to false, and keeps the
		// attempt number in its identify slot, which the success handler reads back to size the
		// next delay. The request goes straight to NetWorkApi instead of through the activity's
		// queue.
		ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(false)
				.build(273);
		tag.setIdentify(time);
		request.setTag(tag);

		NetWorkApi.getInstance().add(request);
		baseActivity.showProgressBar(this);

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		baseActivity.hideProgressBar(this);
		switch (tag.getReqId()) {
		case 265:// 获得支付渠道
			Intent intent = new Intent(baseActivity, ChoosePayTypeDialog.class);
			List<PayChannel> list = (List<PayChannel>) data;
			// The channel list is wrapped in one PayChannel through setData so it travels as a
			// single "data" extra. The dialog's answer returns to onActivityResult under request
			// code 98.
			PayChannel payType = new PayChannel();
			payType.setData(list);
			intent.putExtra("data", payType);
			startActivityForResult(intent, 98);
			break;
		case 272:// 用户选择完支付类型后发起支付
			JsonElement jsonResult = (JsonElement) data;
			String charge = jsonResult.getAsJsonObject().get("charge")
					.toString();
			// Reading orderNo is guarded, so a charge without it leaves ordercode unchanged and
			// payment still starts.
			try {
				ordercode = jsonResult.getAsJsonObject().get("charge")
						.getAsJsonObject().get("orderNo").getAsString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Pingpp reports the outcome to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
			Pingpp.createPayment(this, charge);
			break;
		case 273:// 支付结果判断
			JsonElement jsonRe = (JsonElement) data;
			// A "result" of "success" ends polling and shows the success page. Any other result
			// value schedules a retry, and a response with no "result" key does neither.
			if(jsonRe.getAsJsonObject().has("result") && "success".equals(jsonRe.getAsJsonObject().get("result").getAsString())){
				baseActivity.hideProgressBar(null);
				this.mPayStatus = true;
				baseActivity.showPayStatusPage(true, this,0,SPUtil.getString(baseActivity, "life_phone"));
            }else if(jsonRe.getAsJsonObject().has("result")){
            	/** 重复查询+延时查询**/  
            	final int requesTime = (Integer) tag.getIdentify();
            	baseActivity.showProgressBar(null);
            	// The wait doubles with each attempt: attempts 1, 2, 4 and 8 wait 2, 4, 8 and 16
            	// seconds, 30 seconds in all. The wait is posted, so the screen stays responsive.
            	long l = requesTime * 2 * 1000;
            	new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// A delayed run that fires after the fragment is no longer added does
						// nothing.
						if (!isAdded()) {
							return;
						}
						// Attempt 4 queries again as attempt 8, and attempt 8 stops and shows the
						// error page, so one chain makes at most four queries.
						if(requesTime <= 4){
							getPaytatus(ordercode,requesTime * 2);
						}else{
							baseActivity.hideProgressBar(null);
							baseActivity.showPayErrorPage(null,0,SPUtil.getString(baseActivity, "life_phone"));
						}
					}
				}, l);
            }

		}
	}

	/**
	 * Only the channel (265) and payment (272) requests get a toast; a failed status query (273)
	 * just hides the progress bar.
	 */
	@Override
	protected void onResponseFailure(ReqTag tag, XiaoCunServerError error,
			AbstractRequest.XiaoCunError clientError) {
		super.onResponseFailure(tag, error, clientError);
		baseActivity.hideProgressBar(this);
		switch (tag.getReqId()) {
		case 265:
			baseActivity.showToast("支付渠道获取异常");
			break;
		case 272:
			baseActivity.showToast("支付异常,请稍后再试");
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, from either the dialog or Pingpp, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			//选择支付方式完毕
			if (requestCode == 98) {
				PayChannel mPayType = data.getParcelableExtra("paytype");
				// 支付请求
				getPayRequest(ordercode,mPayType.getCode());
				// 支付结果返回
			} else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
				// "cancel" does nothing and "fail" shows the error page. Any other value, success
				// included, starts status polling at attempt 1.
				String result = data.getExtras().getString("pay_result");
				data.getExtras().getString("error_msg"); // 错误信息
				data.getExtras().getString("extra_msg");

				if ("cancel".equals(result)) {

				} else if ("fail".equals(result)) {
					baseActivity.showPayErrorPage(null,0,SPUtil.getString(baseActivity, "life_phone"));
				} else {
					getPaytatus(ordercode,1);
				}
			}
		}

	}

	/**
	 * A package order gets one row built from the order itself, with a text describing its
	 * packets, and that row is appended without clearing parentView. Every other order clears
	 * parentView and shows its product items through ChildOrderAdapter.
	 */
	protected void initOrderView(LinearLayout parentView, WholeOrder wholeOrder) {
		LayoutInflater inflater = LayoutInflater.from(baseActivity);
		if (wholeOrder != null
				&& wholeOrder.getProductkind() == PRODUCTKIND.GOODS_PACKAGE.value) {
			View view = inflater.inflate(R.layout.item_order_item_child, null);
			ImageView iv_item_childorder_img = (ImageView) view
					.findViewById(R.id.iv_item_childorder_img);
			TextView tv_item_childorder_name = (TextView) view
					.findViewById(R.id.tv_item_childorder_name);
			TextView tv_item_childorder_sku = (TextView) view
					.findViewById(R.id.tv_item_childorder_sku);
			TextView tv_item_childorder_price = (TextView) view
					.findViewById(R.id.tv_item_childorder_price);
			TextView tv_item_childorder_weight = (TextView) view
					.findViewById(R.id.tv_item_childorder_weight);
			TextView tv_item_childorder_count = (TextView) view
					.findViewById(R.id.tv_item_childorder_count);
			TextView tv_item_childorder_desc = (TextView) view
					.findViewById(R.id.tv_item_childorder_desc);

			ImageLoader.getInstance().displayImage(wholeOrder.getPicurl(),
					iv_item_childorder_img, BaseActivity.imgOptionsDefault);
			tv_item_childorder_name.setText(wholeOrder.getProductname());
			tv_item_childorder_sku.setText(wholeOrder.getSpecname());
			// Suit weight is divided by 1000.0 and shown with "kg", so 2500 becomes "2.5kg".
			tv_item_childorder_weight.setText(wholeOrder.getSuitweight() / 1000.0
					+ "kg");
			tv_item_childorder_price.setText(CommonUtils.formatePrice(
					wholeOrder.getPrice(),-1));
			tv_item_childorder_count.setText("x" + wholeOrder.getNumber());
			tv_item_childorder_desc.setVisibility(View.VISIBLE);
			tv_item_childorder_desc.setText(initProductDesc(wholeOrder
					.getPacket()));

			parentView.addView(view);
		} else {
			parentView.removeAllViews();
			View view = inflater.inflate(R.layout.layout_simple_lv, null);
			final MyListView lv = (MyListView) view
					.findViewById(R.id.lv_order_detail_list);
			lv.setAdapter(new ChildOrderAdapter(baseActivity, wholeOrder
					.getProductitem(), R.layout.item_order_item_child));
			parentView.addView(view);
		}
	}

	/**
	 * Builds one line per packet: the packet name, a colon, then each item's name, "x" and number
	 * joined by "、", with the trailing "、" cut and lines separated by newlines. Packet A holding
	 * apple x2 and pear x1 gives "A:applex2、pearx1". An empty list gives an empty builder.
	 */
	private StringBuilder initProductDesc(List<ProductPacketEntity> itemData) {
		if (itemData != null && itemData.size() > 0) {

		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < itemData.size(); i++) {
			String content = "";
			for (int j = 0; j < itemData.get(i).getProductitem().size(); j++) {
				content = content
						+ ((BaseProductitem) itemData.get(i).getProductitem().get(j))
								.getProductname()
						+ "x"
						+ ((BaseProductitem) itemData.get(i).getProductitem().get(j)).getNumber()
						+ "、";
			}
			if (i == itemData.size() - 1) {
				sb.append(itemData.get(i).getName()
						+ ":"
						+ content.substring(0, content.length() - 1));
			} else {
				sb.append(itemData.get(i).getName()
						+ ":"
						+ content.substring(0, content.length() - 1) + "\n");
			}

		}

		return sb;
	}

	/**
	 * The error-page button opens the order list with orderStatus "all" and position 0 once
	 * payment has succeeded, and otherwise queries the status again from attempt 1. The to-main
	 * button opens MainActivity and finishes the host activity.
	 */
	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.common_error_page_bt:
			if (mPayStatus) {
				Intent intent = new Intent(baseActivity, MyOrderActivity.class);
				intent.putExtra("orderStatus", "all");
				intent.putExtra("position", 0);	
				baseActivity.startActivity(intent);
				baseActivity.doStartAnim();
			} else {
				this.getPaytatus(ordercode,1);
			}
			break;
		case R.id.common_error_page_tomain:
			Intent intent = new Intent(baseActivity, MainActivity.class);
			baseActivity.startActivity(intent);
			baseActivity.doStartAnim();
			baseActivity.finish();
			break;
		}
	}

	/**
	 * Unlike the activity's adapter, this one loads images through GlideImageView, shows weight in
	 * kg, shows a tag only for GOODS_BOOKING items, and prices type 2 items by amount. Rows of
	 * other types are left unfilled.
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
				GlideImageView ivImage = (GlideImageView) holder.getView(R.id.iv_item_childorder_img);
				ivImage.setImageUrl(item.getPicurl() + "-small");
				holder.setText(R.id.tv_item_childorder_name,
						item.getProductname());
				holder.setText(R.id.tv_item_childorder_sku, item.getSpecname());
				holder.setText(R.id.tv_item_childorder_weight, (item.getWeight() / 1000.0)
						+ "kg");
				if(item.getKind()==PRODUCTKIND.GOODS_BOOKING.value){
					holder.getView(R.id.tv_item_childorder_tag).setVisibility(View.VISIBLE);
				}else {
					holder.getView(R.id.tv_item_childorder_tag).setVisibility(View.GONE);

				}
				//按斤称重数值计算
				if (item.getType() == 2) {
					holder.setText(R.id.tv_item_childorder_price, CommonUtils.formatePrice(
							(int) Math.rint(item.getNumber() / 500.0 * item.getPrice()),-1));
					holder.setText(R.id.tv_item_childorder_count, "x1");
				} else {
					holder.setText(R.id.tv_item_childorder_count, "x" + item.getNumber());
					holder.setText(R.id.tv_item_childorder_price, CommonUtils.formatePrice(
							item.getPrice(),-1));
				}
				((TextView)holder.getView(R.id.tv_item_childorder_desc)).setVisibility(View.GONE);
			} else if (itemData instanceof ProductPacketEntity) {
				
			}
		}
	}
}
