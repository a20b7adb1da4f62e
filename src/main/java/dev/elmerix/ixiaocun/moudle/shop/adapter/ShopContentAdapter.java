/*
 * Backs the shop's product list with a holder-based BaseAdapter. getView inflates or recycles a
 * row, reads its entry, and fills the section header, name, description, price and discount,
 * market price, presale flag, cart count and image; a null entry clears the row instead. Plus and
 * minus buttons only report the position to AddProductToCartListener, and tapping the image opens
 * either the package chooser or the product detail screen depending on the product kind. The
 * number of rows is the separate count value rather than the list size; setDatas and setCount each
 * refresh the list.
 */
package dev.elmerix.ixiaocun.moudle.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.entity.ProductEntity;
import dev.elmerix.ixiaocun.moudle.shop.ShopDetailActivity;
import dev.elmerix.ixiaocun.moudle.shop.ShopPacketActivity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.moudle.shop.emnu.PRODUCTKIND;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.ProductUtils;
import dev.elmerix.ixiaocun.util.img.NetImageUtil;
import dev.elmerix.ixiaocun.widget.MarqueTextView;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import java.util.List;

public class ShopContentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Typed as ProductDetailEntity but read as ProductEntity in getView, which compiles only
     * because ProductDetailEntity is a subtype of ProductEntity.
     */
    private List<ProductDetailEntity> datas;
    /**
     * Number of rows reported by getCount; independent of datas.size(), so rows past the end of
     * the list can be requested and getView leaves them unbound.
     */
    private int count;
    /**
     * May be null; then the plus and minus buttons get no click handlers in getView.
     */
    private AddProductToCartListener listener;

    /**
     * 点击某一项
     */
    private ReTryLikeClick tryClick;

    private LayoutInflater mInflater;


    public ShopContentAdapter(List<ProductDetailEntity> datas, Context context, int count,
                              AddProductToCartListener listener) {
        this.datas = datas;
        this.context = context;
        this.count = count;
        this.listener = listener;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<ProductDetailEntity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopContentHolder mShopContentHolder = null;
        // A new row is inflated and its views looked up once into a ShopContentHolder stored as
        // the tag; a recycled row reuses that holder, so each branch below must set every view's
        // state or values from another product would remain.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_shop_content, null);
            mShopContentHolder = new ShopContentHolder(convertView);
            convertView.setTag(mShopContentHolder);
        } else {
            mShopContentHolder = (ShopContentHolder) convertView.getTag();
        }
        TextView titleTv = mShopContentHolder.titleTv;
        MarqueTextView nameTv = mShopContentHolder.nameTv;
        MarqueTextView subTitleTv = mShopContentHolder.subTitleTv;
        TextView priceTv = mShopContentHolder.priceTv;
        TextView countTv = mShopContentHolder.countTv;
        View tvPresellFlag = mShopContentHolder.tvPresellFlag;
        TextView tvDiscountLabel = mShopContentHolder.tvDiscountLabel;
        Button subBtn = mShopContentHolder.subBtn;
        Button addBtn = mShopContentHolder.addBtn;
        TextView tvMarketPrice = mShopContentHolder.tvMarketPrice;

        // Positions at or beyond the list size, and a null list, return the row without binding
        // anything.
        if (datas != null && datas.size() > position) {
            ProductEntity product = datas.get(position);
            ProductEntity product1 = product;
            // A slot not loaded yet (null) clears the row: title and minus button are hidden and
            // the texts are emptied.
            if (product1 == null) {
                subBtn.setVisibility(View.GONE);
                titleTv.setVisibility(View.GONE);
                nameTv.setText("");
                subTitleTv.setText("");
                priceTv.setText("");
                countTv.setText("");
                tvPresellFlag.setVisibility(View.GONE);
                tvDiscountLabel.setVisibility(View.GONE);
                tvMarketPrice.setVisibility(View.GONE);
                mShopContentHolder.Img1.setVisibility(View.INVISIBLE);
                mShopContentHolder.Img1.setOnClickListener(null);
            } else {
                mShopContentHolder.Img1.setVisibility(View.VISIBLE);
                // Rows flagged as header show the product's parent group name as a section title;
                // other rows hide it.
                if (product1.isHeader()) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(product1.getParentGroup());
                } else {
                    titleTv.setVisibility(View.GONE);
                }
                setBookingInfo(tvPresellFlag, product1);
                setDiscountInfo(priceTv, tvDiscountLabel, tvMarketPrice, product1);
                // The minus button and the count appear only when the cart already holds some of
                // this product; with 0 the count text is emptied and minus is hidden.
                if (product1.getCartspeccount() > 0) {
                    subBtn.setVisibility(View.VISIBLE);
                    countTv.setText("" + product1.getCartspeccount());
                } else {
                    subBtn.setVisibility(View.GONE);
                    countTv.setText("");
                }
                if (listener != null) {
                    addBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            // Reports true for plus and false for minus together with the row
                            // position; the cart change itself happens in the listener.
                            listener.addToCartClick(true, position);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    subBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            listener.addToCartClick(false, position);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                nameTv.setText(product1.getProductname());
                subTitleTv.setText(product1.getDesc());
                // The half-size URL is cached in the image view's tag under the key
                // R.id.iv_item_content_img; the image is reloaded only when the URL differs, so
                // rebinding the same product does not restart its load.
                if (!NetImageUtil.getHalfImage(product1.getImgurl()).equals(mShopContentHolder.Img1.getTag(R.id.iv_item_content_img))) {
                    mShopContentHolder.Img1.setImageUrl(NetImageUtil.getHalfImage(product1.getImgurl()));
                    mShopContentHolder.Img1.setTag(R.id.iv_item_content_img, NetImageUtil.getHalfImage(product1.getImgurl()));
                }

                // Copied into a final local so the click handler can capture it.
                final ProductEntity finalProduct = product1;
                mShopContentHolder.Img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Package products open ShopPacketActivity with the product code as
                        // "groupcode" and the PACKAGE_CHOOSE type; every other kind opens
                        // ShopDetailActivity with "productcode".
                        if (finalProduct.getKind() == PRODUCTKIND.GOODS_PACKAGE.value) {
                            Intent intent = new Intent(context, ShopPacketActivity.class);
                            intent.putExtra("groupcode", finalProduct.getProductcode());
                            intent.putExtra("type", GROUPFORMATE.PACKAGE_CHOOSE.value);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ShopDetailActivity.class);
                            intent.putExtra("productcode", finalProduct.getProductcode());
                            context.startActivity(intent);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        return convertView;
    }

    // 设置价格，折扣等信息
    private void setDiscountInfo(TextView priceTv, TextView tvDiscountLabel, TextView tvMarketPrice,
                                 ProductEntity product) {
        // A discount flag of exactly 1 shows the discount label and the lowest sale price
        // formatted by CommonUtils; any other value shows the plain price string as given.
        if (product.getDiscountflag() == 1) {
            tvDiscountLabel.setVisibility(View.VISIBLE);
            tvDiscountLabel.setText(product.getDiscountlabel());
            priceTv.setText(CommonUtils.formatePriceNoY(product.getLowestsaleprice(), -1));
        } else {
            tvDiscountLabel.setVisibility(View.GONE);
            priceTv.setText(product.getPrice());
        }
        // 市场价为0就不显示
        if (product.getLowestmarketprice() > 0) {
            tvMarketPrice.setVisibility(View.VISIBLE);
            tvMarketPrice.setText("市场价：" + ProductUtils.formatePrice(product.getLowestmarketprice()));
        } else {
            tvMarketPrice.setVisibility(View.GONE);
        }
        // Strike-through is added to the paint's existing flags. It is
        // applied even when the view is hidden.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    // 设置预定信息
    private void setBookingInfo(View viewBooking, ProductEntity product) {
        // Only the booking kind shows the presale flag.
        if (product.getKind() == PRODUCTKIND.GOODS_BOOKING.value) {
            viewBooking.setVisibility(View.VISIBLE);
        } else {
            viewBooking.setVisibility(View.GONE);
        }
    }

    /**
     * 点击某一项回调接口
     */
    public interface ReTryLikeClick {
        void onClickOnItem(int itemId, View v);
    }


    /**
     * add接口
     */
    public interface AddProductToCartListener {
        /**
         * isAdd is true from the plus button and false from the minus button; position is the row
         * index from getView.
         */
        void addToCartClick(boolean isAdd, int position);
    }


    /**
     * Caches a row's views so findViewById runs once per inflated row; subBtn and addBtn are
     * private but still reachable from the enclosing adapter because this is an inner class.
     */
    private class ShopContentHolder {
        public GlideImageView Img1;
        public TextView titleTv, countTv, priceTv, tvMarketPrice, tvDiscountLabel;
        public MarqueTextView nameTv, subTitleTv;
        public View tvPresellFlag;
        private Button subBtn, addBtn;

        public ShopContentHolder(View view) {
            titleTv = view.findViewById(R.id.tv_item_content_title);
            nameTv = view.findViewById(R.id.tv_item_content_name);
            subTitleTv = view.findViewById(R.id.tv_item_content_subtitle);
            priceTv = view.findViewById(R.id.tv_item_content_price);
            countTv = view.findViewById(R.id.tv_item_content_count);
            tvDiscountLabel = view.findViewById(R.id.tv_item_content_discount_label);
            tvMarketPrice = view.findViewById(R.id.tv_market_price);
            tvPresellFlag = view.findViewById(R.id.tv_presell_flag);
            subBtn = view.findViewById(R.id.btn_item_content_jian);
            addBtn = view.findViewById(R.id.btn_item_content_jia);
            Img1 = view.findViewById(R.id.iv_item_content_img);
        }
    }

}
