/*
 * Edit mode of the shopping cart: it shows the stores and items passed in by the launching Intent,
 * lets the user change quantities or mark items for deletion, and sends those changes to the
 * server. Every adapter callback (check, increase, decrease) and the select-all box call
 * showUiLater4Net, which recounts items from storeListEdit and redraws the title, bottom bar and
 * list. The title's right button gathers changed items into tempList, turns them into
 * ProductDeleteBean records in finishEditArrayList and submits them with changeCartProductRevise.
 * The bottom button asks for confirmation in a dialog before deleteSkuInOrder runs. After a
 * successful change or delete, the cart code and count are stored through SPUtil and the
 * "event_shopping_cart_remove" broadcast is sent. This activity's own receiver listens for that
 * action and reloads the cart (request id 258), then rebuilds the adapter or closes the screen if
 * the cart is empty.
 */
package dev.elmerix.ixiaocun.moudle.shop.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonSimpleDialog;
import dev.elmerix.ixiaocun.entity.response.ChangeCartProductReviseResponse;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.moudle.shop.BaseShoppingCartActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.adapter.MyShopcartAdapter;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.GroupItemOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductDeleteBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.StoreOrderBean;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ToastUtils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车编辑界面
 */
public class ShoppingCartOrderEditActivity extends BaseShoppingCartActivity implements MyShopcartAdapter.ChildItemClick{
    /**
     * The launching Intent and its extras; they are read only in initData.
     */
    private Intent intent;
    private Bundle bundle;
    @BindView(R.id.bt_title_left)
    TextView btTitleLeft;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.bt_title_right)
    TextView btTitleRight;
    @BindView(R.id.shopping_cart_list)
    ExpandableListView sctExpandableList;
    @BindView(R.id.sc_check_all)
    CheckBox scCheckAll;
    @BindView(R.id.sc_check_number)
    TextView scCheckNumber;
    @BindView(R.id.sc_check_total_price)
    TextView scCheckTotalPrice;
    @BindView(R.id.sc_go_pay)
    TextView scGoPay;
    @BindView(R.id.ll_shopping_bottom)
    RelativeLayout llShoppingBottom;
    /**
     * Read from the launch extras and passed unchanged to the adapter and to each base-class
     * helper that selects or counts items.
     */
    private boolean isEditActivity;//false 不处理  true 编辑界面
    private boolean isEnterEditeActivity;//判断是否进入编辑界面

    private StoreOrderBean storeOrderBean;//从服务器获取到购物车数据
    private GroupItemOrderBean groupItemOrderBean;
    private ProductOrderBean productOrderBean;
    private MyShopcartAdapter myShopcartAdapter;
    /**
     * The data behind the list. It starts as the launch extra "store_list" and is replaced by a
     * one-element list after each reload (reply 258). Every count in showUiLater4Net walks this
     * list.
     */
    private ArrayList<StoreOrderBean> storeListEdit;
    /**
     * Rebuilt on each press of the title's right button, with one entry per changed item, in
     * tempList order.
     */
    private ArrayList<ProductDeleteBean> finishEditArrayList;//修改商品推送到服务的集合
    /**
     * Raw list that mixes ProductOrderBean and GroupItemOrderBean items whose hasChange flag is
     * set. It is also handed to deleteSkuInOrder and isAllCheck, and is sent as "delete_list"
     * after a delete. It stays null until the right title button is first pressed with a non-empty
     * store list.
     */
    private ArrayList tempList;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper.
     * Broadcasts are posted through it so they go out after the current response callback returns.
     */
    Handler mHandler = new Handler();
    private boolean isSaveShopCartNumber = false;//是否保存SKU的 数值
    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopping_cart_edit_order;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the receiver is live for the screen's
        // whole life, including while it sends its own broadcasts.
        registerBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cart_num is rewritten by both response paths and by changeCartProductNumber, so this
        // logs the latest count the server returned.
        LogUtil.e("剩余商品=" + SPUtil.getInt(this, "cart_num"));
    }

    private void registerBroadcastReceiver() {
        // 注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        // This is the same action the screen sends after a successful change or delete, so those
        // broadcasts also trigger a reload here.
        myIntentFilter.addAction("event_shopping_cart_remove");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcastReceiver; Android throws if a receiver that is not
        // registered is unregistered.
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Request code for the delete-confirmation dialog started from the bottom button.
     */
    private int SC_BATCH_DELETE_SKU = 3;

    @Override
    protected void initData() {
        // simulationData and showUiLater4Net both read storeListEdit, so the launch extras must
        // carry "store_list".
        intent = getIntent();
        if (intent.getExtras() != null) {
            bundle = intent.getExtras();
            isEditActivity = bundle.getBoolean("isEditActivity");
            cartcode = bundle.getString("cartcode");
            storeListEdit = bundle.getParcelableArrayList("store_list");
            if (storeListEdit != null) {
                LogUtil.d("----------传给编辑界面的集合长度：" + storeListEdit.size());
            }
        }
        // The adapter has to exist before showUiLater4Net runs, because that method ends with
        // notifyDataSetChanged on it.
        simulationData();
        showUiLater4Net();
    }

    /**
     * Reloads the whole cart for cartcode, with the code sent as a JSON string under the "content"
     * parameter. The reply comes back in onResponseSuccess under id 258, which is the id given to
     * addRequestQueue.
     */
    private void getShoppingCartData() throws JSONException {
        baseActivity.showProgressBar(null);
        String url = Constant.CART_PRODUCT_ITEM;
        BeanRequest<StoreOrderBean, DefaultXiaoCunServerError> request = new BeanRequest<>(this, url, this, StoreOrderBean.class);
        JSONObject json = new JSONObject();
        json.put("cartcode", cartcode);
        request.setParam("content", json.toString());
        addRequestQueue(request, 258);
    }

    /**
     * Builds a fresh adapter over the current storeListEdit and attaches it. It runs at start and
     * again after every reload, so each reload replaces the adapter instead of updating the old
     * one. The check, increase and decrease callbacks only recount through showUiLater4Net, and
     * the delete-item callback does nothing here.
     */
    private void simulationData() {
        LogUtil.d("方针数据中的集合长度：" + storeListEdit.size());
        myShopcartAdapter = new MyShopcartAdapter(baseActivity, storeListEdit) {
            @Override
            public void onCheckChildListener(boolean isChecked, int groupPosition, int childPosition) {
                showUiLater4Net();
            }

            @Override
            public void onDeleteChildItemListener(Object productOrderBean, int groupPosition, int childPosition) {
            }

            @Override
            public void doIncrease(Object productOrderBean, int groupPosition, int childPosition) {
                showUiLater4Net();
            }

            @Override
            public void doDescrese(Object productOrderBean, int groupPosition, int childPosition) {
                showUiLater4Net();
            }
        };
        // Set before the adapter is attached, so the first rows are drawn in the right mode.
        myShopcartAdapter.setIsEditActivity(isEditActivity);
        sctExpandableList.setAdapter(myShopcartAdapter);
        // Registers this activity, which implements MyShopcartAdapter.ChildItemClick, as the
        // adapter's listener.
        myShopcartAdapter.setOnGroupListener(this);

        // Groups are expanded by index, so this must follow setAdapter; every group of the new
        // adapter starts expanded.
        for (int i = 0; i < myShopcartAdapter.getGroupCount(); i++) {
            sctExpandableList.expandGroup(i);
        }

        // 分组始终展开，屏蔽点击收起
        sctExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Replies are told apart by the request id given when they were queued: 258 is the cart
        // reload and 259 is a delete result.
        switch (tag.getReqId()) {

            case 258:
                storeOrderBean = (StoreOrderBean) data;

                // The cart code and count are saved before the emptiness check, so SPUtil holds
                // the server's values even when the screen then closes.
                SPUtil.saveToSP(this, "cart_code", storeOrderBean.getCartcode());
                SPUtil.saveToSP(this, "cart_num", storeOrderBean.getNumber());
                // A cart with no groups resets the title with count -1 and closes the editor with
                // the exit animation.
                if (storeOrderBean == null || storeOrderBean.getGroup() == null || storeOrderBean.getGroup().size() <= 0) {
                    initTitaltype(this, btTitleLeft, btTitleRight, titleName, -1, "");
                    finish();
                    doFinishAnim();
                } else {
                    // The reload carries a single StoreOrderBean, so the list is rebuilt with
                    // exactly one store before the adapter and counts are redone.
                    storeListEdit = new ArrayList<>();
                    storeListEdit.add(storeOrderBean);

                    simulationData();
                    showUiLater4Net();
                }
                break;

            case 259:
                // The delete reply is raw JSON. A ret_code of 0 means success, and the new cart
                // sits under result.cart with fields cartcode and number. Any other ret_code is
                // passed over with no message.
                JsonElement json = (JsonElement) data;
                int state = json.getAsJsonObject().get("ret_code").getAsInt();
                if (state == 0) {
                    isSaveShopCartNumber = true;
                    // Marked rows are dropped from the local lists and the screen is recounted
                    // before the server's cart values are saved.
                    deleteSuccessRefreshUi();
                    JsonObject result1 = json.getAsJsonObject().get("result").getAsJsonObject();
                    SPUtil.saveToSP(ShoppingCartOrderEditActivity.this, "cart_code", result1.get("cart").getAsJsonObject().get("cartcode").getAsString());
                    SPUtil.saveToSP(ShoppingCartOrderEditActivity.this, "cart_num", result1.get("cart").getAsJsonObject().get("number").getAsInt());
                    // Posted rather than sent inline, so it goes out after this handler returns.
                    // The "delete_list" extra carries tempList, which holds whatever the last
                    // title-button press collected.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intentRemove = new Intent();
                            intentRemove.setAction("event_shopping_cart_remove");

                            intentRemove.putParcelableArrayListExtra("delete_list", tempList);
                            sendBroadcast(intentRemove);
                            LogUtil.d("transparam", "+++++我发送广播了");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResponseFailure(ReqTag tag, XiaoCunServerError error, AbstractRequest.XiaoCunError clientError) {
        super.onResponseFailure(tag, error, clientError);
        switch (tag.getReqId()) {
            default:
                break;
        }
    }

    @Override
    protected void reQueryHttp() {

    }

    @Override
    @OnClick({R.id.bt_title_left, R.id.bt_title_right, R.id.sc_check_all, R.id.sc_go_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the screen without sending any pending quantity changes.
            case R.id.bt_title_left:
                finish();
                doFinishAnim();
                break;
            // Sends the changed quantities, or just closes if nothing changed; a JSONException is
            // only printed.
            case R.id.bt_title_right:
                try {
                    finishEditSkuNumber();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sc_check_all:
                // The base helper updates the selection across storeListEdit from the check box
                // state, with the last argument passed as false. The counts and list are redone
                // after it.
                selectAllSpu(storeListEdit, scCheckAll, isEditActivity, false);
                showUiLater4Net();
                break;
            case R.id.sc_go_pay:
                String strRemind = "您确定取删除该选项吗?";
                // CommonSimpleDialog takes the message, the confirm label and the cancel label in
                // that order. The user's answer returns in onActivityResult.
                String[] values = {strRemind, this.getString(R.string.enter), this.getString(R.string.cancel)};
                startActivityForResult(new Intent(baseActivity, CommonSimpleDialog.class).putExtra("values", values), SC_BATCH_DELETE_SKU);
                break;
        }
    }

    //回调监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The dialog's choice is in the boolean extra "res", which
        // defaults to false when absent, so deletion runs only on an explicit confirm.
        switch (resultCode) {
            case -1:
                if (data == null) return;
                boolean bResult = data.getBooleanExtra("res", false);
                if (bResult) {     //true:确定回调,false:取消回调
                    try {
                        // Passes the current list and tempList to the base class's
                        // deleteSkuInOrder.
                        deleteSkuInOrder(storeListEdit,tempList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onChildItemClickListener(Object productOrderBean, int position) {
        // Only a tapped ProductOrderBean is handled, and only to log its specname; other row types
        // are passed over.
        if (productOrderBean instanceof ProductOrderBean) {
            ProductOrderBean productOrderBean1 = (ProductOrderBean) productOrderBean;
            //点击SPU 的回调监听
            LogUtil.d("点击了SPU 的名字为：" + productOrderBean1.getSpecname());
        }
    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {
        // The store check-box callback only logs the new state; counts are not redone here.
        LogUtil.d("门店Check 是否选中  ：" + isChecked);
    }

    /**
     * Works in two passes. First it gathers every child of every store whose hasChange flag is set
     * into tempList. Then it maps each entry to a ProductDeleteBean with speccode, number (as a
     * string) and productcode, and sets sequence as well for GroupItemOrderBean entries. For
     * example, one changed ProductOrderBean with number 4 plus one unchanged item gives
     * finishEditArrayList a single entry with number "4". A non-empty result is sent through
     * changeCartProductNumber; otherwise the screen just closes.
     */
    private void finishEditSkuNumber() throws JSONException {
        if (storeListEdit != null && storeListEdit.size() > 0) {
            // tempList is replaced only when there are stores; with none, the list from an earlier
            // press is reused in the second pass.
            tempList = new ArrayList();
            for (int n = 0, temListSize = storeListEdit.size(); n < temListSize; n++) {//按门店进行遍历
                List productOrderBeanList3 = getChildList(storeListEdit.get(n).getGroup());

                for (int m = 0, productOrderBeanListSize3 = productOrderBeanList3.size(); m < productOrderBeanListSize3; m++) {//一个门店中的SPU集合
                    // getChildList returns a mixed list, and anything that is not a
                    // ProductOrderBean is cast to GroupItemOrderBean, so no third type may appear
                    // in it.
                    if (productOrderBeanList3.get(m) instanceof ProductOrderBean) {
                        ProductOrderBean orderBean = (ProductOrderBean) productOrderBeanList3.get(m);

                        if (orderBean.isHasChange()) {
                            tempList.add(orderBean);
                        }
                    } else {
                        GroupItemOrderBean orderBean = (GroupItemOrderBean) productOrderBeanList3.get(m);
                        if (orderBean.isHasChange()) {
                            tempList.add(orderBean);
                        }
                    }
                }
            }
        }

        //转成提交给服务器的集合
        finishEditArrayList = new ArrayList<>();
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0, size = tempList.size(); i < size; i++) {
                ProductDeleteBean productDeleteBean = new ProductDeleteBean();

                if (tempList.get(i) instanceof ProductOrderBean) {
                    ProductOrderBean productOrderBean = (ProductOrderBean) tempList.get(i);

                    productDeleteBean.setSpeccode(productOrderBean.getSpeccode());//speccode
                    productDeleteBean.setNumber("" + productOrderBean.getNumber());//总数量
                    productDeleteBean.setProductcode(productOrderBean.getProductcode());//productcode  指的是商品

                    finishEditArrayList.add(productDeleteBean);
                } else {
                    GroupItemOrderBean productOrderBean = (GroupItemOrderBean) tempList.get(i);

                    productDeleteBean.setSpeccode(productOrderBean.getSpeccode());//speccode
                    productDeleteBean.setNumber("" + productOrderBean.getNumber());//总数量
                    productDeleteBean.setProductcode(productOrderBean.getProductcode());//productcode  指的是商品
                    productDeleteBean.setSequence(productOrderBean.getSequence());

                    finishEditArrayList.add(productDeleteBean);
                }
            }
        }

        if (finishEditArrayList != null && finishEditArrayList.size() > 0) {
            changeCartProductNumber();
        } else {
            finish();
        }

    }

    /**
     * 修改购物车SKU数量或者删除SKU
     */
    private void changeCartProductNumber() {
        // Sends cartcode and finishEditArrayList in one call. On success it posts the refresh
        // broadcast without a delete list, then closes with the exit animation. On error it shows
        // a toast and the screen stays open with the local edits unchanged.
        Api.instance().changeCartProductRevise(cartcode, finishEditArrayList)
                .subscribe(new ResponseSuberscriber<ChangeCartProductReviseResponse>() {

                    @Override
                    public void onNext(ChangeCartProductReviseResponse changeCartProductReviseResponse) {
                        super.onNext(changeCartProductReviseResponse);

                        // SPUtil is updated only when the response includes a cart.
                        if (changeCartProductReviseResponse.getResult().getCart() != null) {
                            SPUtil.saveToSP(ShoppingCartOrderEditActivity.this.context, "cart_code", changeCartProductReviseResponse.getResult().getCart().getCartcode());
                            SPUtil.saveToSP(ShoppingCartOrderEditActivity.this.context, "cart_num", changeCartProductReviseResponse.getResult().getCart().getNumber());
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intentRemove = new Intent();
                                intentRemove.setAction("event_shopping_cart_remove");
                                sendBroadcast(intentRemove);
                                LogUtil.d("transparam", "+++++我发送广播了");
                            }
                        });
                        finish();
                        doFinishAnim();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show(ShoppingCartOrderEditActivity.this.context, ToastUtils.TOAST_ERROR, "修改请求错误");
                    }
                });
    }

    /**
     * Walks stores, groups and products from the end, so removing an element never shifts one not
     * yet visited. A store whose group list is already empty is removed. Otherwise every
     * ProductOrderBean marked isDeleteChoosed is removed from its group's productitem list. A
     * store or group emptied during this pass stays until a later call. The method ends by
     * recounting and redrawing.
     */
    private void deleteSuccessRefreshUi() {
        for (int n = storeListEdit.size() - 1; n >= 0; n--) {
            List<GroupItemOrderBean> group = storeListEdit.get(n).getGroup();
            if (group != null && group.size() == 0) {
                storeListEdit.remove(storeListEdit.get(n));
            } else {
                for (int i = group.size() - 1; i >= 0; i--) {
                    List<ProductOrderBean> product = group.get(i).getProductitem();
                    for (int m = product.size() - 1; m >= 0; m--) {
                        ProductOrderBean productOrderBean = product.get(m);
                        if (productOrderBean.isDeleteChoosed()) {
                            product.remove(productOrderBean);
                        }
                    }
                }
            }
        }
        showUiLater4Net();
    }


    /**
     * 监听外部操作  从而更新 本部件的UI
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast, including this screen's own after a change or delete,
            // triggers a full reload through getShoppingCartData. A JSONException while building
            // the request is only printed.
            if (intent.getAction().equals("event_shopping_cart_remove")) {
                try {
                    getShoppingCartData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Recomputes the title count and bottom bar from storeListEdit, then refreshes the list. For
     * the title count, a ProductOrderBean of type 1 adds its number, a ProductOrderBean of any
     * other type adds 1, and a GroupItemOrderBean adds its number. For example, a type-1 item with
     * number 3, a type-2 item with number 5 and a group item with number 2 give 3 + 1 + 2 = 6.
     */
    public void showUiLater4Net() {
        int titleNumber = 0;//显示头部中的商品总数量N
        int selectSkuNumber = 0;//显示头部中被选中的SKU数量
        for (int i = 0, storeListEditSzie = storeListEdit.size(); i < storeListEditSzie; i++) {//按门店进行遍历
            List productOrderBeanList = getChildList(storeListEdit.get(i).getGroup());

            for (int y = 0, productOrderBeanListSize = productOrderBeanList.size(); y < productOrderBeanListSize; y++) {//一个门店中的SPU集合

                if (productOrderBeanList.get(y) instanceof ProductOrderBean) {

                    if (((ProductOrderBean) productOrderBeanList.get(y)).getType() == 1) {
                        titleNumber = titleNumber + ((ProductOrderBean) productOrderBeanList.get(y)).getNumber();
                    } else {
                        titleNumber++;
                    }
                } else {
                    titleNumber = titleNumber + ((GroupItemOrderBean) productOrderBeanList.get(y)).getNumber();
                }
            }

        }
        LogUtil.d("购物车统计：sku个数 = " + titleNumber);
        initTitaltype(this, btTitleLeft, btTitleRight, titleName, titleNumber, "完成");

        isSaveShopCartNumber = false;
        //改变底部UI
        scGoPay.setText("删除选中");
        // When allDonotSelect returns true, the selected count is built from items marked
        // isDeleteChoosed. A type-2 ProductOrderBean adds 1, while other ProductOrderBeans and
        // group items add their number. For example, a marked type-2 item with number 5 and a
        // marked type-1 item with number 3 give 已选(4) and a red button. Otherwise the label reads
        // 全选 and the button takes the divider color.
        if (allDonotSelect(storeListEdit, isEditActivity)) {
            for (int n = 0, storeListEditSzie = storeListEdit.size(); n < storeListEditSzie; n++) {//按门店进行遍历 拿到这个门店中的所有SPU集合
                List productOrderBeanList3 = getChildList(storeListEdit.get(n).getGroup());
                for (int m = 0, productOrderBeanListSize3 = productOrderBeanList3.size(); m < productOrderBeanListSize3; m++) {//一个门店中的SPU集合
                    if (productOrderBeanList3.get(m) instanceof ProductOrderBean) {

                        if (((ProductOrderBean) productOrderBeanList3.get(m)).isDeleteChoosed()) {
                            if (((ProductOrderBean) productOrderBeanList3.get(m)).getType() == 2) {
                                selectSkuNumber = selectSkuNumber + 1;
                            } else {
                                selectSkuNumber = selectSkuNumber + ((ProductOrderBean) productOrderBeanList3.get(m)).getNumber();
                            }
                        }
                    } else {

                        if (((GroupItemOrderBean) productOrderBeanList3.get(m)).isDeleteChoosed()) {
                            selectSkuNumber = selectSkuNumber + ((GroupItemOrderBean) productOrderBeanList3.get(m)).getNumber();
                        }
                    }
                }
            }

            LogUtil.d("购物车统计：已选中Sku的个数 = " + selectSkuNumber);
            scCheckNumber.setText("已选(" + selectSkuNumber + ")");
            scGoPay.setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            scCheckNumber.setText("全选");
            scGoPay.setBackgroundColor(getResources().getColor(R.color.devider_line));
        }

        //底部的全选按钮
        if (isAllCheck(storeListEdit, tempList, isEditActivity)) {
            scCheckAll.setChecked(true);
        } else {
            scCheckAll.setChecked(false);
        }
        // This is the last step, so every caller (adapter callbacks, select-all, reload and
        // delete) also gets the rows redrawn.
        myShopcartAdapter.notifyDataSetChanged();
    }

}
