/*
 * Runs a quick-buy spec picker. initView reads the extras, clears any spec already on the product
 * and builds the spec list. doSKUChoose puts the tapped spec on the product it is handed and
 * resets the count, and processClick changes that count or sends the cart request. The chosen
 * ProductSKU is the shared state: its number is rewritten on every count change and checked before
 * adding to the cart. The count fields are editable text, so each click reads them again instead
 * of keeping its own copy.
 */
package dev.elmerix.ixiaocun.moudle.shop.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.event.EventAddToCart;
import dev.elmerix.ixiaocun.event.EventManage;
import dev.elmerix.ixiaocun.moudle.shop.BaseShopDetailActivity;
import dev.elmerix.ixiaocun.moudle.shop.domain.ProductSKU;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.network.ReqTag;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Spec choice of the quick-buy screens, shown as a dialog: pick a spec, a count (斤 and 两 for a
 * spec sold by weight, counted in grams: 斤 × 500 + 两 × 50) and add it to the cart. Extras
 * "mProductDetail", "productSKUs" and "position" (the product's row). On success the result is
 * RESULT_OK and an EventAddToCart with the row is posted.
 */
public class FastBuySKUDialog extends BaseShopDetailActivity implements BaseShopDetailActivity.SKUChooseListener {

    private ProductDetailEntity mProductDetail;
    private ArrayList<ProductSKU> productSKUs;
    /**
     * Row of the product in the list that opened the dialog, sent back in EventAddToCart; 0 when
     * the extra is absent.
     */
    private int position;
    private TextView mTvPrice;
    private EditText mTvSkuNumber;
    private EditText mTvSkuNumberJin;
    private EditText mTvSkuNumberLiang;
    private LinearLayout mLinearNumber;
    private LinearLayout mLinearWeight;

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_fast_buy_sku;
    }

    @Override
    protected void initView() {
        mProductDetail = getIntent().getParcelableExtra("mProductDetail");
        productSKUs = getIntent().getParcelableArrayListExtra("productSKUs");
        position = getIntent().getIntExtra("position", 0);
        // Without the product or its specs there is nothing to pick, so the dialog closes, and the
        // return skips all view lookups below.
        if (mProductDetail == null || productSKUs == null) {
            finish();
            return;
        }
        mTvPrice = (TextView) findViewById(R.id.tv_sku_price);
        mTvSkuNumber = (EditText) findViewById(R.id.et_sku_number);
        mTvSkuNumberJin = (EditText) findViewById(R.id.et_sku_number_jin);
        mTvSkuNumberLiang = (EditText) findViewById(R.id.et_sku_number_liang);
        mLinearNumber = (LinearLayout) findViewById(R.id.linear_sku_number);
        mLinearWeight = (LinearLayout) findViewById(R.id.linear_sku_weight);
        ((TextView) findViewById(R.id.tv_sku_product_name)).setText(mProductDetail.getProductname());
        ImageLoader.getInstance().displayImage(mProductDetail.getImgurl() + "-small",
                (ImageView) findViewById(R.id.iv_sku_product_img), ImageUtil.imgOptionsBig);
        // A spec is chosen afresh here; the count rows appear once one is picked.
        mProductDetail.setProductSKU(null);
        mTvPrice.setText("请选择规格");
        mLinearNumber.setVisibility(View.GONE);
        mLinearWeight.setVisibility(View.GONE);
        initSKUListLayout((LinearLayout) findViewById(R.id.linear_sku_list), productSKUs, mProductDetail, this);
    }

    @Override
    public void doSKUChoose(RadioButton rb, int point, ProductDetailEntity productDetail) {
        ProductSKU sku = productSKUs.get(point);
        // Only a stock of exactly 0 is refused; the choice is cleared so add-to-cart reports no
        // spec. A negative stock passes, since processClick treats it as unlimited.
        if (sku.getStock() == 0) {
            productDetail.setProductSKU(null);
            mLinearNumber.setVisibility(View.GONE);
            mLinearWeight.setVisibility(View.GONE);
            showToast(getString(R.string.no_stock));
            return;
        }
        productDetail.setProductSKU(sku);
        mTvPrice.setText(CommonUtils.formatePrice(sku.getPrice(), -1) + (sku.getType() == 2 ? "/斤" : ""));
        // Type 2 is shown per 斤 with the weight row: it starts at 1斤 0两, stored as 500 grams.
        // Every other type starts at 1 piece. Choosing again resets the count either way.
        if (sku.getType() == 2) {
            mLinearNumber.setVisibility(View.GONE);
            mLinearWeight.setVisibility(View.VISIBLE);
            mTvSkuNumberJin.setText("1");
            mTvSkuNumberLiang.setText("0");
            sku.setNumber(500);
        } else {
            mLinearWeight.setVisibility(View.GONE);
            mLinearNumber.setVisibility(View.VISIBLE);
            mTvSkuNumber.setText("1");
            sku.setNumber(1);
        }
    }

    @Override
    protected void setListener() {
        int[] ids = {R.id.tv_sku_number_sub, R.id.tv_sku_number_add, R.id.tv_sku_number_jin_sub,
                R.id.tv_sku_number_jin_add, R.id.tv_sku_number_liang_sub, R.id.tv_sku_number_liang_add,
                R.id.tv_shop_detail_addcart, R.id.iv_sku_close};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Every count field is read through CommonUtils.passInt, whatever row is visible.
     */
    private static int read(EditText et) {
        return CommonUtils.passInt(et.getText().toString());
    }

    @Override
    protected void processClick(View v) {
        // All three fields are read on each click, hidden ones included, but only the case for the
        // pressed button uses them.
        ProductSKU sku = mProductDetail.getProductSKU();
        int jin = read(mTvSkuNumberJin);
        int liang = read(mTvSkuNumberLiang);
        int number = read(mTvSkuNumber);
        switch (v.getId()) {
            case R.id.iv_sku_close:
                finish();
                break;
            case R.id.tv_sku_number_sub:
                // The count never drops below 1.
                if (sku != null && number > 1) {
                    mTvSkuNumber.setText("" + (number - 1));
                    sku.setNumber(number - 1);
                }
                break;
            case R.id.tv_sku_number_add:
                // A negative stock is unlimited; otherwise the count stops at the stock.
                if (sku != null && (number < sku.getStock() || sku.getStock() < 0)) {
                    mTvSkuNumber.setText("" + (number + 1));
                    sku.setNumber(number + 1);
                }
                break;
            case R.id.tv_sku_number_jin_sub:
                // This can reach 0斤. With 0两 the number becomes 0, e.g. 1斤 0两 → 0×500 + 0×50 = 0,
                // which the add-to-cart check turns away.
                if (sku != null && jin >= 1) {
                    mTvSkuNumberJin.setText("" + (jin - 1));
                    sku.setNumber((jin - 1) * 500 + liang * 50);
                }
                break;
            case R.id.tv_sku_number_jin_add:
                // The check tests the total after the step. With stock 1000, 1斤 0两 may go to 2斤
                // (1000 ≤ 1000), but 1斤 3两 may not (2×500 + 150 = 1150).
                if (sku != null && ((jin + 1) * 500 + liang * 50 <= sku.getStock() || sku.getStock() < 0)) {
                    mTvSkuNumberJin.setText("" + (jin + 1));
                    sku.setNumber((jin + 1) * 500 + liang * 50);
                }
                break;
            case R.id.tv_sku_number_liang_sub:
                if (sku != null && liang >= 1) {
                    mTvSkuNumberLiang.setText("" + (liang - 1));
                    sku.setNumber(jin * 500 + (liang - 1) * 50);
                }
                break;
            case R.id.tv_sku_number_liang_add:
                // Same rule in 50 g steps: from 1斤 8两, stock 1000 allows 1×500 + 9×50 = 950 but
                // not 1斤 10两, which gives 1000 + 50 = 1050.
                if (sku != null && (jin * 500 + (liang + 1) * 50 <= sku.getStock() || sku.getStock() < 0)) {
                    mTvSkuNumberLiang.setText("" + (liang + 1));
                    sku.setNumber(jin * 500 + (liang + 1) * 50);
                }
                break;
            case R.id.tv_shop_detail_addcart:
                // Catches both a missing spec and a count or weight brought down to 0.
                if (sku == null || sku.getNumber() <= 0) {
                    showToast("请先选择规格和数量");
                } else if (checkUserAuth(this, null, 294)) {
                    try {
                        addToCart(mProductDetail, this, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        // Only request id 257 is acted on. A nonzero ret_code shows err_msg and keeps the dialog
        // open. A missing or zero ret_code counts as success.
        if (tag.getReqId() == 257) {
            JsonObject json = ((JsonElement) data).getAsJsonObject();
            if (json.has("ret_code") && json.get("ret_code").getAsInt() != 0) {
                showToast(json.get("err_msg").getAsString());
            } else {
                setResult(RESULT_OK);
                // The event carries the row from the "position" extra. Then the dialog closes.
                EventManage.sendAddToCartEvent(new EventAddToCart(position));
                finish();
            }
        }
    }
}
