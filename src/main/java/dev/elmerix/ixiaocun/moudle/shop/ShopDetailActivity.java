/*
 * A product page that starts hidden and fills in as replies arrive. initData sends the detail
 * request (id 152) and the spec request (id 153), and onResponseSuccess routes every reply by id:
 * 152 and 153 fill mProductDetail and productSKUs, 256 carries the cart for the badge, 257
 * confirms an add to cart and 262 passes a created order on. doSKUChoose stores the picked spec on
 * mProductDetail, and the add and buy buttons read it back through chosenSKU, so nothing goes to
 * the cart or to an order until a spec with stock is chosen.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;

import butterknife.BindView;
import butterknife.OnClick;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ShopCart;
import dev.elmerix.ixiaocun.moudle.shop.domain.ProductSKU;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DialogUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.ShareUtils;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ListRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.UnReadText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情 (extra "productcode"): pictures, name, price, group tags, services, detail pictures and
 * the specs; the chosen spec goes into the cart (one piece, or one 斤 for goods sold by weight)
 * or is ordered at once.
 */
public class ShopDetailActivity extends BaseShopDetailActivity implements BaseShopDetailActivity.SKUChooseListener {

    @BindView(R.id.rl_shop_detail_main)
    RelativeLayout mRlShopDetailMain;
    @BindView(R.id.tv_shop_detail_title)
    TextView mTvShopDetailTitle;
    @BindView(R.id.tv_shop_detail_subtitle)
    TextView mTvShopDetailSubtitle;
    @BindView(R.id.tv_shop_detail_price)
    TextView mTvShopDetailPrice;
    @BindView(R.id.tv_shop_discount_label)
    TextView tvShopDiscountLabel;
    @BindView(R.id.linear_shop_detail_tags)
    LinearLayout mLinearShopDetailTags;
    @BindView(R.id.linear_shop_detail_banner)
    LinearLayout mLinearShopDetailBanner;
    @BindView(R.id.rl_shop_detail_servers)
    RelativeLayout mRlShopDetailServers;
    @BindView(R.id.linear_shop_detail_server)
    LinearLayout mLinearShopDetailServer;
    @BindView(R.id.lv_shop_detail_img)
    LinearLayout mLvShopDetailImg;
    @BindView(R.id.scrlll_shop_detail)
    ObservableScrollView mScrlllShopDetail;
    @BindView(R.id.tv_product_origin_price)
    TextView tvProductOriginPrice;
    @BindView(R.id.tv_shop_detail_cart)
    ImageView mTvShopDetailCart;
    @BindView(R.id.tv_shop_detail_addcart)
    TextView mTvShopDetailAddcart;
    @BindView(R.id.tv_shop_detail_buy)
    TextView mTvShopDetailBuy;
    @BindView(R.id.iv_shop_detail_contact)
    ImageView mIvShopDetailContact;
    @BindView(R.id.un_detail_cart_num)
    UnReadText mUnDetailCartNum;
    @BindView(R.id.bt_title_right_second)
    TextView mBtTitleRightSecond;
    @BindView(R.id.tv_title_right_unRead2)
    UnReadText mTvTitleRightUnRead2;
    @BindView(R.id.bt_title_divider_line)
    View mBtTitleDividerLine;

    private String productcode;
    private ProductDetailEntity mProductDetail;
    private List<ProductSKU> productSKUs = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void initView() {
        productcode = getIntent().getStringExtra("productcode");
        initTitleBar("商品详情", 0, R.drawable.nav_share_new);
        // INVISIBLE rather than GONE keeps the layout's space while loading; showDetail makes the
        // page visible.
        mRlShopDetailMain.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        try {
            JSONObject json = new JSONObject();
            json.put("productcode", productcode);
            BeanRequest<ProductDetailEntity, DefaultXiaoCunServerError> request = new BeanRequest<>(this,
                    Constant.SHOP_PRODUCT_DETAIL, this, ProductDetailEntity.class);
            // Both requests send the same {"productcode": ...} content and share one progress bar.
            request.setParam("content", json.toString());
            addRequestQueue(request, 152);
            ListRequest<ProductSKU, DefaultXiaoCunServerError> skuRequest = new ListRequest<>(this,
                    Constant.SHOP_PRODUCT_SKU, this, "productitem", ProductSKU.class);
            skuRequest.setParam("content", json.toString());
            addRequestQueue(skuRequest, 153);
            showProgressBar(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, so the badge follows cart changes made on other
        // screens.
        getShopCartInfo();
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case 152:
                mProductDetail = (ProductDetailEntity) data;
                showDetail();
                showSKUs();
                break;
            case 153:
                productSKUs = (List<ProductSKU>) data;
                showSKUs();
                break;
            case 256:
                // The badge changes only when keepCart yields a cart.
                ShopCart cart = keepCart(data);
                if (cart != null) {
                    mUnDetailCartNum.setNum(cart.getNumber() + "");
                }
                break;
            case 257:
                onAddedToCart((JsonElement) data);
                break;
            case 262:
                toOrder((JsonElement) data);
                break;
        }
    }

    private void showDetail() {
        // A null detail leaves the page hidden.
        if (mProductDetail == null) {
            return;
        }
        mRlShopDetailMain.setVisibility(View.VISIBLE);
        mTvShopDetailTitle.setText(mProductDetail.getProductname());
        mTvShopDetailSubtitle.setText(mProductDetail.getDesc());
        // Flag 1 shows the formatted lowest sale price with the discount label. Any other value
        // shows the plain price string after "¥ " and hides the label.
        if (mProductDetail.getDiscountflag() == 1) {
            mTvShopDetailPrice.setText(CommonUtils.formatePrice(mProductDetail.getLowestsaleprice(), -1));
            tvShopDiscountLabel.setVisibility(View.VISIBLE);
            tvShopDiscountLabel.setText(mProductDetail.getDiscountlabel());
        } else {
            mTvShopDetailPrice.setText("¥ " + mProductDetail.getPrice());
            tvShopDiscountLabel.setVisibility(View.GONE);
        }
        // The struck-through original price appears only for a positive lowest market price;
        // setFlags replaces the paint flags, so anti-aliasing is set again beside the strike.
        if (mProductDetail.getLowestmarketprice() > 0) {
            tvProductOriginPrice.setVisibility(View.VISIBLE);
            tvProductOriginPrice.setText(CommonUtils.formatePrice(mProductDetail.getLowestmarketprice(), -1));
            tvProductOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvProductOriginPrice.setVisibility(View.GONE);
        }
        List<String> banners = mProductDetail.getHeaderimgurl();
        // Kind 12 and the close day are passed to the banner, and a null picture list counts as 0
        // pictures.
        initBannerView(mProductDetail.getKind() == 12, mProductDetail.getCloseDay(), mLinearShopDetailBanner,
                banners, banners == null ? 0 : banners.size());
        if (mProductDetail.getGroup() != null) {
            initTagView(mLinearShopDetailTags, mProductDetail.getGroup());
        }
        List<String> services = mProductDetail.getServices();
        // The services row is hidden for a null or empty list. When shown, its entries are joined
        // by two spaces, while the tap dialog joins them with newlines.
        if (services == null || services.isEmpty()) {
            mRlShopDetailServers.setVisibility(View.GONE);
        } else {
            mRlShopDetailServers.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_shop_detail_server)).setText(TextUtils.join("  ", services));
        }
        // Cleared first so that a repeat call does not stack a second set of images.
        mLvShopDetailImg.removeAllViews();
        if (mProductDetail.getDetails() != null) {
            // Each picture is requested at screen width; adjustViewBounds with a wrap_content
            // height lets the view take the image's proportions.
            int width = CommonUtils.getScreenSize(this)[0];
            for (String url : mProductDetail.getDetails()) {
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance().displayImage(ImageUtil.getImageURL(url, width, 0), iv, ImageUtil.imgOptionsBig);
                mLvShopDetailImg.addView(iv);
            }
        }
    }

    /** The spec buttons, once both the detail and its specs are here. */
    private void showSKUs() {
        // productSKUs starts as an empty list, so if the detail reply comes first the row is built
        // with no specs, and it is built again when the spec reply arrives.
        if (mProductDetail != null && productSKUs != null) {
            initSKUListLayout((LinearLayout) findViewById(R.id.linear_shop_detail_sku), productSKUs, mProductDetail, this);
        }
    }

    @Override
    public void doSKUChoose(RadioButton rb, int point, ProductDetailEntity productDetail) {
        ProductSKU sku = productSKUs.get(point);
        // A spec out of stock clears the choice, so add and buy fall back to the choose-spec
        // toast; the shown price stays as it was.
        if (sku.getStock() == 0) {
            productDetail.setProductSKU(null);
            return;
        }
        // Type 2 is sold by weight: its quantity starts at 500 and its price gets "/斤". Any other
        // type starts at 1.
        sku.setNumber(sku.getType() == 2 ? 500 : 1);
        productDetail.setProductSKU(sku);
        mTvShopDetailPrice.setText(CommonUtils.formatePrice(sku.getPrice(), -1) + (sku.getType() == 2 ? "/斤" : ""));
        // The original price is visible only when positive, though its text is set either way.
        tvProductOriginPrice.setVisibility(sku.getMarketprice() > 0 ? View.VISIBLE : View.GONE);
        tvProductOriginPrice.setText(CommonUtils.formatePrice(sku.getMarketprice(), -1));
    }

    /** The chosen spec, or null after a toast asking for one. */
    private ProductSKU chosenSKU() {
        // A missing detail and a missing spec both give the toast.
        if (mProductDetail == null || mProductDetail.getProductSKU() == null) {
            showToast("请先选择规格");
            return null;
        }
        return mProductDetail.getProductSKU();
    }

    /**
     * The body wraps one spec in one product, for example
     * {"product":[{"kind":k,"productcode":p,"productitem":[{"speccode":s,"number":500}]}]} for a
     * weight spec; the reply returns under id 262.
     */
    private void buyNow(ProductSKU sku) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("speccode", sku.getSpeccode());
        item.put("number", sku.getNumber());
        JSONObject product = new JSONObject();
        product.put("kind", mProductDetail.getKind());
        product.put("productcode", mProductDetail.getProductcode());
        product.put("productitem", new JSONArray().put(item));
        JSONObject json = new JSONObject();
        json.put("product", new JSONArray().put(product));
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(this, Constant.CREATE_PRODUCT_ORDER, this);
        request.setParam("content", json.toString());
        addRequestQueue(request, 262);
    }

    @OnClick({R.id.linear_shop_detail_server, R.id.tv_shop_detail_cart, R.id.tv_shop_detail_addcart, R.id.tv_shop_detail_buy,
            R.id.iv_shop_detail_contact, R.id.bt_title_left, R.id.bt_title_right})
    public void onClick(View v) {
        // The try exists for buyNow, the only call here that declares JSONException.
        try {
            switch (v.getId()) {
                case R.id.bt_title_left:
                    finish();
                    doFinishAnim();
                    break;
                case R.id.bt_title_right:
                    if (mProductDetail != null) {
                        List<String> pics = mProductDetail.getHeaderimgurl();
                        // Shares the first header picture, or imgurl when there is none.
                        ShareUtils.doShare(this, mProductDetail.getProductname(), mProductDetail.getDesc(), mProductDetail.getShareurl(),
                                pics == null || pics.isEmpty() ? mProductDetail.getImgurl() : pics.get(0), null);
                    }
                    break;
                case R.id.linear_shop_detail_server:
                    if (mProductDetail != null && mProductDetail.getServices() != null) {
                        DialogUtils.createTipDialog(this, "服务说明", TextUtils.join("\n", mProductDetail.getServices()),
                                (DialogUtils.DialogOklListenrer) null, null).show();
                    }
                    break;
                case R.id.tv_shop_detail_cart:
                    openCart();
                    break;
                case R.id.tv_shop_detail_addcart:
                    // Adding, buying and contacting go ahead only when checkUserAuth returns true.
                    if (checkUserAuth(this, null, 294)) {
                        ProductSKU sku = chosenSKU();
                        if (sku != null) {
                            // addToCart takes the detail, which already carries the chosen spec
                            // and its starting quantity from doSKUChoose.
                            addToCart(mProductDetail, this, this);
                        }
                    }
                    break;
                case R.id.tv_shop_detail_buy:
                    if (checkUserAuth(this, null, 294)) {
                        ProductSKU sku = chosenSKU();
                        if (sku != null) {
                            buyNow(sku);
                        }
                    }
                    break;
                case R.id.iv_shop_detail_contact:
                    if (checkUserAuth(this, null, 294)) {
                        showCallDialog();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
