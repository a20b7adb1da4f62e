/*
 * Shows one tab of the order list, filtered by the type passed to getInstance, and loads it from
 * the server one page at a time. getOrderList picks one of three endpoints by that type and sends
 * the page number plus a time anchor. onResponseSuccess either replaces or appends rows, depending
 * on isLoadAll. reQueryHttp, a cancel reply and the "event_refresh_order" broadcast all reset
 * paging and reload page 1, while reaching the list bottom switches to append mode. Tapping a row
 * opens the detail screen directly, or first fetches unpaid detail and opens it with a cancel
 * option.
 */
package dev.elmerix.ixiaocun.moudle.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.moudle.order.domain.OrderListBean;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.order.emnu.ORDERSTATE;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.JsonResultRequest;
import dev.elmerix.ixiaocun.util.network.ListPageRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.ResponseResult;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MyListView;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
@NBSInstrumented
public class OrderListFragment extends BaseFragment implements FooterListViewUtil.FooterScrollListener {

    /**
     * Filled by OrderListFragment_ViewBinding and must be set before initView hands it the
     * adapter.
     */
    @BindView(R.id.lv_order_list)
	MyListView lv_order_list;
	private OrderListAdapter mAdapter;

	/**
	 * Rows behind the adapter. A first-page reply replaces this reference, so the adapter receives
	 * the new list through setData rather than keeping the one passed at construction.
	 */
	private List<OrderListBean> orders = new ArrayList<OrderListBean>();

	/**
	 * Read from the "type" argument in onCreate. It is compared with ORDERSTATE.UNPAY and
	 * ORDERSTATE.ALL, and any other value is sent to the server as statecode.
	 */
	private int orderType=0;
	private String pageTime="";
	/**
	 * True makes the next list reply replace the rows, false makes it append them.
	 */
	private boolean isLoadAll=true;
	/**
	 * Page last requested; it is preincremented on scroll-to-bottom and reset to 1 on every full
	 * reload.
	 */
	int  pageno=1;
	// 刷新订单列表接受广播
	MyRecever mReceiver;

	/**
	 * Empty on a fresh load; afterwards it holds the anchor from the last list reply and is sent
	 * with every page.
	 */
	private String firstdatetime="";

    /**
     * The type goes into the arguments bundle so that it can be read back in onCreate.
     */
    public static OrderListFragment getInstance(int type){
		OrderListFragment fragment = new OrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type",type);
		fragment.setArguments(bundle);

		return  fragment;
	}

	@Override
	protected int setLayoutId() {
		return R.layout.fragment_order_list;
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
		mAdapter = new OrderListAdapter(baseActivity,orders,R.layout.item_order_list);
		lv_order_list.setAdapter(mAdapter);
		// Registers this fragment so that MyListView can call onSrollToBottom for paging.
		lv_order_list.setOnMyScrollListener(this,true,true);
		lv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Order type 3 always opens the detail screen directly. Otherwise the unpaid tab,
				// or a row with statecode 21 in any tab, goes through getUnPayDetail first.
				if(orders.get(position).getOrdertype()==3){
					toOrderDetail(position);
				}else {
					if(orderType == ORDERSTATE.UNPAY.value || orders.get(position).getStatecode()==21) {
						getUnPayDetail(position);
					}else{
						toOrderDetail(position);
					}
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}


	@Override
	protected void setListener() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments set by getInstance, because getArguments() would be null for a fragment
		// built another way.
		orderType=getArguments().getInt("type");
		// 注册订单刷新监听广播
		mReceiver = new MyRecever();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("event_refresh_order");
		// Registered on the activity for the whole fragment lifetime, so onDestroy must unregister
		// it to avoid leaking the receiver.
		baseActivity.registerReceiver(mReceiver, filter);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so the two calls stay paired.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		baseActivity.unregisterReceiver(mReceiver);
	}
	private void getUnPayDetail(int position) {

		// Sends the row's code, type and mark plus the saved store code as one JSON "content"
		// value; the reply is handled under id 309.
		String url = Constant.ORDER_DETAIL_UNPAY;
		JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<DefaultXiaoCunServerError>(baseActivity,
				url, this);


			HashMap<String, String> param = new HashMap<String, String>();
			param.put("ordercode", orders.get(position).getOrdercode());
			param.put("ordertype",orders.get(position).getOrdertype()+"");
			param.put("mark",orders.get(position).getMark()+"");
			param.put("storecode", SPUtil.getString(baseActivity,"store_code"));
		request.setParam("content",NBSGsonInstrumentation.toJson(new Gson(), param));
		baseActivity.addRequestQueue(request, 309, false);
	}

	/**
	 * The first load uses whatever firstdatetime holds, which is empty on a new fragment.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		pageno=1;
		getOrderList(1);
	}

	@Override
	public void reQueryHttp() {
		super.reQueryHttp();
		// Resetting all three paging fields makes the reply replace the list rather than append to
		// it; MyRecever calls this too.
		pageno=1;
		isLoadAll=true;
		firstdatetime="";
		 getOrderList(1);
	}

	@SuppressWarnings("unchecked")
	public void getOrderList(int page) {
		// Does nothing while the fragment has no activity.
		if(baseActivity !=null) {
			// The three branches differ only in URL and in whether statecode is sent. For example,
			// a type matching neither UNPAY nor ALL sends
			// {"statecode":"<type>","firstdatetime":...,"pageno":"<page>"}.
			if(orderType==ORDERSTATE.UNPAY.value){
				String url = Constant.ORDER_LIST_UNPAY;
				ListPageRequest<OrderListBean, DefaultXiaoCunServerError> req = new ListPageRequest(baseActivity, url,
						this, "orders", OrderListBean.class);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("firstdatetime", firstdatetime);
				params.put("pageno", "" + page);
				req.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), params));
				// Id 67 ties this request to the list cases in onResponseSuccess and
				// onResponseFailure.
				baseActivity.addRequestQueue(req, 67);
				baseActivity.showProgressBar(this);
			}else if(orderType==ORDERSTATE.ALL.value){
				String url = Constant.ORDER_ALL_LIST;
				ListPageRequest<OrderListBean, DefaultXiaoCunServerError> req = new ListPageRequest(baseActivity, url,
						this, "orders", OrderListBean.class);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("firstdatetime", firstdatetime);
				params.put("pageno", "" + page);
				req.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), params));
				baseActivity.addRequestQueue(req, 67);
				baseActivity.showProgressBar(this);
			}else {
				String url = Constant.ORDER_LIST_2;
				ListPageRequest<OrderListBean, DefaultXiaoCunServerError> req
						= new ListPageRequest(baseActivity, url, this, "orders", OrderListBean.class);

				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("statecode", "" + orderType);
				params.put("firstdatetime", firstdatetime);
				params.put("pageno", "" + page);
				req.setParam("content", NBSGsonInstrumentation.toJson(new Gson(), params));
				baseActivity.addRequestQueue(req, 67);
				baseActivity.showProgressBar(this);
				}
		}
	}

	/**
	 * 修改订单
	 * @param orderno
	 */
	private void updateOrder(String orderno)  {
		try {
			// Puts the order number into the URL placeholder and sends a cancel command; a success
			// reply (id 68) reloads page 1. A JSONException can only come from put, and if one
			// occurs no request is queued.
			String url = Constant.UPDATE_ORDER.replace("%1$s", orderno);
			JsonResultRequest<DefaultXiaoCunServerError> request = new JsonResultRequest(baseActivity, url, this);
			request.setParam("operator", "update");

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("execute", "cancel");
			jsonObject.put("orderno", orderno);
			request.setParam("content", NBSJSONObjectInstrumentation.toString(jsonObject));
			baseActivity.addRequestQueue(request, 68);
			baseActivity.showProgressBar(this);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void processClick(View v) {

	}

	@Override
	public <T> boolean backResults(T t) {
		return false;
	}



	@SuppressWarnings("unchecked")
	@Override
	protected void onResponseSuccess(ReqTag tag, Object data) {
		super.onResponseSuccess(tag, data);
		// Hides the progress bar for every successful reply, whatever its id.
		baseActivity.hideProgressBar(this);
		switch (tag.getReqId()) {
			case 67:
                ResponseResult responseResult = (ResponseResult)data;
                ResponseResult.Page page = responseResult.getPage();
                pageTime=page.getFirstdatetime();
                // Later pages are asked with the first page's anchor, so orders placed meanwhile
                // do not shift them.
                firstdatetime=pageTime;
                // May be null, and the branches below handle that case.
                List<OrderListBean> result= (List<OrderListBean>)responseResult.getObjList();
                // 满页时还可加载更多，否则已全部加载
                if(result!=null&&result.size()==page.getPagesize()){
                    lv_order_list.setFooterState(1);
                }else {
                    lv_order_list.setFooterState(3);
                }
                // On a fresh load the reference is replaced, even by null. On later pages a null
                // result leaves the rows unchanged.
                if(isLoadAll){
                    orders = result;
                }else if(result!=null){
                    orders.addAll(result);
                }
                // Both a null and an empty list hide the ListView and show the empty page.
                if(orders==null||orders.size()==0){
					//显示空白页
					lv_order_list.setVisibility(View.GONE);
					baseActivity.showNonePage(this,0,"啥也没有~~");
                }else{
                    lv_order_list.setVisibility(View.VISIBLE);
                    mAdapter.setData(orders);
                }
			break;
			case 68:
				// A successful cancel resets paging the same way reQueryHttp does, then reloads
				// page 1.
				isLoadAll=true;
				pageno=1;
				firstdatetime="";
				getOrderList(1);
				break;
			case 309:
				// With a "result" object, the detail screen opens with a cancel option and
				// receives that object as a JSON string. Otherwise the server's err_msg is shown
				// as a toast.
				JsonElement resultJson = (JsonElement)data;
				LogUtil.d(resultJson.toString());
				if (resultJson.getAsJsonObject().has("result")){
					Intent intent = new Intent(baseActivity, OrderDetailActivity.class);
					intent.putExtra("showCancel",true);
					intent.putExtra("result",resultJson.getAsJsonObject().get("result").getAsJsonObject().toString());
					startActivity(intent);
					baseActivity.doStartAnim();
				}else {
					baseActivity.showToast(resultJson.getAsJsonObject().get("err_msg").getAsString());
				}

				break;
		}
	}



	@Override
	protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
		super.onResponseFailure(tag, error, clientError);
		switch (tag.getReqId()) {
			case 67:
				// A failed list load shows the empty page without changing the rows already
				// loaded.
				baseActivity.showNonePage(this,0,"什么也没有~~");
			break;
			case 68:
				// Shows the server's message when there is one, otherwise a generic failure text.
				baseActivity.showToast((error!=null&&error.err_msg!=null)?error.err_msg:"操作失败");
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onSrollToBottom() {
		// Switches to append mode and asks for the next page. pageno is advanced before the
		// request, so after page 1 this asks for page 2.
		isLoadAll=false;
		getOrderList(++pageno);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private void toOrderDetail(int position) {
    	Intent intent = baseActivity.getOrderDetailIntent(
    			orders.get(position).getOrdercode(),
				orders.get(position).getOrdertype(),
				orders.get(position).getMark());
    	// getOrderDetailIntent can return null, and in that case the tap does nothing.
    	if(intent != null){
    		startActivity(intent);
    		baseActivity.doStartAnim();
    	}
	}

	/**
	 * 订单列表adapter
	 */
	private class OrderListAdapter extends CommonAdapter<OrderListBean> {
		public OrderListAdapter(Context context, List<OrderListBean> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(BaseViewHolder holder, OrderListBean order, int position, ViewGroup parent) {

			OrderListBean orderBean = (OrderListBean) ObjectIsEmpty.isEmpty(order, OrderListBean.class);

			if(orderBean.getProductitem() != null && orderBean.getProductitem().size() > 0){

				LinearLayout linear = (LinearLayout) holder.getView(R.id.lv_item_order_lv);
				// Cleared first so that product views from an order bound earlier to a reused row
				// do not remain.
				linear.removeAllViews();

				for(int i = 0; i < orderBean.getProductitem().size(); i++){
					ProductitemEntity detail = (ProductitemEntity)orderBean.getProductitem().get(i);
					View view = LayoutInflater.from(OrderListFragment.this.context).inflate(R.layout.layout_item_order_list, null);
					TextView titleTv = (TextView)view.findViewById(R.id.tv_order_list_content);
					TextView priceTv = (TextView)view.findViewById(R.id.tv_order_list_price);
					TextView countTv = (TextView)view.findViewById(R.id.tv_order_list_count);
					GlideImageView goodsIv = (GlideImageView)view.findViewById(R.id.iv_order_list_goos);
					titleTv.setText(detail.getProductname());
					goodsIv.setImageUrl(detail.getPicurl()+"-small");
					// 类型2按重量计价，数量以500为单位
					if(detail.getType()==2){
						// For example, number 750 and price 1200 give num 1.5 and a price of 1800,
						// and the count still shows ×1. Math.rint rounds halves to even, so 1001 ×
						// 0.5 gives 500.
						double num=(detail.getNumber()/500.0);
						int price = (int) Math.rint(detail.getPrice() * num);
						priceTv.setText(CommonUtils.formatePrice(price,-1));
						countTv.setText("×"+1);
					}else {
						priceTv.setText(CommonUtils.formatePrice(detail.getPrice(),-1));
						countTv.setText("×"+detail.getNumber());
					}

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// 10dp margin on every side of each product view.
					params.setMargins(CommonUtils.dip2px(OrderListFragment.this.context,10),CommonUtils.dip2px(OrderListFragment.this.context,10),CommonUtils.dip2px(OrderListFragment.this.context,10),CommonUtils.dip2px(OrderListFragment.this.context,10));
					view.setLayoutParams(params);
					linear.addView(view);

					// A 1px divider goes between products but not after the last one.
					if(i!=orderBean.getProductitem().size()-1){
						View line=new View(OrderListFragment.this.context);
						line.setBackgroundColor(getResources().getColor(R.color.devider_line));
						LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						line.setLayoutParams(lineParams);
						linear.addView(line);
					}
				}
			}

			holder.setText(R.id.tv_order_list_title,"订单："+orderBean.getOrdercode());
			holder.setText(R.id.tv_order_count,"共："+orderBean.getTotalnumber()+"件");
			// The amount is divided by 100 for display, so 1250 shows "￥12.5". Zero or a negative
			// amount shows the price-pending text.
			holder.setText(R.id.tv_order_totalPrice, orderBean.getTotalamount()>0?"￥"+(double)orderBean.getTotalamount()/(double)100:"价格待定");
			TextView status = (TextView) holder.getView(R.id.tv_order_list_status);
			status.setText(orderBean.getStatedesc());
		}

	}

	/**
	 * 订单项adapter
	 */
	private class OrderItemAdapter extends CommonAdapter<ProductitemEntity> {
		public OrderItemAdapter(Context context, List<ProductitemEntity> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		public OrderItemAdapter(Context context, List<ProductitemEntity> mDatas, int itemLayoutId, int typePosition) {
			super(context, mDatas, itemLayoutId, typePosition);
		}

		@Override
		public void convert(BaseViewHolder holder, ProductitemEntity itemData, int position, ViewGroup parent) {
			holder.setText(R.id.tv_order_list_content,itemData.getProductname());
			holder.setText(R.id.tv_order_list_price,CommonUtils.formatePrice(itemData.getPrice(),-1));
			holder.setText(R.id.tv_order_list_count,"×"+itemData.getNumber());
			holder.setImageByUrl(R.id.iv_order_list_goos,itemData.getPicurl()+"-small", ImageUtil.imgOptionsNone);
		}
	}

	class MyRecever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the refresh action triggers a reload; any other action is ignored.
			if ("event_refresh_order".equals(intent.getAction())) {
				// 刷新列表
				 reQueryHttp();
			}
		}

	}

}
