/*
 * Shared shopping-cart logic for cart screens, with empty layout and lifecycle hooks. getChildList
 * flattens each group list into display rows, and the other helpers walk those rows: isAllCheck
 * and allDonotSelect read checkbox state, selectAllSpu sets it, and deleteSkuInOrder turns marked
 * rows into a removal request. Each row carries two independent flags: isCarActivity true selects
 * the delete flag (isDeleteChoosed), false selects the purchase flag (isChoosed). cartcode must be
 * assigned before deleteSkuInOrder runs, because it goes into the removal request body.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.GroupItemOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductDeleteBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.StoreOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class BaseShoppingCartActivity extends BaseActivity {
    /**
     * Cart identifier sent as "cartcode" in the removal request built by deleteSkuInOrder.
     */
    public String cartcode;
    public List goToPayList = new ArrayList();
    /**
     * Replaced with a fresh list on every deleteSkuInOrder call, so it holds only the entries from
     * the latest removal request.
     */
    public ArrayList<ProductDeleteBean> productDeleteBeanArrayList;

    @Override
    protected int setLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public <T> boolean backResults(T t) {
        return false;
    }

    /**
     * Styles the title bar with a white background, a left nav drawable and C6 text, then sets the
     * title and right-hand text.
     */
    protected void initTitaltype(Activity activity, TextView shopCarLeft,
                                 TextView shopCarEdit, TextView shopCarTitle, int goodCount,
                                 String rightText) {
        View titleBarView = findViewById(R.id.title_bar);
        titleBarView.setBackgroundColor(getResources().getColor(
                R.color.white));
        shopCarLeft.setCompoundDrawables(
                CommonUtils.GetDrawable(activity, R.drawable.nav_lift), null,
                null, null);
        shopCarEdit.setTextColor(getResources().getColor(R.color.C6));
        shopCarTitle.setTextColor(getResources().getColor(R.color.C6));

        // A goodCount of -1 shows the bare title; any other value is appended in brackets, e.g. 3
        // gives "购物车(3)".
        if (-1 == goodCount) {
            shopCarTitle.setText("购物车");
        } else {
            shopCarTitle.setText("购物车(" + goodCount + ")");
        }

        shopCarEdit.setText(rightText);
    }

    /**
     * 获取子条目的集合
     */
    public List getChildList(List<GroupItemOrderBean> mCarProducts) {
        // Rows come out in group order; the items inside non-package groups are modified in place.
        // Example: a package group plus a single-product group with 3 items gives 4 rows, the
        // first being the GroupItemOrderBean itself and the rest ProductOrderBeans.
        List mChilds = new ArrayList();
        int size = mCarProducts.size();
        for (int j = 0; j < size; j++) {
            List productOrderBeanList = mCarProducts.get(j).getProductitem();

            mCarProducts.get(j).getPacket();
            int runTime = 1;
            // A package group yields exactly one row however many items it lists, so its rows are
            // GroupItemOrderBean rather than ProductOrderBean.
            if (mCarProducts.get(j).getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {//因为是组合商品的话，本来就是一组数据循环一次
                runTime = 1;
            } else {
                // For other groups, each productitem entry becomes a row.
                runTime = productOrderBeanList.size();
            }

            for (int i = 0; i < runTime; i++) {
                //这里要区别是单品和组合商品的区别。单品的话是循环集合的大小次，但是组合商品不是。
                if (mCarProducts.get(j).getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {
                    mChilds.add(mCarProducts.get(j));
                } else {
                    ((ProductOrderBean) productOrderBeanList.get(i)).setProductcode(mCarProducts.get(j).getProductcode());
                    ((ProductOrderBean) productOrderBeanList.get(i)).setProductname(mCarProducts.get(j).getProductname());
                    ((ProductOrderBean) productOrderBeanList.get(i)).setKind(mCarProducts.get(j).getKind());
                    ((ProductOrderBean) productOrderBeanList.get(i)).setSequence(((ProductOrderBean) mCarProducts.get(j).getProductitem().get(i)).getSequence());
                    ((ProductOrderBean) productOrderBeanList.get(i)).setNumber(((ProductOrderBean) mCarProducts.get(j).getProductitem().get(i)).getNumber());
                    mChilds.add(productOrderBeanList.get(i));
                }
            }
        }
        return mChilds;
    }

    /**
     * 判断是否全选
     */
    public boolean isAllCheck(ArrayList<StoreOrderBean> scBeanList,
                              ArrayList mChilds, boolean isCarActivity) {
        // Returns false at the first row whose flag for the current mode is unset; an empty store
        // list, or stores with no rows, give true.
        int mySize = scBeanList.size();
        for (int i = 0; i < mySize; i++) {
            List mSonChilds = getChildList(scBeanList.get(i).getGroup());
            int mSonSize = mSonChilds.size();
            for (int y = 0; y < mSonSize; y++) {
                // Rows are of two types, so each needs its own cast before its flags can be read.
                if (mSonChilds.get(y) instanceof ProductOrderBean) {
                    ProductOrderBean orderBean = (ProductOrderBean) mSonChilds.get(y);
                    if (!isCarActivity && !orderBean.isChoosed()) {
                        return false;
                    } else if (isCarActivity && !orderBean.isDeleteChoosed()) {
                        return false;
                    }
                } else {
                    GroupItemOrderBean groupItemOrderBean = (GroupItemOrderBean) mSonChilds.get(y);
                    if (!isCarActivity && !groupItemOrderBean.isChoosed()) {
                        return false;
                    } else if (isCarActivity && !groupItemOrderBean.isDeleteChoosed()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据数据结构从集合中删除
     */
    public void deleteSkuInOrder(ArrayList<StoreOrderBean> scBeanList,
                                 ArrayList mChilds) throws JSONException {

        // With stores present, the passed-in mChilds is replaced by the rows whose delete flag is
        // set; with none, the caller's mChilds is used as given.
        if (scBeanList != null && scBeanList.size() > 0) {
            mChilds = new ArrayList();
            int getGrookSize = scBeanList.size();
            for (int n = 0; n < getGrookSize; n++) {
                List pPullOrderBeen = getChildList(scBeanList.get(n).getGroup());
                int pPSize = pPullOrderBeen.size();
                for (int m = 0; m < pPSize; m++) {
                    if (pPullOrderBeen.get(m) instanceof ProductOrderBean) {
                        ProductOrderBean orderBean = (ProductOrderBean) pPullOrderBeen.get(m);
                        if (orderBean.isDeleteChoosed()) {
                            mChilds.add(orderBean);
                        }
                    } else {
                        GroupItemOrderBean orderBean = (GroupItemOrderBean) pPullOrderBeen.get(m);
                        if (orderBean.isDeleteChoosed()) {
                            mChilds.add(orderBean);
                        }
                    }
                }
            }

            LogUtil.d("删除集合中sku的个数 " + "scDeleteGoodsList = " + mChilds.size() + "");
        }
        // Each marked row, single item or package, becomes a ProductDeleteBean holding only
        // speccode, productcode and sequence.
        productDeleteBeanArrayList = new ArrayList();
        if (mChilds != null && mChilds.size() > 0) {
            int size = mChilds.size();
            for (int i = 0; i < size; i++) {
                if (mChilds.get(i) instanceof ProductOrderBean) {
                    ProductDeleteBean deleteBeanRq = new ProductDeleteBean();
                    ProductOrderBean productOrderBean = (ProductOrderBean) mChilds.get(i);
                    deleteBeanRq.setSpeccode(productOrderBean.getSpeccode());
                    deleteBeanRq.setProductcode(productOrderBean.getProductcode());
                    deleteBeanRq.setSequence(productOrderBean.getSequence());
                    productDeleteBeanArrayList.add(deleteBeanRq);
                } else {
                    ProductDeleteBean deleteBeanRq = new ProductDeleteBean();
                    GroupItemOrderBean productOrderBean = (GroupItemOrderBean) mChilds.get(i);
                    deleteBeanRq.setSpeccode(productOrderBean.getSpeccode());
                    deleteBeanRq.setProductcode(productOrderBean.getProductcode());
                    deleteBeanRq.setSequence(productOrderBean.getSequence());
                    productDeleteBeanArrayList.add(deleteBeanRq);
                }
            }
        }
        LogUtil.d("删除集合的长度为  productDeleteBeanArrayList = " + productDeleteBeanArrayList.size() + "");
        // With nothing marked no request is sent and no progress bar is shown.
        if (productDeleteBeanArrayList == null
                || productDeleteBeanArrayList.size() <= 0) {

        } else {
            // Shows the progress bar before queuing the removal request.
            baseActivity.showProgressBar(null);
            String url = Constant.CART_PRODUCT_REMOVE;
            JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(this, url, this);
            HashMap<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("cartcode", cartcode);
            jsonMap.put("productitem", productDeleteBeanArrayList);
            Gson gson = new Gson();
            // The body goes out as one "content" parameter holding JSON like {"cartcode": ...,
            // "productitem": [ {speccode, productcode, sequence}, ... ]}.
            request.setParam("content", NBSGsonInstrumentation.toJson(gson, jsonMap));
            addRequestQueue(request, 259);
        }
    }

    /**
     * 判断是否全都未选择
     */
    public boolean allDonotSelect(ArrayList<StoreOrderBean> scBeanList, boolean isCarActivity) {
        // Returns true as soon as any row has its flag for the current mode set, and false only
        // when none do. That includes an empty list.
        int mySize = scBeanList.size();
        for (int i = 0; i < mySize; i++) {
            List mSonChilds = getChildList(scBeanList.get(i).getGroup());
            int mSonSize = mSonChilds.size();
            for (int y = 0; y < mSonSize; y++) {
                if (mSonChilds.get(y) instanceof ProductOrderBean) {
                    ProductOrderBean orderBean = (ProductOrderBean) mSonChilds.get(y);
                    if (isCarActivity && orderBean.isDeleteChoosed()) {
                        return true;
                    }

                    if (!isCarActivity && orderBean.isChoosed()) {
                        return true;
                    }
                } else {
                    GroupItemOrderBean groupItemOrderBean = (GroupItemOrderBean) mSonChilds.get(y);
                    if (isCarActivity && groupItemOrderBean.isDeleteChoosed()) {
                        return true;
                    }

                    if (!isCarActivity && groupItemOrderBean.isChoosed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 选择全部
     * isInit 为 true 时是初始化的行为。
     */
    public void selectAllSpu(ArrayList<StoreOrderBean> scBeanList, CheckBox scCheckAll, boolean isCarActivity, boolean isInit) {
        // Returns without change for a null list.
        if (scBeanList == null || scBeanList.size() < 0) return;

        int grookSize = scBeanList.size();

        for (int i = 0; i < grookSize; i++) {
            StoreOrderBean oroupBean = scBeanList.get(i);
            List pPullOrderBeen = getChildList(oroupBean.getGroup());

            int pPSize = pPullOrderBeen.size();

            // The store-level flag follows the check-all box along with every row beneath it.
            if (isCarActivity) {
                oroupBean.setDeleteChoosed(scCheckAll.isChecked());
            } else {
                oroupBean.setChoosed(scCheckAll.isChecked());
            }

            for (int x = 0; x < pPSize; x++) {

                if (pPullOrderBeen.get(x) instanceof ProductOrderBean) {//单品
                    ProductOrderBean orderBean = (ProductOrderBean) pPullOrderBeen.get(x);
                    // On init, a row becomes checkable when its state is neither 0 nor 2 and its
                    // stock is nonzero. Rows that fail the test keep whatever enableCheck they
                    // already had.
                    if (isInit) {
                        if (orderBean.getState() != 0 && orderBean.getState() != 2 && orderBean.getStock() != 0) {
                            orderBean.setEnableCheck(true);
                        }
                    }
                    // Delete mode marks every row, while purchase mode forces rows that are not
                    // enabled to unchecked. So with the box checked, an enabled row becomes chosen
                    // and a disabled one stays off.
                    if (isCarActivity) {
                        orderBean.setDeleteChoosed(scCheckAll.isChecked());
                    } else {
                        if (orderBean.isEnableCheck()) {
                            orderBean.setChoosed(scCheckAll.isChecked());
                        } else {
                            orderBean.setChoosed(false);
                        }
                    }
                } else {//组合
                    GroupItemOrderBean groupItemOrderBean = (GroupItemOrderBean) pPullOrderBeen.get(x);
                    if (isInit) {
                        // Package rows pass the same state and stock test as single items.
                        if (groupItemOrderBean.getState() != 0 && groupItemOrderBean.getState() != 2 && groupItemOrderBean.getStock() != 0) {
                            groupItemOrderBean.setEnableCheck(true);
                        }
                    }
                    if (isCarActivity) {
                        groupItemOrderBean.setDeleteChoosed(scCheckAll.isChecked());
                    } else {
                        if (groupItemOrderBean.isEnableCheck()) {
                            groupItemOrderBean.setChoosed(scCheckAll.isChecked());
                        } else {
                            groupItemOrderBean.setChoosed(false);
                        }
                    }
                }
            }
        }
    }

}
