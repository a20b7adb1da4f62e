/*
 * Shows the order cart as an expandable list and turns the user's selection into a product order.
 * Loading runs through getShoppingCartData as request 258. Its reply becomes the single entry of
 * storeListUI, gets a fresh adapter and is fully checked, and showUiLater4Net then sums it and
 * rebuilds the inherited goToPayList that checkout reads. Checkout posts goToPayList as request
 * 262, opens the order detail on success and then refreshes the stored cart code and count through
 * request 256. Every onResume reloads the cart, and so does any "event_shopping_cart_remove"
 * broadcast received between registration in initView and onDestroy; a successful request 259
 * reloads, stores the new cart code and count and sends that same broadcast.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.event.NeedToMainEvent;
import dev.elmerix.ixiaocun.moudle.main.MainActivity;
import dev.elmerix.ixiaocun.moudle.me.address.EditAddressActivity;
import dev.elmerix.ixiaocun.moudle.order.OrderDetailActivity;
import dev.elmerix.ixiaocun.moudle.recommend.RecommendFragment;
import dev.elmerix.ixiaocun.moudle.shop.BaseShoppingCartActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopDetailActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopPacketActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.adapter.MyShopcartAdapter;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.GroupItemOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ShopCartBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.StoreOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ToastUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ExpanListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单购物车
 */
@NBSInstrumented
public class ShoppingCartOrderActivity extends BaseShoppingCartActivity implements MyShopcartAdapter
        .ChildItemClick, TraceFieldInterface {
    /**
     * Request code for the delete confirmation dialog; onActivityResult deletes only when a
     * RESULT_OK reply carries this code and a true "res" extra.
     */
    private static final int SC_BATCH_DELETE_SKU = 3;
    @BindView(R.id.sc_check_all)
    CheckBox scCheckAll;
    @BindView(R.id.sc_check_number)
    TextView scCheckNumber;
    @BindView(R.id.sc_check_total_price)
    TextView scCheckTotalPrice;
    @BindView(R.id.sc_go_pay)
    TextView scGoPay;
    @BindView(R.id.shopping_cart_list)
    ExpanListViewForScrollView sctExpandableList;
    @BindView(R.id.ll_shopping_bottom)
    RelativeLayout llShoppingBottom;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.bt_title_left)
    TextView btTitleLeft;
    @BindView(R.id.bt_title_right)
    TextView btTitleRight;
    @BindView(R.id.view_gone)
    View viewCartNone;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    /**
     * Replaced by a new instance each time expandableDataListener runs, so the edit flag and group
     * listener are set again on every load; it stays null until the first non-empty cart arrives.
     */
    private MyShopcartAdapter myShopcartAdapter;
    private Intent intent;
    private StoreOrderBean storeOrderBean;
    /**
     * Holds at most the one StoreOrderBean from the latest load, because dealCartList either
     * clears it or swaps in a new one-element list; selection, totals and the edit screen all read
     * this list.
     */
    private ArrayList<StoreOrderBean> storeListUI = new ArrayList<StoreOrderBean>();
    /**
     * Private and not set anywhere in this class, so it keeps its default false; it is passed to
     * the adapter and to allDonotSelect and isAllCheck.
     */
    private boolean isEditActivity;
    /**
     * Created with the activity on the main thread, so posted runnables run on the main looper;
     * used to send the refresh broadcast.
     */
    Handler mHandler = new Handler();
    /**
     * This default and the hint below are replaced by the count and delivery hint of each
     * non-empty cart response in dealCartList.
     */
    private int number = 3;
    private String hint = "满30元免配送费";
    private Bundle bundle;
    private ArrayList tempList;
    /**
     * Set only by showUiLater4Net: true when the counted cart total is above zero, and the title's
     * right button opens the edit screen only while it is true.
     */
    private boolean isEnterEditeActivity;
    private RecommendFragment mRecommendFragment;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopping_cart_order;
    }

    @Override
    protected void initView() {

        // cartcode is inherited and must hold the cart's code before the first load, since
        // getShoppingCartData sends it as the request's only field.
        intent = getIntent();
        if (null != intent) {
            cartcode = intent.getStringExtra("cartcode");
        }
        // Registered here and released in onDestroy, so cart-change broadcasts trigger a reload
        // for as long as the activity lives.
        registerBroadcastReceiver();

        initRecommend();

        // Hidden until a cart response succeeds, when the 258 branch makes it visible; a failed
        // load leaves it hidden behind the error page.
        llFirst.setVisibility(View.INVISIBLE);
        llFirst.requestFocus();

    }

    private void initRecommend() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored with the activity is reused rather than added a second time.
        mRecommendFragment = (RecommendFragment) fragmentManager.findFragmentByTag("RecommendFragment");
        if (mRecommendFragment != null) {
            return;
        }
        mRecommendFragment = RecommendFragment.getInstance();
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        fTransaction.add(R.id.rl_fragment_container, mRecommendFragment, "RecommendFragment");
        fTransaction.commit();
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs on every return to the screen, so each resume reloads the cart and leaves a progress
     * bar up until the 258 reply or failure hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 拉取购物车信息
        try {

            getShoppingCartData();
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // cart_num is written by the 256 and 259 responses; -1 shows the bare title, and any other
        // value, zero included, is shown in brackets, e.g. 4 gives "购物车(4)".
        if (-1 == SPUtil.getInt(this, "cart_num")) {
            this.titleName.setText("购物车");
        } else {
            this.titleName.setText("购物车(" + SPUtil.getInt(this, "cart_num") + ")");
        }

    }

    /**
     * Reloads the cart whenever "event_shopping_cart_remove" arrives from any sender, this
     * activity itself included after a successful 259 reply.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // 更新购物车
            if (intent.getAction().equals("event_shopping_cart_remove")) {

                try {
                    getShoppingCartData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    // 注册广播
    private void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("event_shopping_cart_remove");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 处理业务逻辑
     */
    private void expandableDataListener() {
        LogUtil.d("方针数据中的集合长度：" + storeListUI.size());
        // The check, increase and decrease overrides here only call showUiLater4Net, so the bottom
        // bar, title and goToPayList are recomputed from the beans' current state after each
        // change.
        myShopcartAdapter = new MyShopcartAdapter(baseActivity, storeListUI) {


            @Override
            public void onCheckChildListener(boolean isChecked, int groupPosition, int childPosition) {
                showUiLater4Net();
            }

            @Override
            public void onDeleteChildItemListener(Object productOrderBean, final int
                    groupPosition, final int childPosition) {
                // Nothing is deleted here; the confirmation dialog is opened for a result, and the
                // delete runs in onActivityResult once it returns a true "res".
                String strRemind = "您确定取删除该选项吗?";
                final String strEnter = getString(R.string.enter);
                String strCancel = getString(R.string.cancel);
                final String[] values = {strRemind, strEnter, strCancel};
                startActivityForResult(new Intent(ShoppingCartOrderActivity.this.baseActivity, CommonSimpleDialog.class).putExtra
                        ("values", values), SC_BATCH_DELETE_SKU);
            }

            @Override
            public void doIncrease(Object productOrderBean, int groupPosition, int childPosition) {
                showUiLater4Net();
                LogUtil.d("spu的sku数量增加  监听事件");
            }

            @Override
            public void doDescrese(Object productOrderBean, int groupPosition, int childPosition) {
                showUiLater4Net();
                LogUtil.d("spu的sku数量减小  监听事件");
            }
        };

        myShopcartAdapter.setIsEditActivity(isEditActivity);
        sctExpandableList.setAdapter(myShopcartAdapter);
        // The activity itself receives child clicks and group checks through this listener, via
        // onChildItemClickListener and checkGroup.
        myShopcartAdapter.setOnGroupListener(this);
        // Every group is expanded up front; together with the listener below, which returns true
        // and so marks each group click as handled, groups never collapse.
        for (int i = 0; i < myShopcartAdapter.getGroupCount(); i++) {
            sctExpandableList.expandGroup(i);
        }

        sctExpandableList.setOnGroupClickListener(new ExpandableListView
                .OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int
                    groupPosition, long id) {
                return true;
            }
        });
    }

    private void getShoppingCartData() throws JSONException {
        // The progress bar is hidden in both onResponseSuccess and onResponseFailure; the reply is
        // parsed into StoreOrderBean and routed by request id 258.
        baseActivity.showProgressBar(null);
        String url = Constant.CART_PRODUCT_ITEM;
        BeanRequest<StoreOrderBean, DefaultXiaoCunServerError> request = new
                BeanRequest<StoreOrderBean, DefaultXiaoCunServerError>(this, url, this,
                StoreOrderBean.class);
        JSONObject json = new JSONObject();
        // The body is the JSON object {"cartcode": ...} sent under "content"; put may throw
        // JSONException, which every caller catches and only prints.
        json.put("cartcode", cartcode);
        request.setParam("content", json.toString());
        addRequestQueue(request, 258);
    }

    /**
     * Builds the order request from goToPayList, which showUiLater4Net must already have filled;
     * with a null or empty list it only shows a toast and sends nothing.
     */
    public void goTopayGetOrder() throws JSONException {
        if (null != goToPayList && goToPayList.size() > 0) {
            baseActivity.showProgressBar(null);
            String url = Constant.CREATE_PRODUCT_ORDER;
            JsonElementRequest<DefaultXiaoCunServerError> request = new
                    JsonElementRequest<DefaultXiaoCunServerError>(this, url, this);
            HashMap<String, Object> productitem = new HashMap<String, Object>();
            List<HashMap<String, Object>> productList = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < goToPayList.size(); i++) {
                // A single product is sent with productcode, kind and a one-element productitem
                // list holding the whole bean, which Gson serialises field by field; a package is
                // sent flat with productcode, kind, speccode, number and packet.
                if (goToPayList.get(i) instanceof ProductOrderBean) {
                    ProductOrderBean productOrderBean = (ProductOrderBean) goToPayList.get(i);
                    List<ProductOrderBean> productitemList = new ArrayList<ProductOrderBean>();
                    productitemList.add(productOrderBean);
                    HashMap<String, Object> productitemP = new HashMap<String, Object>();
                    productitemP.put("productcode", productOrderBean.getProductcode());
                    productitemP.put("kind", productOrderBean.getKind());
                    productitemP.put("productitem", productitemList);
                    productList.add(productitemP);
                } else {
                    GroupItemOrderBean productOrderBean = (GroupItemOrderBean) goToPayList.get(i);
                    List productitemList = new ArrayList<ProductOrderBean>();
                    productitemList.add(productOrderBean);
                    HashMap<String, Object> productitemP = new HashMap<String, Object>();
                    productitemP.put("productcode", productOrderBean.getProductcode());
                    productitemP.put("kind", productOrderBean.getKind());
                    productitemP.put("speccode", productOrderBean.getSpeccode());
                    productitemP.put("number", productOrderBean.getNumber());
                    productitemP.put("packet", productOrderBean.getPacket());
                    productList.add(productitemP);
                }
            }
            // Example: one product and one package yield
            // {"product":[{productcode,kind,productitem:[...]},{productcode,kind,speccode,number,packet}]}
            // as the content string; the reply returns as request 262.
            productitem.put("product", productList);
            Gson gson = new Gson();
            request.setParam("content", gson.toJson(productitem));
            addRequestQueue(request, 262);
        } else {
            showToast("请选择要购买的商品");
        }
    }

    /**
     * Called after a successful order to fetch the cart summary, with kind 0, as request 256,
     * whose reply overwrites the stored cart_code and cart_num.
     */
    private void getShopCartInfo() {
        String url = Constant.SHOP_CART_INFO;
        BeanRequest<ShopCartBean, DefaultXiaoCunServerError> request = new BeanRequest<ShopCartBean,
                DefaultXiaoCunServerError>(baseActivity, url, this,
                ShopCartBean.class);
        HashMap<String, Object> json = new HashMap<String, Object>();
        json.put("kind", 0);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(json));
        baseActivity.addRequestQueue(request, 256);

    }

    /**
     * Dispatches replies by request id after hiding the progress bar for every id. The casts
     * assume ShopCartBean for 256, StoreOrderBean for 258 and JsonElement for 259 and 262; any
     * other type throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        baseActivity.hideProgressBar(null);
        switch (tag.getReqId()) {
            case 256:
                // 保存cartcode,并用于更新角标
                ShopCartBean shopCartBean = (ShopCartBean) data;
                // These two keys feed the title count in onResume and are also written by the 259
                // branch.
                SPUtil.saveToSP(baseActivity, "cart_code", shopCartBean.getCart().getCartcode());
                SPUtil.saveToSP(baseActivity, "cart_num", shopCartBean.getCart().getNumber());
                LogUtil.d(shopCartBean.getCart().getNumber() + "========================");
                break;

            case 258:
                storeOrderBean = (StoreOrderBean) data;
                dealCartList();
                // Made visible only after dealCartList has chosen between the list and the empty
                // view.
                llFirst.setVisibility(View.VISIBLE);
                break;
            case 259:
                JsonElement json2 = (JsonElement) data;
                // Only a ret_code of 0 is acted on, and other codes change nothing. The reload is
                // queued first, then the new cart code and count are read from result.cart.
                if (json2.getAsJsonObject().get("ret_code").getAsInt() == 0) {
                    try {
                        // 拉取购物车信息
                        getShoppingCartData();
                        if (json2.getAsJsonObject().get("ret_code")
                                .getAsInt() == 0) {
                            JsonObject resultJson = (JsonObject) json2.getAsJsonObject().get("result").getAsJsonObject();
                            // 保存返回的cartcode
                            SPUtil.saveToSP(this, "cart_code", resultJson.get("cart").getAsJsonObject().get
                                    ("cartcode").getAsString());
                            SPUtil.saveToSP(this, "cart_num", resultJson.get("cart").getAsJsonObject().get
                                    ("number").getAsInt());
                            // The broadcast is posted to the main-thread handler, not sent inline;
                            // this activity's own receiver also gets it and queues one more
                            // reload.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // 通知其他页面刷新购物车
                                    Intent intentRemove = new Intent();
                                    intentRemove.setAction("event_shopping_cart_remove");
                                    sendBroadcast(intentRemove);
                                    LogUtil.d("transparam", "+++++我发送广播了");
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case 262:
                JsonElement result = (JsonElement) data;
                // Success is judged by the presence of a "result" object, whose string form goes
                // to OrderDetailActivity before request 256 refreshes the stored cart data.
                // Without it, the server's err_msg is shown as a toast.
                if (result.getAsJsonObject().has("result")) {
                    intent = new Intent();
                    intent.setClass(this, OrderDetailActivity.class);
                    intent.putExtra("result", result.getAsJsonObject().get("result").getAsJsonObject().toString());
                    startActivity(intent);
                    doStartAnim();
                    getShopCartInfo();
                } else {
                    showToast(result.getAsJsonObject().get("err_msg").getAsString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 展示数据
     */
    private void dealCartList() {
        // A null bean, a null group list or an empty one all count as an empty cart: the title is
        // reset with -1, both lists are cleared, the empty view is shown and the old adapter stays
        // attached. Otherwise the bean becomes the sole entry of a new storeListUI and the adapter
        // is rebuilt. Both paths end in setAllCheck, so every load starts fully selected.
        if (null == storeOrderBean || storeOrderBean.getGroup() == null || storeOrderBean.getGroup().size() <= 0) {
            initTitaltype(this, btTitleLeft, btTitleRight, titleName, -1, "");
            storeListUI.clear();
            goToPayList.clear();
            viewCartNone.setVisibility(View.VISIBLE);
        } else {
            hint = storeOrderBean.getDeliveryhint();
            number = storeOrderBean.getNumber();
            storeListUI = new ArrayList<StoreOrderBean>();
            storeListUI.add(storeOrderBean);
            expandableDataListener();
            viewCartNone.setVisibility(View.GONE);
        }
        //默认情况是全选
        setAllCheck();
    }

    /**
     * Checks the box before selectAllSpu reads it, then recomputes; on an empty cart
     * showUiLater4Net counts zero, so the title loses its edit label.
     */
    private void setAllCheck() {
        scCheckAll.setChecked(true);
        selectAllSpu(storeListUI, scCheckAll, false, true);
        // 刷新UI
        showUiLater4Net();
    }

    /**
     * Only a failed cart load (258) is handled specially, with a reset title and an error page
     * placed below the title bar plus status bar height; failures of 256, 259 and 262 only hide
     * the progress bar.
     */
    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest
            .XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        baseActivity.hideProgressBar(null);
        switch (tag.getReqId()) {
            case 258:
                initTitaltype(this, btTitleLeft, btTitleRight, titleName, -1, "");

                baseActivity.showErrorPage(null, context.getResources().getDimensionPixelSize(R
                        .dimen.title_bar_height) + CommonUtils.getStatusHeight(this), "系统正在维护，请稍后重试",
                        View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the cart load as request 258; a JSONException is only printed.
     */
    @Override
    protected void reQueryHttp() {
        try {
            getShoppingCartData();
        } catch (JSONException e) {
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


    @Override
    @OnClick({R.id.bt_title_left, R.id.bt_title_right, R.id.sc_check_all, R.id.sc_go_pay})
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole switch, so any new case has to end
        // inside it rather than return early.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        switch (view.getId()) {
            case R.id.bt_title_left:
                finish();
                doFinishAnim();
                break;
            case R.id.bt_title_right:
                if (isEnterEditeActivity) {
                    intent = new Intent();
                    bundle = new Bundle();
                    this.intent.setClass(this, ShoppingCartOrderEditActivity.class);
                    bundle.putBoolean("isEditActivity", true);
                    bundle.putString("cartcode", cartcode);
                    // The edit screen gets the current storeListUI as a parcelable list, the
                    // cartcode and an isEditActivity flag of true.
                    bundle.putParcelableArrayList("store_list", storeListUI);
                    this.intent.putExtras(bundle);
                    startActivity(this.intent);
                    doStartAnim();
                }
                break;
            case R.id.sc_check_all: // 全选
                // 所有门店全选
                selectAllSpu(storeListUI, scCheckAll, false, false);
                // 刷新UI
                showUiLater4Net();
                break;

            case R.id.sc_go_pay: //结算
                // Checkout needs at least one collected item and a stored address_num above zero.
                // With address_num 0, EditAddressActivity opens with hasAddress false, isAdd true
                // and request code 279.
                if (null != goToPayList && goToPayList.size() > 0) {
                    if (SPUtil.getInt(baseActivity, "address_num") > 0) {
                        try {
                            goTopayGetOrder();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intent intent = new Intent(this, EditAddressActivity.class);
                        intent.putExtra("hasAddress", false);
                        intent.putExtra("isAdd", true);
                        startActivityForResult(intent, 279);
                    }
                } else {
                    ToastUtils.show(context, ToastUtils.TOAST_WARNING, "您还没有选购任何商品");
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 处理Activity返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, whatever the request code. A confirmed delete calls
        // deleteSkuInOrder on the current list; any other OK reply resets the slip list view
        // through turnToNormal.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == SC_BATCH_DELETE_SKU && null != data && data.getBooleanExtra("res", false)) {
                    try {
                        deleteSkuInOrder(storeListUI, tempList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    myShopcartAdapter.getSlipListView().turnToNormal();
                }

                //从地址管理页面跳转回来进入首页
                if (null != data && data.getBooleanExtra("needToMain", false)) {
                    Intent intent = new Intent(ShoppingCartOrderActivity.this,
                            MainActivity.class);
                    intent.putExtra("position", 2);
                    startActivity(intent);
                    doStartAnim();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onChildItemClickListener(Object productOrderBean, int position) {
        // A single product opens its detail page by productcode; a package opens
        // ShopPacketActivity in package-choose mode, passing its productcode as groupcode.
        if (productOrderBean instanceof ProductOrderBean) {
            Intent intent = new Intent(this, ShopDetailActivity.class);
            intent.putExtra("productcode", ((ProductOrderBean) productOrderBean).getProductcode());
            baseActivity.startActivity(intent);
            LogUtil.d("点击了SPU 的名字为：" + ((ProductOrderBean) productOrderBean).getSpecname());
        } else if (productOrderBean instanceof GroupItemOrderBean) {
            Intent intent = new Intent(context, ShopPacketActivity.class);
            intent.putExtra("groupcode", ((GroupItemOrderBean) productOrderBean).getProductcode());
            intent.putExtra("type", GROUPFORMATE.PACKAGE_CHOOSE.value);
            baseActivity.startActivity(intent);
        }
    }


    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        LogUtil.d("门店Check 是否选中  ：" + isChecked);
    }


    /**
     * Removes items from every store's groups, walking all three levels from the end so removals
     * do not shift indices still to be visited. With null it drops each item flagged by
     * isDeleteChoosed; otherwise it drops those whose productcode and speccode both equal the
     * given bean's. Example: deleting code A spec 1 removes A/1 in any group but keeps A/2.
     */
    private void deleteSuccessRefreshUi(ProductOrderBean deleteOrderBean) {
        int size1 = storeListUI.size();
        for (int n = size1 - 1; n >= 0; n--) {
            StoreOrderBean storeOrderBean = storeListUI.get(n);
            List<GroupItemOrderBean> group = storeOrderBean.getGroup();

            if (null == group || group.size() < 0) {
                continue;
            }
            for (int i = group.size() - 1; i >= 0; i--) {
                List<ProductOrderBean> product = group.get(i).getProductitem();
                int size2 = product.size();
                for (int m = size2 - 1; m >= 0; m--) {
                    ProductOrderBean productOrderBean = product.get(m);
                    if (null == deleteOrderBean) {
                        if (productOrderBean.isDeleteChoosed()) {
                            product.remove(productOrderBean);
                        }
                    } else {
                        if (productOrderBean.getProductcode().equals(deleteOrderBean.getProductcode()) &&
                                productOrderBean.getSpeccode().equals(deleteOrderBean.getSpeccode())) {
                            product.remove(productOrderBean);
                        }
                    }

                }
            }
        }
        // 刷新UI
        showUiLater4Net();
    }


    /**
     * Recomputes the title count, edit permission, goToPayList, selection count, total and
     * select-all state from the beans' flags, then redraws the list; each caller that changes a
     * check or quantity relies on it.
     */
    public void showUiLater4Net() {
        // 统计 购物车数量
        int titleNumber = 0;
        // 统计 选中的SKU个数
        int selectSkuNumber = 0;
        // 结算时 总的价格
        int goodsTotalPrice = 0;
        int storeListUISzie = storeListUI.size();
        // 购物车数量的统计
        for (int i = 0; i < storeListUISzie; i++) {
            List productOrderBeanList = getChildList(storeListUI.get(i).getGroup());
            int productOrderBeanListSize = productOrderBeanList.size();
            for (int y = 0; y < productOrderBeanListSize; y++) {
                // For the cart count, a product of type 1 adds its number, a product of any other
                // type adds 1, and a package adds its number. Example: type 1 with 3, type 2 with
                // 750 and a package with 2 give 3 + 1 + 2 = 6.
                if (productOrderBeanList.get(y) instanceof ProductOrderBean) {
                    if (((ProductOrderBean) productOrderBeanList.get(y)).getType() == 1) {
                        titleNumber = titleNumber + ((ProductOrderBean) productOrderBeanList.get(y)).getNumber();
                    } else {
                        titleNumber = titleNumber + 1;
                    }
                } else {
                    titleNumber = titleNumber + ((GroupItemOrderBean) productOrderBeanList.get(y)).getNumber();
                }
            }
        }
        LogUtil.d("购物车统计：sku个数 = " + titleNumber);

        // A zero count clears the edit label and blocks the edit screen; any positive count shows
        // "编辑" and allows it.
        if (titleNumber == 0) {
            initTitaltype(this, btTitleLeft, btTitleRight, titleName, titleNumber, "");
            isEnterEditeActivity = false;
        } else {
            initTitaltype(this, btTitleLeft, btTitleRight, titleName, titleNumber, "编辑");
            isEnterEditeActivity = true;
        }
        // goToPayList is rebuilt from scratch on each call, so afterwards it mirrors the current
        // check state; checkout reads only this list.
        goToPayList = new ArrayList();
        scCheckTotalPrice.setVisibility(View.VISIBLE);
        scGoPay.setText("结算");
        // When allDonotSelect returns true, the checked items are summed and collected; when it
        // returns false, the bar resets to "全选" and ¥0.00, and goToPayList stays empty.
        if (allDonotSelect(storeListUI, isEditActivity)) {
            for (int x = 0; x < storeListUISzie; x++) {
                List productOrderBeanList3 = getChildList(storeListUI.get(x).getGroup());
                int productOrderBeanListSize3 = productOrderBeanList3.size();
                for (int y = 0; y < productOrderBeanListSize3; y++) {
                    if (productOrderBeanList3.get(y) instanceof ProductOrderBean) {
                        ProductOrderBean productOrderBean = (ProductOrderBean) productOrderBeanList3.get(y);
                        if (productOrderBean.isChoosed()) {
                            goToPayList.add(productOrderBean);
                            // Type 2 counts as one selection and is priced per 500 of its number,
                            // rounded with Math.rint, which sends halves to the even integer.
                            // Example: number 750 at price 1200 gives 1.5 and 1800; number 250 at
                            // price 5 gives 2.5, rounded to 2.
                            if (productOrderBean.getType() == 2) {
                                selectSkuNumber++;
                                if (productOrderBean.getPrice() >= 0) {
                                    double num = Double.valueOf(productOrderBean.getNumber()) / 500;
                                    int price = (int) Math.rint(productOrderBean.getPrice() * num);
                                    goodsTotalPrice = goodsTotalPrice + price;
                                }
                            } else {
                                // Other products and packages count their number and add number
                                // times price; a negative price is left out of the total, but the
                                // item still goes into goToPayList.
                                selectSkuNumber = selectSkuNumber + productOrderBean.getNumber();
                                if (productOrderBean.getPrice() >= 0) {
                                    goodsTotalPrice = goodsTotalPrice + productOrderBean.getNumber() * productOrderBean
                                            .getPrice();
                                }
                            }
                        }
                    } else {
                        GroupItemOrderBean productOrderBean = (GroupItemOrderBean) productOrderBeanList3.get(y);
                        if (productOrderBean.isChoosed()) {
                            selectSkuNumber = selectSkuNumber + productOrderBean.getNumber();
                            if (productOrderBean.getPrice() >= 0) {
                                goodsTotalPrice = goodsTotalPrice + productOrderBean.getNumber() * productOrderBean
                                        .getPrice();
                            }
                            goToPayList.add(productOrderBean);
                        }
                    }

                }
            }
            // The select-all box follows isAllCheck, so unchecking one item clears it; the integer
            // total goes to formatePrice with -1.
            scCheckAll.setChecked(isAllCheck(storeListUI, null, isEditActivity));
            LogUtil.d("购物车统计：已选中Sku的总价 = " + goodsTotalPrice);
            LogUtil.d("购物车统计：已选中Sku的个数 = " + selectSkuNumber);
            scCheckNumber.setText("已选(" + selectSkuNumber + ")");
            scCheckTotalPrice.setText(CommonUtils.formatePrice(goodsTotalPrice, -1));
        } else {
            scCheckAll.setChecked(false);
            scCheckNumber.setText("全选");
            scCheckTotalPrice.setText("¥0.00");
        }
        // The adapter is null until the first non-empty load, so an empty first cart skips the
        // redraw.
        if (myShopcartAdapter != null) {
            myShopcartAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 程序退出时，取消监听广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initView.
        unregisterReceiver(mBroadcastReceiver);
    }


    /**
     * Finishes this screen whenever EventBus delivers a NeedToMainEvent, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitEvent(NeedToMainEvent payFinishEvent) {
        this.finish();
    }

/**
 * Tracing starts after super.onCreate; the lifecycle hooks below report to the same tracing agent
 * by class name before calling super.
 */
@Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    NBSTraceEngine.startTracing(this.getClass().getName());
    }

@Override public void onPostCreate(Bundle savedInstanceState) {
    NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
        }

@Override public void onPostResume() {
    NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
    super.onPostResume();
    }

/**
 * 监听Activity开始
 */
@Override public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
    super.onStart();
    }

/**
 * 监听Activity结束
 */
@Override public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
    super.onStop();
    }
}
