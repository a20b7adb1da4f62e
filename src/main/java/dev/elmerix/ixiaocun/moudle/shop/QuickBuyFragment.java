/*
 * Implements a two-pane quick-buy screen with a cart popup. The left list shows the second-level
 * groups of one first-level group, and the right list shows all their products as one flat,
 * fixed-length list. That list starts as empty slots and is filled ten rows at a time as the user
 * jumps to a group or scrolls. Cart reads and edits go out as tagged requests. onResponseSuccess
 * routes each reply by its numeric id, then reloads the cart, recounts the totals and reloads the
 * groups, so the badge, price and popup follow the server. Product rows can add, step down or
 * remove cart items, and a SKU dialog handles new additions.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import dev.elmerix.ixiaocun.adapar.BuyGroupAdapter;
import dev.elmerix.ixiaocun.adapar.ShorpCartAdapter;
import dev.elmerix.ixiaocun.base.BaseFragment;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.entity.GroupOneEntity;
import dev.elmerix.ixiaocun.entity.GroupTwoEntity;
import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.entity.ProductEntity;
import dev.elmerix.ixiaocun.entity.response.GetAllProductOnOneResponse;
import dev.elmerix.ixiaocun.entity.response.GetGroupTwoResponse;
import dev.elmerix.ixiaocun.event.EventAddToCart;
import dev.elmerix.ixiaocun.http.api.Api;
import dev.elmerix.ixiaocun.http.httpSubscriber.ResponseSuberscriber;
import dev.elmerix.ixiaocun.http.response.BaseResponse;
import dev.elmerix.ixiaocun.moudle.order.OrderDetailActivity;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.adapter.ShopContentAdapter;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.GroupItemOrderBean;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductPactetBean;
import dev.elmerix.ixiaocun.moudle.shop.dialog.FastBuySKUDialog;
import dev.elmerix.ixiaocun.moudle.shop.domain.ProductSKU;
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
 * 商店内容界面
 */
public class QuickBuyFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FooterListViewUtil.FooterScrollListener {

    /**
     * Right-hand list of products, one row per slot in mProducts; its scroll listener drives group
     * highlighting and page loading.
     */
    @BindView(R.id.lv_buy_content)
    ListView mLvProduct;

    /**
     * Left-hand list of second-level groups; a click jumps the product list to that group's first
     * slot.
     */
    @BindView(R.id.lv_buy_item)
    ListView mLvType;

    @BindView(R.id.bt_buy)
    Button mBtBuy;

    @BindView(R.id.linear_tocart)
    LinearLayout mLinearBuyCart;

    @BindView(R.id.iv_buy_cart)
    ImageView mIvBuyCart;

    @BindView(R.id.tv_buy_price)
    TextView mTvBuyPrice;

    @BindView(R.id.tv_buy_cartNum)
    UnReadText mTvBuyCartNum;

    @BindView(R.id.ll_buy_bar)
    LinearLayout llBuyBar;

    @BindView(R.id.linear_fastbuy_main)
    RelativeLayout mLinearFastbuyMain;

    @BindView(R.id.view_shadow)
    View viewShadow;

    //当前选择分组
    private BuyGroupAdapter mBuyGroupAdapter;
    /**
     * First-level group whose code keys both the group request and every product page request;
     * when it is null, getShopGroups finishes the host activity.
     */
    private GroupOneEntity mGroupOneEntity;
    //购物车数据
    private List cartDatas;
    /**
     * Raw cart reply from the last 258 response, before formateProducts flattens it into
     * cartDatas.
     */
    private List<ProductEntity> cartProducts;
    private ShorpCartAdapter mShorpcartAdapter;
    //分组内容适配器
    private ShopContentAdapter mShopContentAdapter;


    /**
     * Total slot count of the product list, the sum of getNumber() over all groups, recomputed on
     * each group reply.
     */
    private int contentNum = 0;
    /**
     * Fixed-size list of length contentNum, where index i is the i-th product across all groups in
     * order. Unloaded slots stay null until a page fills them, so its size is compared with
     * contentNum to decide whether to rebuild the adapter.
     */
    private List<ProductDetailEntity> mProducts = new ArrayList<>();

    /**
     * Group index chosen by the caller, applied to the left adapter in initData before any server
     * data arrives.
     */
    private int groupPosition = 0;

    private PopupWindow popupCartWindow;
    TextView mTvCleanCart;
    View popupCartView;
    MySlipListView mLvShorpCart;
    /**
     * Tracks whether the cart popup was opened here; the cart button uses it to toggle between
     * hiding and reloading with the popup.
     */
    public boolean popIsShow = false;

    /**
     * Second-level groups in display order; their getNumber() values lay out consecutive slot
     * ranges in mProducts.
     */
    private List<GroupTwoEntity> mShopContents = new ArrayList<>();
    int getPostion = 0;//传到后台获取商品信息的位置
    /**
     * Set until the first product page arrives, so that only that page scrolls both lists to the
     * starting group.
     */
    boolean isFirst = true;
    /**
     * 防止重复点击
     */
    private long time = 0L;



    /**
     * Creates the fragment and stores the groups, chosen index and parent group in fields, not in
     * a Bundle, before any view exists.
     */
    public static QuickBuyFragment getInstance(List<GroupTwoEntity> groupTwoEntities, int selectPosition, GroupOneEntity entity) {
        QuickBuyFragment fastBuyFragment = new QuickBuyFragment();
        fastBuyFragment.setInitData(groupTwoEntities, selectPosition, entity);
        return fastBuyFragment;
    }

    /**
     * A null group list keeps the empty default so later loops over mShopContents still work.
     */
    private void setInitData(List<GroupTwoEntity> mShopGroups, int selectPosition, GroupOneEntity entity) {
        if (mShopGroups != null) {
            this.mShopContents = mShopGroups;
        }
        this.groupPosition = selectPosition;
        this.mGroupOneEntity = entity;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_shop_quickbuy;
    }


    /**
     * Wires both lists and builds the cart adapter, then the popup. The adapter callback sends a
     * cart edit when the first edited item still has a positive count; otherwise it closes the
     * swiped row and deletes the item with the popup kept open afterwards.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, View view) {
        mLvProduct.setOnScrollListener(this);
        mLvType.setOnItemClickListener(this);
        cartDatas = new ArrayList();
        mShorpcartAdapter = new ShorpCartAdapter(baseActivity, cartDatas, R.layout.item_shorp_cart, new ShorpCartAdapter.CartEditListener() {
            @Override
            public void doEditListener(boolean isAdd, List<ProductitemEntity> editList, int position, int num) {
                // Cart edits go ahead only after the host activity's user check passes for request
                // code 294.
                if (baseActivity.checkUserAuth(baseActivity, QuickBuyFragment.this, 294)) {
                    if (editList != null && editList.size() > 0 && editList.get(0).getNumber() > 0) {
                        doEditCart(editList, position, mLvProduct.getFirstVisiblePosition());
                    } else {
                        mLvShorpCart.turnToNormal();
                        deleteFromCart(true, editList, position);
                    }
                }
            }
        });
        // mLvShorpCart is still null on the first call, because initPopCartView creates it on the
        // next line and attaches the adapter there.
        if (mLvShorpCart != null) {
            mLvShorpCart.setAdapter(mShorpcartAdapter);
        }
        initPopCartView();
    }

    @Override
    protected void setListener() {
        mLinearBuyCart.setOnClickListener(this);
        mBtBuy.setOnClickListener(this);
    }

    LinearLayout linear_pop_fastbuy_main;

    /**
     * Inflates a new popup each time it runs, dismissing any popup already showing first so no old
     * window stays on screen.
     */
    private void initPopCartView() {
        if (popupCartWindow != null && popupCartWindow.isShowing()) {
            hidePop();
        }
        // The popup is as wide as its parent and wraps its content; showPopWindow sets the list's
        // height later.
        popupCartView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_cart_layout_fastbuy, null);
        popupCartWindow = new PopupWindow(popupCartView,
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mTvCleanCart = (TextView) popupCartView.findViewById(R.id.tv_clean_cart);
        linear_pop_fastbuy_main= (LinearLayout) popupCartView.findViewById(R.id.linear_pop_fastbuy_main);

        mLvShorpCart = (MySlipListView) popupCartView.findViewById(R.id.lv_fastbuy_cart);
        mLvShorpCart.setAdapter(mShorpcartAdapter);
        mLvShorpCart.setOnMyScrollListener(this, true, true);
        mLvShorpCart.setFooterState(3);
        mTvCleanCart.setOnClickListener(this);
        // Tapping the dimmed shadow behind the popup closes the cart, and dismissing the popup
        // hides the shadow again, so the two never stay out of step.
        viewShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePop();
            }
        });
        popupCartWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewShadow.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter starts on the groups passed to getInstance; getShopGroups swaps in the
        // server list later through setData.
        mBuyGroupAdapter = new BuyGroupAdapter(baseActivity, mShopContents, R.layout.item_fastbuy_left);
        mBuyGroupAdapter.setChoosePosition(groupPosition);
        mLvType.setAdapter(mBuyGroupAdapter);
    }

    @Override
    public void onResume() {
        // Each return to the screen reloads the cart without opening the popup, and reloads the
        // groups with a page fetch at the current scroll position.
        super.onResume();
        getShoppingCartData(false, 0);
        getShopGroups(true, mLvProduct.getFirstVisiblePosition());
    }

    @Override
    public void reQueryHttp() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the cart popup so it does not stay attached while the fragment is paused.
        hidePop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //商店分组
    private void getShopGroups(final boolean showMore, final int startPosition) {
        // Loads the second-level groups for this first-level group and the stored store code. The
        // reply replaces mShopContents and the left adapter's data, then dealTwoGroupList resizes
        // the product list and, when showMore is true, fetches a page.
        if (mGroupOneEntity == null) {
            baseActivity.finish();
        } else {
            final HashMap<String, Object> identify = new HashMap<>();
            identify.put("showMore", showMore);
            identify.put("startPosition", startPosition);
            Api.instance().getTwoGroup(SPUtil.getString(context, "store_code"), mGroupOneEntity.getCode())
                    .subscribe(new ResponseSuberscriber<GetGroupTwoResponse>() {
                        @Override
                        public void onNext(GetGroupTwoResponse getGroupTwoResponse) {
                            super.onNext(getGroupTwoResponse);
                            if (getGroupTwoResponse.getResult() != null) {
                                /**
                                 * 所有的groups
                                 */
                                mShopContents = getGroupTwoResponse.getResult().getGroup();
                                mBuyGroupAdapter.setData(mShopContents);
                                dealTwoGroupList(showMore);
                            }
                        }
                    });
        }
    }

    /**
     * 处理二级list内容
     */
    private void dealTwoGroupList(boolean showMore) {
        // Rebuilds the product adapter only when there is none yet or the group totals changed the
        // slot count; otherwise rows already loaded are kept. With showMore it fetches ten
        // products from the chosen group's first slot.
        contentNum = initContentListViewCount(mShopContents);
        if (mShopContentAdapter == null || mProducts.size() != contentNum) {
            //初始化内容
            mProducts = Arrays.asList(new ProductDetailEntity[contentNum]);
            // Row button callback. Adding a package opens the package chooser, and adding any
            // other product fetches its SKUs. Removing a product with exactly one spec lowers its
            // count by one, or deletes it when the count is one. Removing a product with several
            // specs opens the cart popup instead.
            mShopContentAdapter = new ShopContentAdapter(mProducts, baseActivity, contentNum, new ShopContentAdapter.AddProductToCartListener() {
                @Override
                public void addToCartClick(boolean isAdd, final int position) {
                    // Drops taps that come too soon after the previous one, then requires the same
                    // user check as the cart edits.
                    if (!Utils.isFastDoubleClick()) {
                        if (baseActivity.checkUserAuth(baseActivity, QuickBuyFragment.this, 294) ) {
                            if (isAdd && mProducts.get(position).getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {
                                Intent intent = new Intent(baseActivity, ShopPacketActivity.class);
                                intent.putExtra("groupcode", mProducts.get(position).getProductcode());
                                intent.putExtra("type", GROUPFORMATE.PACKAGE_CHOOSE.value);
                                baseActivity.startActivity(intent);
                            } else if (isAdd) {
                                getSkuList(mProducts.get(position).getProductcode(), position);
                            } else if (mProducts.get(position).getSpeccountdetail() != null && mProducts.get(position).getSpeccountdetail().size() == 1) {
                                // Builds a single cart item for the product's only spec, carrying
                                // code, kind, spec code and sequence so the server can match the
                                // cart line.
                                List<ProductitemEntity> editList = new ArrayList<>();
                                ProductitemEntity productitemEntity = new ProductitemEntity();
                                productitemEntity.setProductcode(mProducts.get(position).getProductcode());
                                productitemEntity.setKind(mProducts.get(position).getKind());
                                productitemEntity.setSpeccode(mProducts.get(position).getSpeccountdetail().get(0).getSpeccode());
                                productitemEntity.setSequence(mProducts.get(position).getSpeccountdetail().get(0).getSequence());

                                // With count 3 this sends number 2 through doEditCart; with count
                                // 1 it sends a delete instead of a zero count.
                                if (mProducts.get(position).getSpeccountdetail().get(0).getSpeccount() > 1) {
                                    productitemEntity.setNumber(mProducts.get(position).getSpeccountdetail().get(0).getSpeccount() - 1);
                                    editList.add(productitemEntity);
                                    // findCartRow supplies the cart row index that the 260
                                    // response uses to patch cartDatas locally.
                                    doEditCart(editList, findCartRow(productitemEntity), mLvProduct.getFirstVisiblePosition());
                                } else {
                                    editList.add(productitemEntity);
                                    deleteFromCart(false, editList, position);
                                }

                            } else {
                                // Several specs are not guessed at: the cart is reloaded with
                                // showPop true so the user removes the right spec from the popup.
                                getShoppingCartData(true, position);
                            }
                        }
                    }
                }
            });

            // The new adapter is set on the list and given the fresh slot list together, so rows
            // and slot count stay aligned.
            mLvProduct.setAdapter(mShopContentAdapter);
            mShopContentAdapter.setDatas(mProducts);
        }
        if (showMore) {
            // The chosen group's first slot is the sum of the sizes of all groups before it; with
            // sizes [3,5,4] and group 2 chosen, location is 8.
            int location = 0;
            for (int i = 0; i < mBuyGroupAdapter.getChoosePosition(); i++) {
                location += mShopContents.get(i).getNumber();
            }
            getGroupDetail(mGroupOneEntity.getCode(), location, 10);
        }
    }

    /**
     * 可以拿多个不相同GroupDetail
     */
    private void getGroupDetail(long code, final int start, int pagesize) {
        // Requests one page of products for the first-level group and merges it into mProducts at
        // its slot index. The start is clamped so a full page fits inside the list.
        getPostion = start;
        // With 25 slots, a start of 20 becomes 15, so the page covers slots 15 to 24; with 6 slots
        // the start becomes 0.
        if (start > mProducts.size() - 10) {
            if (mProducts.size() - 10 < 0) {
                getPostion = 0;
            } else {
                getPostion = mProducts.size() - 10;
            }
        }
        // The clamped start is captured in a final local, because the reply may come after
        // getPostion has changed for another request.
        final int pageStart = getPostion;
        Api.instance().getAllProductOnOne(code, pageStart, pagesize)
                .subscribe(new ResponseSuberscriber<GetAllProductOnOneResponse>() {
                    @Override
                    public void onNext(GetAllProductOnOneResponse getAllProductOnOneResponse) {
                        super.onNext(getAllProductOnOneResponse);

                        if (getAllProductOnOneResponse.getResult() != null) {
                            ArrayList<ProductDetailEntity> productEntity = getAllProductOnOneResponse.getResult().getProduct();
                            if (productEntity != null) {
                                //更新列表数据
                                mProducts = updateProductData(mProducts, productEntity, pageStart);
                                mShopContentAdapter.setDatas(mProducts);
                                // On the first page only, the product list scrolls to the
                                // unclamped start and the left list to the chosen group.
                                if (isFirst) {
                                    LogUtil.e("getGroupDetail");
                                    mLvProduct.setSelection(start);
                                    mLvType.setSelection(mBuyGroupAdapter.getChoosePosition());
                                    isFirst = false;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Dispatches replies to requests sent through NetWorkApi or the host activity by tag id. Every
     * branch ends in a cart reload, a screen change or a refresh of the totals, so the views
     * follow the server state after each cart change.
     */
    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        LogUtil.d("============onResponseSuccess");
        switch (tag.getReqId()) {
            case 257:
                // Reloads the cart without the popup, passing on the integer position stored in
                // the tag.
                getShoppingCartData(false, (Integer) tag.getIdentify());
                break;


            // Cart loaded: rows are flattened and totals recounted, then groups and products are
            // reloaded at the stored position. The popup opens only when it was asked for and the
            // product list has slots.
            case 258:
                cartProducts = (List<ProductEntity>) data;
                cartDatas = formateProducts(cartProducts);
                refreshCount(cartDatas);
                HashMap<String, Object> identify = (HashMap<String, Object>) tag.getIdentify();
                getShopGroups(true, (Integer) identify.get("position"));
                if ((boolean) identify.get("showPop")) {
                    if (mProducts.size() > 0)
                        showPopWindow();
                }
                break;

            // Delete done: recounts from the current rows, then reloads the cart and passes on the
            // stored showPop flag and position.
            case 259:
                HashMap<String, Object> identifyMap = (HashMap<String, Object>) tag.getIdentify();
                refreshCount(cartDatas);
                getShoppingCartData((boolean) identifyMap.get("showPop"), (Integer) identifyMap.get("position"));
                break;

            case 260:
                // The identify string is "cartRow,newCount,contentPosition", built in doEditCart;
                // for example "2,3,14" sets cart row 2 to count 3 and later reloads products from
                // slot 14.
                String tagIdentify = (String) tag.getIdentify();
                int position = CommonUtils.passInt(tagIdentify.split(",")[0]);
                int num = CommonUtils.passInt(tagIdentify.split(",")[1]);
                int contentPosition = CommonUtils.passInt(tagIdentify.split(",")[2]);
                // The row is patched locally only when the index is in range, so the findCartRow
                // fallback, which equals the row count, changes nothing here.
                if (cartDatas != null && cartDatas.size() > position) {
                    if (cartDatas.get(position) instanceof ProductitemEntity) {
                        ((ProductitemEntity) cartDatas.get(position)).setNumber(num);
                    } else {
                        ((ProductEntity) cartDatas.get(position)).setNumber(num);
                    }
                }
                mShorpcartAdapter.setData(cartDatas);
                refreshCount(cartDatas);
                // After the local patch, groups, cart and the product page at contentPosition are
                // all fetched again so server values replace the local guess.
                getShopGroups(true, contentPosition);
                getShoppingCartData(false, position);
                getGroupDetail(mGroupOneEntity.getCode(), contentPosition, 10);
                break;
            // Cart cleared: reloads the cart with the popup flag set, zeroes the totals, reloads
            // groups at the current scroll position and closes the popup.
            case 261:
                getShoppingCartData(true, 0);
                refreshCount(null);
                getShopGroups(true, mLvProduct.getFirstVisiblePosition());
                hidePop();
                break;
            // SKUs arrived for the product at the slot stored in the tag; that product and its
            // SKUs are passed to FastBuySKUDialog, started for request 153.
            case 153: {
                //拿到SKU后打开规格选择
                productSKUs = (ArrayList<ProductSKU>) data;
                mProductDetail = mProducts.get((Integer) tag.getIdentify());
                Intent intent = new Intent(baseActivity, FastBuySKUDialog.class);
                intent.putExtra("mProductDetail", mProductDetail);
                intent.putExtra("position", (Integer) tag.getIdentify());
                intent.putParcelableArrayListExtra("productSKUs", productSKUs);
                startActivityForResult(intent, 153);
                break;
            }
            // Order reply: a "result" object opens the order detail screen with that object as a
            // JSON string; otherwise the reply's "err_msg" is shown as a toast.
            case 262:
                JsonElement results = (JsonElement) data;
                LogUtil.d(results.toString());
                if (results.getAsJsonObject().has("result")) {
                    Intent intent = new Intent(baseActivity, OrderDetailActivity.class);
                    intent.putExtra("result", results.getAsJsonObject().get("result").getAsJsonObject().toString());
                    startActivity(intent);
                } else {
                    baseActivity.showToast(results.getAsJsonObject().get("err_msg").getAsString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算支付
     *
     * @param cartDatas
     */
    private void refreshCount(List cartDatas) {

        // Sums the item count and price of the cart rows and shows them on the bottom bar; a null
        // list shows zeros. For non-null lists the count is also saved under "cart_num".
        int cartCount = 0;
        int cartPrice = 0;
        // The bar is set to zero before the loop, so it is cleared even before the totals are
        // known.
        if (cartDatas == null) {
            mTvBuyPrice.setText(CommonUtils.formatePriceNoY(cartPrice, -1));
            mTvBuyCartNum.setNum(cartCount + "");
        } else {
            mTvBuyPrice.setText(CommonUtils.formatePriceNoY(cartPrice, -1));
            mTvBuyCartNum.setNum(cartCount + "");
            for (int i = 0; i < cartDatas.size(); i++) {
                if (cartDatas.get(i) instanceof ProductitemEntity) {
                    // Type 2 rows count as one item whatever their number, since their number is a
                    // weight rather than a quantity.
                    if (((ProductitemEntity) cartDatas.get(i)).getType() == 2) {
                        cartCount += 1;
                    } else {
                        cartCount += ((ProductitemEntity) cartDatas.get(i)).getNumber();
                    }
                    if (((ProductitemEntity) cartDatas.get(i)).getPrice() > 0) {
                        if (((ProductitemEntity) cartDatas.get(i)).getType() == 2) {
                            // Weight rows are priced at number / 500 times the unit price,
                            // rounded: number 750 at price 1200 adds 1800.
                            int price = (int) Math.rint((((ProductitemEntity) cartDatas.get(i)).getNumber() / 500.0 * ((ProductitemEntity) cartDatas.get(i)).getPrice()));
                            cartPrice += price;
                        } else {
                            int number = ((ProductitemEntity) cartDatas.get(i)).getNumber();
                            cartPrice += (((ProductitemEntity) cartDatas.get(i)).getPrice() * number);
                        }
                    }

                } else if (cartDatas.get(i) instanceof ProductEntity) {
                    cartCount += ((ProductEntity) cartDatas.get(i)).getNumber();
                    // Whole-product rows carry a price string; a "￥" sign and any colons are
                    // removed before the text is parsed, so "￥:12" becomes 12.
                    String price = ((ProductEntity) cartDatas.get(i)).getPrice();
                    if (!TextUtils.isEmpty(price)) {
                        if (price.indexOf("￥") >= 0) {
                            price = price.replace("￥", "").replace(":", "").replace("：", "");
                        }

                    }
                    cartPrice += (((ProductEntity) cartDatas.get(i)).getNumber() * CommonUtils.passInt(price));
                }
            }
            mTvBuyPrice.setText(CommonUtils.formatePriceNoY(cartPrice, -1));
            mTvBuyCartNum.setNum(cartCount + "");
            // The saved count lets other screens show the badge without fetching the cart again.
            SPUtil.saveToSP(getActivity(), "cart_num", cartCount);
        }


    }

    private void showPopWindow() {
        // An empty cart closes the popup instead of opening an empty one.
        if (cartDatas.size() <= 0) {
            hidePop();
        } else {
            popIsShow = true;
            viewShadow.setVisibility(View.VISIBLE);
            mShorpcartAdapter.setData(cartDatas);
            // Four or more rows cap the list at half the screen height so it scrolls; fewer rows
            // keep their natural height.
            if (cartDatas.size() >= 4) {
                mLvShorpCart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.getScreenSize(baseActivity)[1] * 1 / 2));
            } else {
                mLvShorpCart.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // Left non-focusable so taps outside reach the screen, where the shadow view handles
            // closing.
            popupCartWindow.setFocusable(false);
            // Anchored to the bottom and lifted by the buy bar's height plus the navigation bar,
            // so the popup sits just above the bar.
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

    @Override
    public <T> boolean backResults(T tRequest) {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }


    //加入购物车，获取所需商品的SKU
    private void getSkuList(String code, final int identify) {
        // Posts the product code as a JSON "content" parameter and asks for a list of ProductSKU
        // read from "productitem". The row position travels in the tag so the 153 reply can find
        // the product again; a JSON error is only printed.
        try {
            String url = Constant.SHOP_PRODUCT_SKU;
            ListRequest<ProductSKU, DefaultXiaoCunServerError> listRequest = new ListRequest<ProductSKU, DefaultXiaoCunServerError>(baseActivity, url, this, "productitem", ProductSKU.class);
            JSONObject json = new JSONObject();
            json.put("productcode", code);
            listRequest.setParam("content", json.toString());
            ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(153);
            tag.setIdentify(identify);
            listRequest.setTag(tag);
            NetWorkApi.getInstance().add(listRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取购物车
    private void getShoppingCartData(boolean showPop, int position) {
        // Without a stored cart code there is no cart to load, so only the totals are zeroed.
        // Otherwise a 258 request is sent, and the popup flag and position ride in the tag to the
        // reply.
        if (TextUtil.isEmpty(SPUtil.getString(context, "cart_code"))) {
            refreshCount(null);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cartcode", SPUtil.getString(context, "cart_code"));
            LogUtil.d("============getShoppingCartData");
            String url = Constant.CART_PRODUCT_ITEM;
            final ListRequest<ProductEntity, DefaultXiaoCunServerError> request = new ListRequest<ProductEntity, DefaultXiaoCunServerError>(baseActivity,
                    url, this, "product", ProductEntity.class);
            Gson gson = new Gson();
            request.setParam("content", gson.toJson(params));
            // Network errors for this request are handled by the request layer, as requested with
            // handleNetworkError(true).
            ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(258);
            HashMap<String, Object> identify = new HashMap<>();
            identify.put("showPop", showPop);
            identify.put("position", position);
            tag.setIdentify(identify);

            request.setTag(tag);
            NetWorkApi.getInstance().add(request);
        }
    }

    /**
     * 更新商品列表
     *
     * @param start
     */
    private List<ProductDetailEntity> updateProductData(List<ProductDetailEntity> mProducts, List<ProductDetailEntity> productEntity, int start) {
        // Copies the page into an array of the current slots at offset start, ignoring null
        // entries and any that would go past the end. It then marks the first slot of each group
        // as a header with that group's name.
        ProductDetailEntity[] mProducts2 = mProducts.toArray(new ProductDetailEntity[0]);
        for (int i = 0; i < productEntity.size() && i + start < mProducts2.length; i++) {
            if (productEntity.get(i) != null) {
                mProducts2[start + i] = productEntity.get(i);
            }
        }
        // Group sizes [3,5] mark slots 0 and 3 as headers; a header slot that is still null is
        // skipped and gets marked on a later page.
        int firstPosition = 0;
        for (int i = 0; i < mShopContents.size(); i++) {
            if (firstPosition < mProducts2.length && mProducts2[firstPosition] != null) {
                mProducts2[firstPosition].setHeader(true);
                mProducts2[firstPosition].setParentGroup(mShopContents.get(i).getName());
            }
            firstPosition += mShopContents.get(i).getNumber();

        }
        // Arrays.asList keeps the list fixed-size, so later pages write into the same slot layout.
        return Arrays.asList(mProducts2);
    }

    /**
     * 获取分类的数量
     */
    private int initContentListViewCount(List<GroupTwoEntity> mShopGroups) {
        // Sums every group's getNumber(); it also writes the field, so contentNum is current even
        // when the caller ignores the return value.
        contentNum = 0;
        for (int i = 0; i < mShopGroups.size(); i++) {
            contentNum += mShopGroups.get(i).getNumber();
        }
        return contentNum;
    }

    /**
     * SKU quantity inputs that processClick reads if they are set: the jin and liang boxes for
     * weighed items and the plain count box otherwise.
     */
    EditText mTvSkuNumberJin;
    EditText mTvSkuNumberLiang;
    EditText mTvSkuNumber;
    /**
     * SKU list and product from the latest 153 reply; processClick works on mProductDetail's
     * selected SKU.
     */
    ArrayList<ProductSKU> productSKUs;
    private ProductDetailEntity mProductDetail;

    /**
     * Handles the bar, cart and SKU clicks. The numbers in the SKU inputs are read first, so each
     * case can check and change the selected SKU's quantity.
     */
    @Override
    protected void processClick(View v) {


        // Inputs that are not set count as zero before the totals below are worked out.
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
        // For a weighed SKU (type 2) the quantity is jin times 500 plus liang times 50: 1 jin and
        // 3 liang gives 650.
        if (mProductDetail != null && mProductDetail.getProductSKU() != null && mProductDetail.getProductSKU().getType() == 2) {
            number = jin * 500 + liang * 50;
        }

        if (!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_shop_detail_addcart:
                    // A SKU must be chosen before adding. When its stored number is zero, the
                    // number from the inputs is used, or the add is refused when that is zero too.
                    if (mProductDetail.getProductSKU() == null) {
                        baseActivity.showToast("请先选择规格和数量");
                    } else {
                        if (mProductDetail.getProductSKU().getNumber() == 0) {
                            if (number == 0) {
                                baseActivity.showToast("请先选择规格和数量");
                                return;
                            } else {
                                mProductDetail.getProductSKU().setNumber(number);
                            }
                        }
                        try {
                            if (baseActivity.checkUserAuth(baseActivity, this, 294)) {
                                addToCart(mProductDetail, baseActivity, this, 0);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Closes the popup when it is open; otherwise reloads the cart with showPop set,
                // and the 258 reply opens it.
                case R.id.linear_tocart:
                    if (baseActivity.checkUserAuth(baseActivity, this, 294)) {
                        if (popupCartWindow != null && popIsShow) {
                            hidePop();
                        } else {
                            getShoppingCartData(true, 0);
                        }
                    }
                    break;
                // Closes the cart popup before checkout so it does not cover the next screen.
                case R.id.bt_buy:
                    if (popupCartWindow != null && popupCartWindow.isShowing()) {
                        hidePop();
                    }
                    try {
                        if (baseActivity.checkUserAuth(baseActivity, this, 294)) {
                            //去结算
                            createOrder();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Steps the count down without going below 1.
                case R.id.tv_sku_number_sub:
                    if (mProductDetail.getProductSKU() != null && number > 1) {
                        mTvSkuNumber.setText("" + (number - 1));
                        mProductDetail.getProductSKU().setNumber(number - 1);
                    }
                    break;

                case R.id.tv_sku_number_add:
                    if (mProductDetail.getProductSKU() != null) {
                        // Steps the count up while it is below stock; a negative stock skips the
                        // check.
                        if (number < mProductDetail.getProductSKU().getStock() || mProductDetail.getProductSKU().getStock() < 0) {
                            mTvSkuNumber.setText("" + (number + 1));
                            mProductDetail.getProductSKU().setNumber(number + 1);
                        }
                    }
                    break;
                // Lowers the jin box by one and stores the new weight, jin minus one times 500
                // plus liang times 50.
                case R.id.tv_sku_number_jin_sub:
                    if (mProductDetail.getProductSKU() != null && jin >= 1) {
                        mTvSkuNumberJin.setText("" + (jin - 1));
                        mProductDetail.getProductSKU().setNumber((jin - 1) * 500 + liang * 50);
                    }
                    break;
                // Stock is compared with the current weight in units of 500 per jin and 50 per
                // liang before one jin is added.
                case R.id.tv_sku_number_jin_add:
                    int stock = mProductDetail.getProductSKU().getStock();
                    number = jin * 500 + liang * 50;
                    if (mProductDetail.getProductSKU() != null && (number < stock || stock < 0)) {
                        mTvSkuNumberJin.setText("" + (jin + 1));
                        mProductDetail.getProductSKU().setNumber((jin + 1) * 500 + liang * 50);
                    }
                    break;
                // Lowers the liang box by one and stores the weight with one liang less (50
                // units).
                case R.id.tv_sku_number_liang_sub:
                    if (mProductDetail.getProductSKU() != null && liang >= 1) {
                        mTvSkuNumberLiang.setText("" + (liang - 1));
                        number = jin * 500 + liang * 50;
                        mProductDetail.getProductSKU().setNumber(jin * 500 + (liang - 1) * 50);
                    }
                    break;
                // Same stock check as the jin step, but the new weight adds 50 units.
                case R.id.tv_sku_number_liang_add:
                    int stock1 = mProductDetail.getProductSKU().getStock();
                    number = jin * 500 + liang * 50;
                    if (mProductDetail.getProductSKU() != null && (number < stock1 || stock1 < 0)) {
                        mTvSkuNumberLiang.setText("" + (liang + 1));
                        mProductDetail.getProductSKU().setNumber(jin * 500 + (liang + 1) * 50);
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // processClick (through super.onClick) already drops double taps.
        super.onClick(v);
        // The clean-cart text sits in the popup, so this case handles it after the shared handling
        // in super.onClick.
        switch (v.getId()) {
            case R.id.tv_clean_cart:
                cleanCart();
                break;

        }
    }

    /**
     * 创建订单
     *
     * @throws JSONException
     */
    private void createOrder() throws JSONException {
        // Ignores calls within a second of the previous one, and each call, ignored or not, resets
        // the timer. It then turns every cart row into an order item and posts the list as request
        // 262.
        if (System.currentTimeMillis() - time < 1000) {
            time = System.currentTimeMillis();
        } else {
            time = System.currentTimeMillis();
            // An empty or unloaded cart sends nothing.
            if (cartDatas == null || cartDatas.size() == 0) {
                return;
            }
            JSONArray paramJa = new JSONArray();
            for (int i = 0; i < cartDatas.size(); i++) {
                JSONObject json = new JSONObject();
                // Single-spec rows send kind and product code with a one-item "productitem" array
                // holding spec code and number.
                if (cartDatas.get(i) instanceof ProductitemEntity) {
                    json.put("kind", ((ProductitemEntity) cartDatas.get(i)).getKind());
                    json.put("productcode", ((ProductitemEntity) cartDatas.get(i)).getProductcode());
                    //普通商品
                    JSONObject jsonProduct = new JSONObject();
                    jsonProduct.put("speccode", ((ProductitemEntity) cartDatas.get(i)).getSpeccode());
                    jsonProduct.put("number", ((ProductitemEntity) cartDatas.get(i)).getNumber());
                    JSONArray ja = new JSONArray();
                    ja.put(jsonProduct);
                    json.put("productitem", ja);
                } else {
                    // Whole-product rows are turned into GroupItemOrderBean by a Gson round trip,
                    // so fields with matching names carry over. Their code, kind, spec, number and
                    // "packet" contents are sent at the top level.
                    ProductEntity product = (ProductEntity) cartDatas.get(i);
                    Gson gson = new Gson();
                    Gson gson1 = new Gson();
                    String s = gson1.toJson(product);
                    GroupItemOrderBean productOrderBean = gson.fromJson(s, GroupItemOrderBean.class);

                    List<GroupItemOrderBean> productitemList = new ArrayList<>();
                    productitemList.add(productOrderBean);
                    JSONObject jsonProduct = new JSONObject();
                    json.put("productcode", productOrderBean.getProductcode());
                    json.put("kind", productOrderBean.getKind());
                    json.put("speccode", productOrderBean.getSpeccode());
                    json.put("number", productOrderBean.getNumber());
                    Gson gson2 = new Gson();
                    ArrayList<ProductPactetBean> packet = productOrderBean.getPacket();
                    JSONArray packetJson = new JSONArray(gson2.toJson(packet));
                    json.put("packet", packetJson);
                }
                paramJa.put(json);
            }

            JSONObject paramsJson = new JSONObject();
            paramsJson.put("product", paramJa);
            String url = Constant.CREATE_PRODUCT_ORDER;
            JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
            request.setParam("content", paramsJson.toString());
            // The host activity sends the request, and its reply comes back to onResponseSuccess
            // with id 262.
            baseActivity.addRequestQueue(request, 262);
        }
    }

    //清空购物车
    private void cleanCart() {
        // Sends the stored cart code to the clear endpoint; the 261 reply resets the totals and
        // closes the popup.
        String url = Constant.CART_PRODUCT_CLEAR;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("cartcode", SPUtil.getString(baseActivity, "cart_code"));

        Gson gson = new Gson();
        request.setParam("content", gson.toJson(paramsMap));
        baseActivity.addRequestQueue(request, 261);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Highlights the first group whose running slot total passes the first visible position
        // plus one. With sizes [3,5], first visible 1 picks group 0 and first visible 2 picks
        // group 1.
        int location = 0;
        for (int i = 0; i < mShopContents.size(); i++) {
            location += mShopContents.get(i).getNumber();
            if (location > mLvProduct.getFirstVisiblePosition() + 1) {
                LogUtil.e("onScrollStateChanged=" + i);
                mBuyGroupAdapter.setChoosePosition(i);
                mBuyGroupAdapter.notifyDataSetChanged();
                mLvType.setSelection(i);
                break;
            }
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //加载更多
                querryMoreContent();
                break;
        }
    }

    /**
     * 加载更多内容
     */
    private void querryMoreContent() {
        // Scans the visible rows from the first one and stops at the first slot still empty. With
        // rows 4 to 9 visible and slot 8 empty, it fetches ten products from slot 8; with no empty
        // slot found, nothing is sent.
        int lastPosition = mLvProduct.getLastVisiblePosition();
        int startPosition = mLvProduct.getFirstVisiblePosition();
        int position = startPosition;
        for (int i = 0; i < lastPosition - startPosition; i++) {
            if (mLvProduct.getItemAtPosition(position + i) == null) {
                position += i;
                break;
            }
        }
        if (mLvProduct.getItemAtPosition(position) == null) {
            getGroupDetail(mGroupOneEntity.getCode(), position, 10);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Sends the new count for the edited items as request 260. The tag carries cart row, new count
     * and product-list position as a comma-joined string, and network errors are left unhandled by
     * the request layer (handleNetworkError(false)).
     */
    private void doEditCart(List<ProductitemEntity> editList, int position, int contentPosition) {
        String url = Constant.CART_PRODUCT_REVISE;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
        HashMap<String, Object> json = new HashMap<>();
        json.put("cartcode", SPUtil.getString(baseActivity, "cart_code"));
        json.put("productitem", editList);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(json));
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(false).build(260);
        // Only the first item's number goes into the tag, so the local patch in the 260 reply
        // covers that one item.
        tag.setIdentify(position + "," + editList.get(0).getNumber() + "," + contentPosition);
        request.setTag(tag);

        NetWorkApi.getInstance().add(request);
    }


    /**
     * Finds the cart row of a spec item by product code and spec code. When nothing matches it
     * returns the row count, which the 260 reply then ignores.
     */
    private int findCartRow(ProductitemEntity item) {
        for (int i = 0; i < cartDatas.size(); i++) {
            if (cartDatas.get(i) instanceof ProductitemEntity
                    && TextUtils.equals(((ProductitemEntity) cartDatas.get(i)).getProductcode(), item.getProductcode())
                    && TextUtils.equals(((ProductitemEntity) cartDatas.get(i)).getSpeccode(), item.getSpeccode())) {
                return i;
            }
        }
        // The value returned here is one past the last row, which is out of range on purpose.
        return cartDatas.size();
    }

    @Override
    public void onSrollToBottom() {

    }


    /**
     * Removes the given items from the stored cart as request 259. The tag carries the popup flag
     * and position for the cart reload that follows.
     */
    private void deleteFromCart(boolean showPop, List<ProductitemEntity> editList, int position) {
        String url = Constant.CART_PRODUCT_REMOVE;
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(baseActivity, url, this);
        HashMap<String, Object> json = new HashMap<>();
        json.put("cartcode", SPUtil.getString(baseActivity, "cart_code"));
        json.put("productitem", editList);
        Gson gson = new Gson();
        request.setParam("content", gson.toJson(json));
        ReqTag tag = new ReqTag.Builder().reqGroupId(getClass().getName()).handleNetworkError(true).build(259);

        HashMap<String, Object> identify = new HashMap<>();
        identify.put("showPop", showPop);
        identify.put("position", position);
        tag.setIdentify(identify);
        request.setTag(tag);
        NetWorkApi.getInstance().add(request);
    }

    //点击左侧list
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sums the sizes of the groups before the tapped one to get its first slot, highlights the
        // group, jumps the product list there and fetches that page.
        int location = 0;
        for (int i = 0; i < position; i++) {
            location += mShopContents.get(i).getNumber();
        }
        mBuyGroupAdapter.setChoosePosition(position);
        mBuyGroupAdapter.notifyDataSetChanged();
        mLvProduct.setSelection(location);
        getGroupDetail(mGroupOneEntity.getCode(), location, 10);
    }


    /**
     * Maps a flat product slot to the code of the group whose range holds it, returning 0 when
     * none matches. With sizes [3,5], slot 4 falls in 3 to 7 and returns the second group's code.
     */
    private Long computeGroupCode(int position) {
        int location = 0;
        Long groupCode = 0L;
        for (int i = 0; i < mShopContents.size(); i++) {
            if (position >= location && position < (mShopContents.get(i).getNumber() + location)) {
                groupCode = mShopContents.get(i).getCode();
            } else {
                location += mShopContents.get(i).getNumber();
            }
        }
        return groupCode;
    }


    //将原始购物车对象转换形式
    private List formateProducts(List<ProductEntity> products) {
        // Flattens the cart reply into display rows. Products of kind 14 stay whole, while every
        // other product becomes one ProductitemEntity per spec, stamped with the parent's code,
        // name and kind so each row stands alone.
        List data = new ArrayList();
        for (int i = 0; i < products.size(); i++) {
            ProductEntity product = products.get(i);
            if (product != null) {
                // A kind-14 product is kept as one row holding its contents, and createOrder sends
                // it with its "packet".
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
     * Adds the chosen SKU and quantity to the stored cart as a one-product JSON array; a null
     * product sends nothing. A success reply reloads the cart without the popup, at the given
     * position.
     */
    protected void addToCart(ProductDetailEntity mProductDetail, final Context context, final AbstractRequest.ApiCallBack apiCallController, final int position) throws JSONException {
        if (mProductDetail != null) {
            JSONObject jsonProduct = new JSONObject();
            jsonProduct.put("productcode", mProductDetail.getProductcode());
            jsonProduct.put("kind", mProductDetail.getKind());

            JSONObject productitemMap = new JSONObject();
            // getProductSKU() must be set here; processClick checks it before calling.
            productitemMap.put("speccode", mProductDetail.getProductSKU().getSpeccode());
            productitemMap.put("number", mProductDetail.getProductSKU().getNumber());
            jsonProduct.put("productitem", productitemMap);
            JSONArray ja = new JSONArray();
            ja.put(jsonProduct);
            Api.instance().addToBuyCar(SPUtil.getString(baseActivity,"cart_code"),ja)
                    .subscribe(new ResponseSuberscriber<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            super.onNext(baseResponse);
                            getShoppingCartData(false, position);
                        }
                    });

        }
    }

    /**
     * Clears the flag even when no popup exists, so the cart button then opens the cart again.
     */
    public void hidePop() {
        if (popupCartWindow != null) {
            popupCartWindow.dismiss();
        }
        popIsShow = false;
    }


    /**
     * Reloads the cart without the popup when an add-to-cart event arrives, passing on the event's
     * position.
     */
    public void addToCart(EventAddToCart eventAddToCart) {
        getShoppingCartData(false, eventAddToCart.position);
    }
}
