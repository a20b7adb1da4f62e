/*
 * Runs a two-pane quick-buy screen: a left list of product groups, a right list of product slots,
 * a bottom bar with the cart count and total, and a popup that lists the cart rows. The right list
 * has one fixed slot per product, counted by summing each group's getNumber(). Slots start empty
 * and are filled ten at a time as the user scrolls or picks a group. Every server call carries a
 * ReqTag whose numeric id routes the reply in onResponseSuccess, and whose identify value holds
 * the context each reply needs, such as a slot position or whether to open the popup. Cart changes
 * chain: add (257), revise (260) and delete (259) each reload the cart (258), and that reply
 * reloads the groups (150), which can in turn fetch a page of products (308). mShopGroups,
 * mProducts and cartDatas are shared by all of these paths, and slot offsets stay valid only while
 * the group order matches the slot layout.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.ShorpCartAdapter;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.BaseViewHolder;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.common.CommonAdapter;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.entity.GroupTwoEntity;
import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.entity.ProductEntity;
import dev.elmerix.ixiaocun.moudle.order.OrderDetailActivity;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.adapter.ShopContentAdapter;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.GroupItemOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductPactetBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.StoreOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.dialog.FastBuySKUDialog;
import dev.elmerix.ixiaocun.moudle.shop.domain.ProductSKU;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupEntity;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupPacket;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ScreenUtils;
import dev.elmerix.ixiaocun.util.Utils;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.NetWorkApi;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;
import dev.elmerix.ixiaocun.widget.FooterListViewUtil;
import dev.elmerix.ixiaocun.widget.MySlipListView;
import dev.elmerix.ixiaocun.widget.UnReadText;
import dev.elmerix.ixiaocun.widget.timeselect.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品模块
 */
public class FastBuyFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FooterListViewUtil.FooterScrollListener {

    @BindView(R.id.iv_buy_cart)
    ImageView mIvBuyCart;
    /**
     * Badge for the cart count; refreshCount sets it from the summed row quantities.
     */
    @BindView(R.id.tv_buy_cartNum)
    UnReadText mTvBuyCartNum;
    @BindView(R.id.ll_buy_bar)
    LinearLayout llBuyBar;
    @BindView(R.id.tv_buy_price)
    TextView mTvBuyPrice;
    @BindView(R.id.bt_buy)
    Button mBtBuy;
    @BindView(R.id.linear_tocart)
    LinearLayout mLinearBuyCart;
    @BindView(R.id.lv_buy_item)
    ListView mLvBuyItem;
    @BindView(R.id.lv_buy_content)
    ListView mLvBuyContent;
    @BindView(R.id.view_shadow)
    View viewShadow;
    @BindView(R.id.linear_fastbuy_main)
    RelativeLayout mLinearFastbuyMain;
    /**
     * Adapter for the popup's cart rows; its edit callback revises a row's quantity or removes the
     * row.
     */
    private ShorpCartAdapter mShorpcartAdapter;
    /**
     * Never assigned in the code shown; processClick reads it only when it is non-null and
     * otherwise leaves the count at 0.
     */
    EditText mTvSkuNumber;
    LinearLayout linear_pop_fastbuy_main;
    TextView mTvCleanCart;
    EditText mTvSkuNumberJin;
    EditText mTvSkuNumberLiang;
    /**
     * Slide-enabled list inside the cart popup, assigned in initPopCartView.
     */
    MySlipListView mLvShorpCart;
    private ShopContentAdapter mShopContentAdapter;
    private BuyGroupAdapter mBuyGroupAdapter;
    /**
     * Groups in display order; each group's getNumber() reserves that many consecutive slots in
     * mProducts, so every position calculation depends on this order.
     */
    private List<ShopGroupEntity> mShopGroups;
    View popupCartView;
    private ArrayList<StoreOrderBean> storeListUI;
    private PopupWindow popupCartWindow;
    /**
     * Raw List because it mixes ProductEntity rows (kind 14, kept whole) with ProductitemEntity
     * rows (one per spec), as built by formateProducts.
     */
    private List cartDatas;
    private List<ProductEntity> cartProducts;
    /**
     * Total slot count: the sum of getNumber() over mShopGroups.
     */
    private int contentNum = 0;
    /**
     * Replaced by a fixed-size Arrays.asList view, so entries can be set but not added or removed;
     * a null entry is a slot not yet loaded.
     */
    private List<ProductDetailEntity> mProducts = new ArrayList<>();
    /**
     * Product whose SKU dialog was opened last, set from the 153 reply; processClick reads and
     * mutates its SKU.
     */
    private ProductDetailEntity mProductDetail;
    ArrayList<ProductSKU> productSKUs;
    private int editPosition = 0;
    /**
     * Index of the highlighted group; it is reapplied each time the group adapter is rebuilt in
     * the 150 reply.
     */
    private int groupPosition = 0;

    public static FastBuyFragment getInstance(List<GroupTwoEntity> groupTwoEntities, int selectPosition, GroupOneEntity mGroupOneEntity) {
        FastBuyFragment fastBuyFragment = new FastBuyFragment();
        return fastBuyFragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shop_fastbuy;
    }

    /**
     * Wires the list listeners and creates the cart adapter before initPopCartView, because the
     * popup's list needs this adapter. The first guard sees a null mLvShorpCart, since the popup
     * is not inflated yet; initPopCartView then attaches the adapter itself.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        mLvBuyContent.setOnScrollListener(this);
        mLvBuyItem.setOnItemClickListener(this);
        cartDatas = new ArrayList<>();
        // The list given here is replaced later by formateProducts; the adapter sees new rows only
        // when setData is called, which showPopWindow and the 260 reply do.
        mShorpcartAdapter = new ShorpCartAdapter(baseActivity, cartDatas, R.layout.item_shorp_cart, new ShorpCartAdapter.CartEditListener() {
            @Override
            public void doEditListener(boolean isAdd, List<ProductitemEntity> editList, int position, int num) {
                if (baseActivity.checkUserAuth(baseActivity, FastBuyFragment.this, 294)) {
                    editTime = System.currentTimeMillis();
                    // A positive quantity on the first edited row means a revise; an empty list or
                    // a quantity of 0 or less removes the row, and the removal reply reopens the
                    // popup because showPop is true.
                    if (editList != null && editList.size() > 0 && editList.get(0).getNumber() > 0) {
                        doEditCart(editList, position, mLvBuyContent.getFirstVisiblePosition());
                    } else {
                        mLvShorpCart.turnToNormal();
                        deleteFromCart(true, editList, position);
                    }
                }
            }
        });

        if (mLvShorpCart != null) {
            mLvShorpCart.setAdapter(mShorpcartAdapter);
        }
        initPopCartView();
    }

    /**
     * Both targets dispatch to processClick through the base class, keyed by view id.
     */
    @Override
    protected void setListener() {
        mLinearBuyCart.setOnClickListener(this);
        mBtBuy.setOnClickListener(this);
    }

    /**
     * Dismisses any popup still showing before a new one is built, so no stale window stays on
     * screen.
     */
    private void initPopCartView() {
        if (popupCartWindow != null && popupCartWindow.isShowing()) {
            hidePop();
        }

        popupCartView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_cart_layout_fastbuy, null);
        popupCartWindow = new PopupWindow(popupCartView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvCleanCart = (TextView) popupCartView.findViewById(R.id.tv_clean_cart);
        linear_pop_fastbuy_main = (LinearLayout) popupCartView.findViewById(R.id.linear_pop_fastbuy_main);
        mLvShorpCart = (MySlipListView) popupCartView.findViewById(R.id.lv_fastbuy_cart);
        mLvShorpCart.setAdapter(mShorpcartAdapter);
        mLvShorpCart.setOnMyScrollListener(this, true, true);
        // setFooterState(3) uses MySlipListView's own state code.
        mLvShorpCart.setFooterState(3);

        mTvCleanCart.setOnClickListener(this);

        // The shadow is shown only while the popup is up and works as its tap-outside area.
        viewShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePop();
            }
        });

        // Hides the shadow however the popup was closed.
        popupCartWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewShadow.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * Reloads the cart without opening the popup when the fragment becomes visible again; that
     * reply also reloads the groups.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getShoppingCartData(false, 0);
        }

    }


    /**
     * Reloads the cart and the groups; showMore is true, so the group reply also fetches a page
     * starting at the first visible slot.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShoppingCartData(false, 0);
        getShopGroups(true, mLvBuyContent.getFirstVisiblePosition());
    }


    @Override
    public void reQueryHttp() {

    }

    /**
     * Closes the popup so it does not stay over a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        hidePop();
    }

    /**
     * Sends request 150 with mode "1" and the saved store_code, serialized by Gson into one
     * "content" parameter. The identify map tells the reply whether to fetch products afterwards
     * and from which slot.
     */
    private void getShopGroups(boolean showMore, int startPosition) {
        String url = Constant.SHOP_GROUP;
        ListRequest<ShopGroupEntity, DefaultXiaoCunServerError> req = new ListRequest<ShopGroupEntity, DefaultXiaoCunServerError>(baseActivity, 1,
                url, this, "group", ShopGroupEntity.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("mode", "1");
        params.put("storecode", SPUtil.getString(baseActivity, "store_code"));
        Gson gson = new Gson();
        req.setParam("content", gson.toJson(params));

        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName())
                .handleNetworkError(true)
                .build(150);
        HashMap<String, Object> identify = new HashMap<>();
        identify.put("showMore", showMore);
        identify.put("startPosition", startPosition);
        tag.setIdentify(identify);
        req.setTag(tag);
        NetWorkApi.getInstance().add(req);
    }

    /**
     * Sends request 150's follow-up, request 308, for a page of products. The identify value is
     * the start slot, so the reply can write result i into slot start + i.
     */
    private void getGroupDetail(String groupCode, int start, int pagesize) {
        String url = Constant.SHOP_CONTENT;
        ListRequest<ProductDetailEntity, DefaultXiaoCunServerError> request = new ListRequest<>(baseActivity, url, this, "product", ProductDetailEntity.class);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("groupcode", groupCode);
        params.put("start", start);
        params.put("pagesize", pagesize);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(params));
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true)
                .build(308);
        tag.setIdentify(start);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }


    /**
     * Routes each reply by request id. The cast of tag.getIdentify() in each case must match the
     * shape the sender stored: a map for 150, 258 and 259, an Integer for 257, 308 and 153, and a
     * comma-separated String for 260.
     */
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        LogUtil.d("============onResponseSuccess");
        switch (tag.getReqId()) {
            case 150:
                // Rebuilds the group adapter on every reply and restores the highlighted group.
                List<ShopGroupEntity> groups = (List<ShopGroupEntity>) data;
                mShopGroups = groups;
                if (mShopGroups != null) {
                    mBuyGroupAdapter = new BuyGroupAdapter(baseActivity, mShopGroups, R.layout.item_fastbuy_left);
                    mBuyGroupAdapter.setPosition(groupPosition);
                    mLvBuyItem.setAdapter(mBuyGroupAdapter);

                    contentNum = initContentListViewCount(mShopGroups);
                    // The product list and its adapter are rebuilt only when the slot count
                    // changes, so loaded products survive a group refresh with the same total. For
                    // example, groups with 3, 5 and 2 items give 10 slots, and a refresh that
                    // still totals 10 keeps them.
                    if (mProducts.size() != contentNum) {
                        //初始化商品详情列表
                        mProducts = Arrays.asList(new ProductDetailEntity[contentNum]);
                        // Handles the +/- taps on a slot. Adding a package-kind product opens the
                        // package chooser, and adding anything else fetches its SKUs (153).
                        // Removing works directly only when the product has exactly one spec in
                        // the cart; otherwise the cart popup opens so the user can choose the row.
                        mShopContentAdapter = new ShopContentAdapter(mProducts, baseActivity, contentNum, new ShopContentAdapter.AddProductToCartListener() {
                            @Override
                            public void addToCartClick(boolean isAdd, int position) {
                                if (!Utils.isFastDoubleClick()) {
                                    editTime = System.currentTimeMillis();
                                    if (baseActivity.checkUserAuth(baseActivity, FastBuyFragment.this, 294)) {
                                        // Records which slot triggered the tap.
                                        editPosition = position;
                                        if (isAdd && mProducts.get(position).getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {
                                            Intent intent = new Intent(baseActivity, ShopPacketActivity.class);
                                            intent.putExtra("groupcode", mProducts.get(position).getProductcode());
                                            intent.putExtra("type", GROUPFORMATE.PACKAGE_CHOOSE.value);
                                            baseActivity.startActivity(intent);
                                        } else if (isAdd) {
                                            getSkuList(mProducts.get(position).getProductcode(), position);
                                        } else {
                                            if (mProducts.get(position).getSpeccountdetail() != null
                                                    && mProducts.get(position).getSpeccountdetail().size() == 1) {
                                                List<ProductitemEntity> editList = new ArrayList<>();
                                                ProductitemEntity productitemEntity = new ProductitemEntity();
                                                productitemEntity.setProductcode(mProducts.get(position).getProductcode());
                                                productitemEntity.setKind(mProducts.get(position).getKind());
                                                productitemEntity.setSpeccode(mProducts.get(position).getSpeccountdetail().get(0).getSpeccode());
                                                productitemEntity.setSequence(mProducts.get(position).getSpeccountdetail().get(0).getSequence());
                                                // A spec with a count above 1 is revised to count -
                                                // 1 (for example 3 becomes 2); a count of 1 or less
                                                // deletes the row instead.
                                                if (mProducts.get(position).getSpeccountdetail().get(0).getSpeccount() > 1) {
                                                    productitemEntity.setNumber(mProducts.get(position).getSpeccountdetail().get(0).getSpeccount() - 1);
                                                    editList.add(productitemEntity);
                                                    doEditCart(editList, position, mLvBuyContent.getFirstVisiblePosition());
                                                } else {
                                                    editList.add(productitemEntity);
                                                    deleteFromCart(false, editList, position);
                                                }
                                            } else {
                                                // Several specs of this product are in the cart, so
                                                // the popup opens at this slot for the user to edit.
                                                getShoppingCartData(true, position);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        mLvBuyContent.setAdapter(mShopContentAdapter);
                        mShopContentAdapter.setDatas(mProducts);
                    }

                    HashMap<String, Object> identify = (HashMap<String, Object>) tag.getIdentify();
                    // Fetches a page of 10 from the requested slot; the group code sent is the
                    // first group's.
                    if ((boolean) identify.get("showMore")) {
                        int start = (int) identify.get("startPosition");
                        getGroupDetail(mShopGroups.get(0).getCode(), start, 10);
                    }
                }
                break;
            case 257://加入购物车
                // The identify value is the position given to addToCart; reloading the cart here
                // also chains into a group reload.
                getShoppingCartData(false, (int) tag.getIdentify());
                break;

            case 258://获取购物车数据
                // cartDatas is rebuilt from the server list, and the totals are recomputed. The
                // groups are then reloaded with a page fetch from the identify position, and the
                // popup opens only when requested and product slots exist.
                List<ProductEntity> products = (List<ProductEntity>) data;
                cartProducts = products;
                cartDatas = formateProducts(cartProducts);
                refreshCount(cartDatas);
                HashMap<String, Object> identify = (HashMap<String, Object>) tag.getIdentify();
                getShopGroups(true, (int) identify.get("position"));
                if ((boolean) identify.get("showPop") && mProducts.size() > 0) {
                    showPopWindow();
                }
                break;
            case 308://获取对应组下的商品信息
                List<ProductDetailEntity> result = (List<ProductDetailEntity>) data;
                // An empty or null page changes nothing; otherwise it is merged into the slots,
                // and the group headers are re-marked.
                if (result != null && result.size() > 0) {
                    int position = (int) tag.getIdentify();
                    mProducts = refreshData(mProducts, result, position);
                    mShopContentAdapter.setDatas(mProducts);
                }
                break;
            case 259://从购物车删除商品
                // Recomputes the totals from the current cartDatas, then reloads the cart, the
                // groups and a page from the first visible slot.
                HashMap<String, Object> identifyMap = (HashMap<String, Object>) tag.getIdentify();
                refreshCount(cartDatas);
                getShoppingCartData((boolean) identifyMap.get("showPop"), (int) identifyMap.get("position"));
                getShopGroups(true, mLvBuyContent.getFirstVisiblePosition());
                getGroupDetail("", mLvBuyContent.getFirstVisiblePosition(), 10);
                break;
            case 260://修改商品数量
                // The identify has the form "position,num,contentPosition". For example, "2,5,14"
                // sets cart row 2 to 5, refreshes the totals, and reloads the groups and a page
                // from slot 14.
                String tagIdentify = (String) tag.getIdentify();
                int position = CommonUtils.passInt(tagIdentify.split(",")[0]);
                int num = CommonUtils.passInt(tagIdentify.split(",")[1]);
                int contentPosition = CommonUtils.passInt(tagIdentify.split(",")[2]);
                // The position check keeps a stale cart row index from throwing; a cart row can be
                // either entity type.
                if (cartDatas != null && cartDatas.size() > position) {
                    if (cartDatas.get(position) instanceof ProductitemEntity) {
                        ((ProductitemEntity) cartDatas.get(position)).setNumber(num);
                    } else {
                        ((ProductEntity) cartDatas.get(position)).setNumber(num);
                    }
                }

                mShorpcartAdapter.setData(cartDatas);
                refreshCount(cartDatas);
                getShopGroups(true, contentPosition);
                getShoppingCartData(false, position);
                getGroupDetail("", contentPosition, 10);
                break;
            case 153://获取商品SKU,只有非套餐商品才会要获取sku
                // Stores the SKUs, takes the product at the slot that asked for them, and opens
                // FastBuySKUDialog for result; onActivityResult reloads the cart when it returns
                // RESULT_OK.
                ArrayList<ProductSKU> skus = (ArrayList<ProductSKU>) data;
                productSKUs = skus;
                mProductDetail = mProducts.get((int) tag.getIdentify());
                Intent intent = new Intent(baseActivity, FastBuySKUDialog.class);
                intent.putExtra("mProductDetail", mProductDetail);
                intent.putParcelableArrayListExtra("productSKUs", productSKUs);
                startActivityForResult(intent, 153);
                break;
            case 261://清空购物车
                // The cart reload is asynchronous, so the totals are zeroed and the popup is
                // hidden right away, before that reply arrives.
                getShoppingCartData(true, 0);
                refreshCount(null);
                getShopGroups(true, mLvBuyContent.getFirstVisiblePosition());
                hidePop();
                break;
            case 262://创建订单
                // A reply with a "result" object goes to OrderDetailActivity as a JSON string; any
                // other reply shows its "err_msg" as a toast.
                JsonElement results = (JsonElement) data;
                LogUtil.d(results.toString());
                if (results.getAsJsonObject().has("result")) {
                    Intent intent1 = new Intent(baseActivity, OrderDetailActivity.class);
                    intent1.putExtra("result", results.getAsJsonObject().get("result").getAsJsonObject().toString());
                    startActivity(intent1);
                } else {
                    baseActivity.showToast(results.getAsJsonObject().get("err_msg").getAsString());
                }
                break;
        }

    }

    /**
     * Sums the quantity and total price, in the integer units that formatePriceNoY takes, over the
     * cart rows. A null list shows zero for both. The zero values set before the loop are
     * overwritten by the final totals at its end.
     */
    private void refreshCount(List cartDatas) {
        int cartCount = 0;
        int cartPrice = 0;
        if (cartDatas == null) {
            mTvBuyPrice.setText(CommonUtils.formatePriceNoY(cartPrice, -1));
            mTvBuyCartNum.setNum(cartCount + "");
        } else {
            mTvBuyPrice.setText(CommonUtils.formatePriceNoY(cartPrice, -1));
            mTvBuyCartNum.setNum(cartCount + "");
            for (int i = 0; i < cartDatas.size(); i++) {
                if (cartDatas.get(i) instanceof ProductitemEntity) {
                    // A type-2 row counts as one item, whatever its number.
                    if (((ProductitemEntity) cartDatas.get(i)).getType() == 2) {//限重产品
                        cartCount += 1;
                    } else {//非限重产品
                        cartCount += ((ProductitemEntity) cartDatas.get(i)).getNumber();
                    }

                    if (((ProductitemEntity) cartDatas.get(i)).getPrice() > 0) {
                        if (((ProductitemEntity) cartDatas.get(i)).getType() == 2) {//限重产品
                            // The price of a type-2 row scales by number / 500 and is rounded by
                            // Math.rint (ties go to even). For example, price 1200 with number 750
                            // gives a ratio of 1.5 and a price of 1800; price 333 with number 250
                            // gives 166.5, which rounds to 166.
                            double ratio = (double) ((ProductitemEntity) cartDatas.get(i)).getNumber() / 500;
                            int price = (int) Math.rint(((ProductitemEntity) cartDatas.get(i)).getPrice() * ratio);
                            cartPrice += price;
                        } else {
                            // Rows of other types add price × number; rows with a price of 0 or
                            // less add nothing.
                            int number = ((ProductitemEntity) (cartDatas.get(i))).getNumber();
                            cartPrice += ((ProductitemEntity) (cartDatas.get(i))).getPrice() * number;
                        }
                    }
                } else if (cartDatas.get(i) instanceof ProductEntity) {
                    cartCount += ((ProductEntity) cartDatas.get(i)).getNumber();
                    // The price of a ProductEntity is a string; the ￥ sign and both colon forms
                    // are stripped before parsing, so "￥:25" becomes 25 and counts as 25 × number.
                    String price = ((ProductEntity) cartDatas.get(i)).getPrice();
                    if (!TextUtils.isEmpty(price)) {
                        if (price.indexOf("￥") >= 0) {
                            price = price.replace("￥", "").replace(":", "").replace("：", "");
                        }
                    }
                    cartPrice += (((ProductEntity) cartDatas.get(i)).getNumber()) * (CommonUtils.passInt(price));
                }
            }
            mTvBuyPrice.setText(CommonUtils.formatePriceNoY(cartPrice, -1));
            mTvBuyCartNum.setNum(cartCount + "");
        }
    }

    /**
     * An empty cart closes the popup instead of showing it.
     */
    private void showPopWindow() {
        if (cartDatas.size() <= 0) {
            hidePop();
        } else {
            popIsShow = true;
            viewShadow.setVisibility(View.VISIBLE);
            mShorpcartAdapter.setData(cartDatas);
            // With four or more rows, the list height is capped at half the screen height; fewer
            // rows wrap their content.
            if (cartDatas.size() >= 4) {
                mLvShorpCart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getScreenSize(baseActivity)[1] * 1 / 2));
            } else {
                mLvShorpCart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A non-focusable popup leaves touches outside it to the fragment, where viewShadow
            // catches them and closes the popup.
            popupCartWindow.setFocusable(false);
            // Anchored to the bottom and raised by the bar height plus the navigation bar height,
            // so it sits just above the buy bar.
            popupCartWindow.showAtLocation(mLinearFastbuyMain, Gravity.BOTTOM, 0, llBuyBar.getHeight() + ScreenUtils.getNavigationBarHeight(getActivity()));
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

    /**
     * Sends request 153 for a product's SKUs, with the slot position as identify. A JSONException
     * from building the body is printed, and no request is sent.
     */
    private void getSkuList(String productCode, int position) {
        try {
            String url = Constant.SHOP_PRODUCT_SKU;
            ListRequest<ProductSKU, DefaultXiaoCunServerError> request = new ListRequest<ProductSKU, DefaultXiaoCunServerError>(baseActivity, url, this, "productitem", ProductSKU.class);
            JSONObject json = new JSONObject();
            json.put("productcode", productCode);
            request.setParam("content", json.toString());
            ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true)
                    .build(153);
            tag.setIdentify(position);
            request.setTag(tag);
            NetWorkApi.getInstance().add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取购物车内容
     */
    private void getShoppingCartData(boolean showPop, int position) {
        // Without a saved cart_code, the totals are zeroed and no request is sent, so no group
        // reload follows from here. With a cart code, request 258 carries showPop and the slot
        // position that its reply needs.
        if (TextUtil.isEmpty(SPUtil.getString(context, "cart_code"))) {
            refreshCount(null);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cartcode", SPUtil.getString(context, "cart_code"));
            LogUtil.d("============getShoppingCartData");
            String url = Constant.CART_PRODUCT_ITEM;
            ListRequest<ProductEntity, DefaultXiaoCunServerError> request = new ListRequest<>(baseActivity, url, this, "product", ProductEntity.class);

            Gson gson = new Gson();
            request.setParam("content", gson.toJson(params));

            ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true)
                    .build(258);
            HashMap<String, Object> identify = new HashMap<>();
            identify.put("showPop", showPop);
            identify.put("position", position);
            tag.setIdentify(identify);
            request.setTag(tag);
            NetWorkApi.getInstance().add(request);
        }

    }

    /**
     * Copies the slots into an array, then writes result i into slot position + i, skipping null
     * results and stopping at the array's end. For example, with 10 slots and position 8, only
     * slots 8 and 9 are written.
     */
    private List<ProductDetailEntity> refreshData(List<ProductDetailEntity> products, List<ProductDetailEntity> result, int position) {
        ProductDetailEntity[] productArr = (ProductDetailEntity[]) products.toArray();
        for (int i = 0; i < result.size(); ) {
            if (i + position >= productArr.length) {
                break;
            }
            if (result.get(i) != null) {
                productArr[position + i] = result.get(i);
            }
            i++;
        }
        // Marks the first slot of each group as a header and sets its group name, but only if that
        // slot is loaded. For groups of 3, 5 and 2, the header slots are 0, 3 and 8.
        int firstPosition = 0;
        for (int i = 0; i < mShopGroups.size(); i++) {
            if (firstPosition < productArr.length && productArr[firstPosition] != null) {
                productArr[firstPosition].setHeader(true);
                productArr[firstPosition].setParentGroup(mShopGroups.get(i).getName());
            }
            firstPosition = firstPosition + mShopGroups.get(i).getNumber();
        }
        return Arrays.asList(productArr);
    }

    /**
     * Also stores the sum in the contentNum field as a side effect; an empty group list gives 0.
     */
    private int initContentListViewCount(List<ShopGroupEntity> mShopGroups) {
        contentNum = 0;
        for (int i = 0; i < mShopGroups.size(); i++) {
            contentNum = contentNum + mShopGroups.get(i).getNumber();
        }
        return contentNum;
    }

    /**
     * Any RESULT_OK reply, for any request code, reloads the cart from the first visible slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            getShoppingCartData(false, mLvBuyContent.getFirstVisiblePosition());
        }
    }

    /**
     * Reads the counts from the SKU inputs that exist, with 0 for missing ones. For a type-2 SKU,
     * the number becomes jin × 500 + liang × 50; for example, 2 and 3 give 1150. All cases below
     * are ignored on a fast double click.
     */
    @Override
    protected void processClick(View v) {
        int jin = 0;
        int liang = 0;
        int number = 0;
        if (mTvSkuNumberJin != null) {
            jin = Integer.parseInt(mTvSkuNumberJin.getText().toString());
        }
        if (mTvSkuNumberLiang != null) {
            liang = Integer.parseInt(mTvSkuNumberLiang.getText().toString());
        }
        if (mTvSkuNumber != null) {
            number = Integer.parseInt(mTvSkuNumber.getText().toString());
        }
        if (mProductDetail != null && mProductDetail.getProductSKU() != null && mProductDetail.getProductSKU().getType() == 2) {//限重商品点击数量
            number = jin * 500 + liang * 50;
        }
        if (!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_shop_detail_addcart://加入购物车
                    // Without a chosen SKU, a toast asks for a choice. A SKU quantity of 0 takes
                    // the number from the inputs, which must be nonzero; a nonzero SKU quantity is
                    // sent as it is. Both sends check login first and use position 0.
                    if (mProductDetail.getProductSKU() == null) {
                        baseActivity.showToast("请先选择规格和数量");
                    } else {
                        if (mProductDetail.getProductSKU().getNumber() == 0) {
                            if (number == 0) {
                                baseActivity.showToast("请先选择规格和数量");
                            } else {
                                mProductDetail.getProductSKU().setNumber(number);
                                try {
                                    if (baseActivity.checkUserAuth(baseActivity, FastBuyFragment.this, 294)) {
                                        addToCart(mProductDetail, baseActivity, FastBuyFragment.this, 0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (baseActivity.checkUserAuth(baseActivity, FastBuyFragment.this, 294)) {
                                    addToCart(mProductDetail, baseActivity, FastBuyFragment.this, 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                // Toggles the popup: closes it when popIsShow is set, otherwise loads the cart
                // with showPop true, and that reply opens it.
                case R.id.linear_tocart://购物车
                    if (baseActivity.checkUserAuth(baseActivity, FastBuyFragment.this, 294)) {
                        if (popupCartWindow != null && popIsShow) {
                            hidePop();
                        } else {
                            getShoppingCartData(true, 0);
                        }
                    }
                    break;
                case R.id.bt_buy://结算
                    if (popupCartWindow != null && popupCartWindow.isShowing()) {
                        hidePop();
                    }
                    try {
                        if (baseActivity.checkUserAuth(baseActivity, FastBuyFragment.this, 294)) {
                            createOrder();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.tv_sku_number_sub://sku件--
                    if (mProductDetail.getProductSKU() != null) {
                        // The count never goes below 1.
                        if (number > 1) {
                            mTvSkuNumber.setText((number - 1) + "");
                            mProductDetail.getProductSKU().setNumber(number - 1);
                        }
                    }
                    break;
                case R.id.tv_sku_number_add://sku件++
                    if (mProductDetail.getProductSKU() != null) {
                        // Increments while the count is below stock; a negative stock means no
                        // limit.
                        if (number < mProductDetail.getProductSKU().getStock() || mProductDetail.getProductSKU().getStock() < 0) {
                            mTvSkuNumber.setText((number + 1) + "");
                            mProductDetail.getProductSKU().setNumber(number + 1);
                        }
                    }
                    break;
                case R.id.tv_sku_number_jin_sub://sku斤--
                    if (mProductDetail.getProductSKU() != null) {
                        // Decrements by one unit and re-stores the total; for example, 2 and 3
                        // becoming 1 and 3 stores 650.
                        if (jin >= 1) {
                            mTvSkuNumberJin.setText((jin - 1) + "");
                            mProductDetail.getProductSKU().setNumber((jin - 1) * 500 + liang * 50);
                        }

                    }
                    break;
                case R.id.tv_sku_number_jin_add://sku斤++
                    int stock = mProductDetail.getProductSKU().getStock();
                    // The current total is compared with stock before adding 500, so one step may
                    // take the total past stock.
                    number = jin * 500 + liang * 50;
                    if (mProductDetail.getProductSKU() != null) {
                        if (number < stock || stock < 0) {
                            mTvSkuNumberJin.setText((jin + 1) + "");
                            mProductDetail.getProductSKU().setNumber((jin + 1) * 500 + liang * 50);
                        }
                    }
                    break;
                case R.id.tv_sku_number_liang_sub://sku两--
                    if (mProductDetail.getProductSKU() != null) {
                        if (liang >= 1) {
                            mTvSkuNumberLiang.setText((liang - 1) + "");
                            number = jin * 500 + (liang - 1) * 50;
                            mProductDetail.getProductSKU().setNumber(number);
                        }

                    }
                    break;
                case R.id.tv_sku_number_liang_add://sku两++
                    stock = mProductDetail.getProductSKU().getStock();
                    // Same check as the jin step, but adding 50 per step.
                    number = jin * 500 + liang * 50;
                    if (mProductDetail.getProductSKU() != null) {
                        if (number < stock || stock < 0) {
                            mTvSkuNumberLiang.setText((liang + 1) + "");
                            mProductDetail.getProductSKU().setNumber(jin * 500 + (liang + 1) * 50);
                        }

                    }
                    break;
            }
        }
    }

    /**
     * The base class handles the click first; only the clear-cart button is handled here, behind
     * the double-click guard.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_clean_cart:
                    cleanCart();
                    break;
            }
        }
    }

    /**
     * editTime is set on each cart edit tap; time is the start of the order throttle window.
     */
    private long editTime = 0;
    private long time = 0;

    /**
     * 提交并生成订单
     */
    private void createOrder() throws JSONException {
        // A tap within 1000 ms of the previous attempt only moves the window forward, so taps kept
        // under a second apart never submit. An empty or null cart sends nothing.
        if (System.currentTimeMillis() - time < 1000) {
            time = System.currentTimeMillis();
        } else if (cartDatas != null && cartDatas.size() != 0) {
            time = System.currentTimeMillis();
            JSONArray paramJa = new JSONArray();
            for (int i = 0; i < cartDatas.size(); i++) {
                JSONObject json = new JSONObject();
                // A spec row becomes {kind, productcode, productitem: [{speccode, number}]}.
                if (cartDatas.get(i) instanceof ProductitemEntity) {
                    json.put("kind", ((ProductitemEntity) cartDatas.get(i)).getKind());
                    json.put("productcode", ((ProductitemEntity) cartDatas.get(i)).getProductcode());
                    JSONObject jsonProduct = new JSONObject();
                    jsonProduct.put("speccode", ((ProductitemEntity) cartDatas.get(i)).getSpeccode());
                    jsonProduct.put("number", ((ProductitemEntity) cartDatas.get(i)).getNumber());
                    JSONArray ja = new JSONArray();
                    ja.put(jsonProduct);
                    json.put("productitem", ja);
                } else {
                    // A kind-14 row is round-tripped through Gson into GroupItemOrderBean. It is
                    // sent with flat speccode and number fields plus its packet list as a JSON
                    // array.
                    ProductEntity product = (ProductEntity) cartDatas.get(i);
                    Gson parseGson = new Gson();
                    Gson toJsonGson = new Gson();
                    GroupItemOrderBean productOrderBean = parseGson.fromJson(toJsonGson.toJson(product), GroupItemOrderBean.class);
                    List<GroupItemOrderBean> productitemList = new ArrayList<>();
                    productitemList.add(productOrderBean);
                    JSONObject jsonProduct = new JSONObject();
                    json.put("productcode", productOrderBean.getProductcode());
                    json.put("kind", productOrderBean.getKind());
                    json.put("speccode", productOrderBean.getSpeccode());
                    json.put("number", productOrderBean.getNumber());
                    Gson packetGson = new Gson();
                    ArrayList<ProductPactetBean> packet = productOrderBean.getPacket();
                    JSONArray packetJson = new JSONArray(packetGson.toJson(packet));
                    json.put("packet", packetJson);
                }

                paramJa.put(json);
            }
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("product", paramJa);
            String url = Constant.CREATE_PRODUCT_ORDER;
            JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
            request.setParam("content", paramsJson.toString());
            // Sent through the activity's queue as request 262; its reply is handled in
            // onResponseSuccess.
            baseActivity.addRequestQueue(request, 262);


        }
    }

    /**
     * Drops product items with a number of 0 or less from every packet, then sets the packet's
     * number to 1 and puts it alone in a "product" list in param. The removal goes backwards so
     * that deleting an entry does not skip the next one. addAll copies only the list, so the
     * removals change the packet entries that paramPacket already holds.
     */
    private HashMap<String, Object> initOrderParam(HashMap<String, Object> param, ShopGroupPacket paramPacket) {
        List<ShopGroupPacket.PacketEntity> packets = new ArrayList<>();
        packets.addAll(paramPacket.getPacket());
        for (int i = 0; i < packets.size(); i++) {
            for (int j = packets.get(i).getProductitem().size() - 1; j >= 0; j--) {
                if (packets.get(i).getProductitem().get(j).getNumber() <= 0) {
                    packets.get(i).getProductitem().remove(j);
                }
            }
        }
        paramPacket.setPacket(packets);
        paramPacket.setNumber(1);
        paramPacket.setKind(paramPacket.getKind());
        List<ShopGroupPacket> productList = new ArrayList<>();
        productList.add(paramPacket);
        param.put("product", productList);
        return param;
    }

    /**
     * 清空购物车
     */
    private void cleanCart() {
        // Sends request 261; that reply reloads the cart, zeroes the totals and hides the popup.
        String url = Constant.CART_PRODUCT_CLEAR;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("cartcode", SPUtil.getString(baseActivity, "cart_code"));
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(params));
        baseActivity.addRequestQueue(request, 261);
    }

    /**
     * When scrolling stops, the group whose range covers the first visible slot is highlighted.
     * For example, with groups of 3, 5 and 2 and first visible slot 4: group 0 ends at 3, which is
     * not greater than 5; group 1 ends at 8, which is greater than 5, so group 1 is selected.
     * Missing products in view are fetched afterwards.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                int location = 0;
                for (int i = 0; i < mShopGroups.size(); i++) {
                    if (location - 1 <= mLvBuyContent.getFirstVisiblePosition()) {
                        location += mShopGroups.get(i).getNumber();
                        if (location > mLvBuyContent.getFirstVisiblePosition() + 1) {
                            mBuyGroupAdapter.setPosition(i);
                            groupPosition = i;
                            mBuyGroupAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                querryMoreContent();
                break;
        }
    }

    /**
     * 查询更多
     */
    private void querryMoreContent() {
        // Finds the first unloaded slot among the visible ones and fetches 10 from it, using the
        // code of the group that owns it. For example, with slots 4 to 9 visible and 4 and 5
        // loaded, i reaches 2 at slot 6, so the fetch starts at 6. If every scanned slot is
        // loaded, the fetch happens only when the first visible slot is empty.
        int lastPosition = mLvBuyContent.getLastVisiblePosition();
        int startPosition = mLvBuyContent.getFirstVisiblePosition();
        int position = startPosition;
        for (int i = 0; i < lastPosition - startPosition; i++) {
            if (mLvBuyContent.getItemAtPosition(position + i) == null) {
                position += i;
                break;
            }
        }
        if (mLvBuyContent.getItemAtPosition(position) == null) {
            String groupcode = computeGroupCode(position);
            getGroupDetail(groupcode, position, 10);
        }
    }

    /**
     * 修改购物车中商品数量
     */
    private void doEditCart(List<ProductitemEntity> editList, int position, int contentPosition) {
        // Sends request 260 without network error handling. The identify string carries the cart
        // row, the first edited item's new number and the content slot, which the reply parses
        // back.
        String url = Constant.CART_PRODUCT_REVISE;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
        HashMap<String, Object> json = new HashMap<>();
        json.put("cartcode", SPUtil.getString(baseActivity, "cart_code"));
        json.put("productitem", editList);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(json));
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(false)
                .build(260);
        tag.setIdentify(position + "," + editList.get(0).getNumber() + "," + contentPosition);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }

    /**
     * 从购物车中删除商品
     */
    private void deleteFromCart(boolean showPop, List<ProductitemEntity> editList, int position) {
        // Sends request 259; its reply reloads the cart, opening the popup if showPop is true, and
        // refreshes groups and products.
        String url = Constant.CART_PRODUCT_REMOVE;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
        HashMap<String, Object> json = new HashMap<>();
        json.put("cartcode", SPUtil.getString(baseActivity, "cart_code"));
        json.put("productitem", editList);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(json));
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true)
                .build(259);
        HashMap<String, Object> identify = new HashMap<>();
        identify.put("showPop", showPop);
        identify.put("position", position);
        tag.setIdentify(identify);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }

    /**
     * 根据列表位置计算所属组的编码
     */
    private String computeGroupCode(int position) {
        // Walks the groups and accumulates their sizes until one contains the position. With
        // groups A (3), B (5) and C (2), position 4 falls in [3, 8), so the result is B's code. A
        // position past every group returns "".
        String groupCode = "";
        int location = 0;
        for (int i = 0; i < mShopGroups.size(); i++) {
            if (position >= location && position < location + mShopGroups.get(i).getNumber()) {
                groupCode = mShopGroups.get(i).getCode();
                break;
            } else {
                location += mShopGroups.get(i).getNumber();
            }
        }
        return groupCode;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onSrollToBottom() {

    }


    /**
     * The clicked group's first slot is the sum of the sizes of the groups before it; with sizes
     * 3, 5 and 2, clicking index 2 gives slot 8. The group is highlighted, the right list jumps
     * there, and a page is fetched from that slot.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int location = 0;
        for (int i = 0; i < position; i++) {
            location = location + mShopGroups.get(i).getNumber();
        }
        mBuyGroupAdapter.setPosition(position);
        groupPosition = position;
        mBuyGroupAdapter.notifyDataSetChanged();
        mLvBuyContent.setSelection(location);

        //初始化位置
        String groupcode = computeGroupCode(location);
        getGroupDetail(groupcode, location, 10);
    }

    /**
     * 左边组适配器
     */
    private class BuyGroupAdapter extends CommonAdapter<ShopGroupEntity> {

        /**
         * Index of the row drawn as selected: main color on white, while other rows use the group
         * type colors.
         */
        int choosePosition;

        public BuyGroupAdapter(Context context, List<ShopGroupEntity> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        public void setPosition(int position) {
            this.choosePosition = position;
        }


        @Override
        public void convert(BaseViewHolder holder, ShopGroupEntity itemData, int position, ViewGroup parent) {
            TextView nameTv = holder.getView(R.id.tv_sample_textview);
            LinearLayout rlFastBuyType = holder.getView(R.id.rl_fastbuy);
            if (choosePosition == position) {
                nameTv.setTextColor(getResources().getColor(R.color.main_color));
                rlFastBuyType.setBackground(ContextCompat.getDrawable(mContext, R.color.white));
            } else {
                nameTv.setTextColor(getResources().getColor(R.color.good_type_text_color));
                rlFastBuyType.setBackground(ContextCompat.getDrawable(mContext, R.color.good_type_bg));
            }
            nameTv.setText(itemData.getName());
            View viewDot = holder.getView(R.id.red_dot);
            // The red dot shows when the group's speccount is above 0.
            if (itemData.getSpeccount() > 0) {
                viewDot.setVisibility(View.VISIBLE);
            } else {
                viewDot.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public <T> boolean backResults(T data) {
        return false;
    }

    /**
     * 展示购物车数据
     *
     * @param products
     * @return
     */
    private List formateProducts(List<ProductEntity> products) {
        // Flattens the cart list. A kind-14 product stays one row; any other product becomes one
        // row per productitem entry, each stamped in place with the parent's code, name and kind.
        // Null products are skipped. For example, a product with two specs gives two rows.
        List data = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            ProductEntity product = products.get(i);
            if (product != null) {
                if (product.getKind() == 14) {
                    data.add(product);
                } else {
                    for (int j = 0; j < product.getProductitem().size(); j++) {
                        ProductitemEntity productitemEntity = product.getProductitem().get(j);
                        productitemEntity.setProductcode(product.getProductcode());
                        productitemEntity.setProductname(product.getProductname());
                        productitemEntity.setKind(product.getKind());
                        data.add(productitemEntity);
                    }
                }
            }
        }
        return data;
    }

    /**
     * 添加商品到购物车
     *
     * @param mProductDetail
     * @param context
     * @param apiCallBack
     */
    protected void addToCart(ProductDetailEntity mProductDetail, Context context,
                             AbstractRequest.ApiCallBack apiCallBack, int position) throws JSONException {
        // Requires mProductDetail.getProductSKU() to be non-null; the spec and quantity come from
        // it. Sends request 257 without network error handling, and the slot position goes back in
        // the identify.
        if (mProductDetail != null) {
            JSONObject json = new JSONObject();
            json.put("cartcode", SPUtil.getString(baseActivity, "cart_code"));
            JSONObject jsonProduct = new JSONObject();
            jsonProduct.put("productcode", mProductDetail.getProductcode());
            jsonProduct.put("kind", mProductDetail.getKind());
            JSONObject productitemMap = new JSONObject();
            productitemMap.put("speccode", mProductDetail.getProductSKU().getSpeccode());
            productitemMap.put("number", mProductDetail.getProductSKU().getNumber());
            jsonProduct.put("productitem", productitemMap);
            JSONArray ja = new JSONArray();
            ja.put(jsonProduct);
            json.put("product", ja);
            String url = Constant.CART_PRODUCT_ADD;
            JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(context, url, apiCallBack);
            request.setParam("content", json.toString());
            ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(false)
                    .build(257);
            tag.setIdentify(position);
            request.setTag(tag);
            NetWorkApi.getInstance().add(request);
        }
    }

    /**
     * popIsShow is cleared even when no popup exists, so the next cart tap tries to open it.
     */
    public void hidePop() {
        if (popupCartWindow != null) {
            popupCartWindow.dismiss();
        }
        popIsShow = false;
    }

    /**
     * Set only in showPopWindow and cleared only in hidePop; processClick reads it to decide
     * between opening and closing the popup.
     */
    public boolean popIsShow = false;

}
