/*
 * Loads one group by its code from either the packet or the self-choose detail endpoint, chosen by
 * the type extra, and renders the matching layout once the response arrives. The user's choices
 * are kept by changing the number field of the loaded product items in place, and after each
 * change the adapters are refreshed and the count or total is recomputed. Add to cart and buy both
 * pass through chosenProducts, which checks the choice and builds the payload, and then through
 * send, which posts it. Every answer comes back to onResponseSuccess and is routed by request id.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import butterknife.BindView;
import butterknife.OnClick;
import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;
import dev.elmerix.ixiaocun.moudle.shop.adapter.ProductPacketAdapter;
import dev.elmerix.ixiaocun.moudle.shop.adapter.ProductPacketChoosedAdapter;
import dev.elmerix.ixiaocun.moudle.shop.adapter.ProductSelfAdapter;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ShopCart;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupPacket;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupSelf;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.moudle.shop.impl.ChangeCountListener;
import dev.elmerix.ixiaocun.moudle.shop.impl.ProductChooseListener;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DialogUtils;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.ShareUtils;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.ReqTag;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.widget.MyListView;
import dev.elmerix.ixiaocun.widget.ObservableScrollView;
import dev.elmerix.ixiaocun.widget.UnReadText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A package (extras "groupcode", "type" 22 PACKAGE_CHOOSE: choose the products of each packet, as
 * many as its limit) or a self-choose group (type 21 SELF_CHOOSE: any count of each product up to
 * its stock), put into the cart or ordered at once.
 */
public class ShopPacketActivity extends BaseShopDetailActivity {

    @BindView(R.id.rl_shop_packet_main)
    RelativeLayout mRlShopDetailMain;
    @BindView(R.id.linear_shop_detail_banner)
    LinearLayout mLinearShopDetailBanner;
    @BindView(R.id.tv_shop_detail_title)
    TextView mTvShopDetailTitle;
    @BindView(R.id.tv_shop_detail_subtitle)
    TextView mTvShopDetailSubtitle;
    @BindView(R.id.scrlll_shop_detail)
    ObservableScrollView mScrlllShopDetail;
    @BindView(R.id.lv_shop_group_detail)
    MyListView mLvShopGroupProducts;
    @BindView(R.id.tv_shop_detail_addcart)
    TextView mTvShopDetailAddcart;
    @BindView(R.id.tv_shop_detail_buy)
    TextView mTvShopDetailBuy;
    @BindView(R.id.tv_title_right_unRead)
    UnReadText mTvTitleRightUnRead;
    @BindView(R.id.tv_title_right_unRead2)
    UnReadText mTvTitleRightUnRead2;
    @BindView(R.id.tv_shop_packet_price)
    TextView mTvShopPacketPrice;
    @BindView(R.id.tv_shop_packet_count)
    TextView mTvShopPacketCount;
    @BindView(R.id.linear_shop_packet_tags)
    LinearLayout mLinearShopPacketTags;

    /**
     * Read from the intent and sent as the only parameter of the detail request.
     */
    private String groupcode;
    /**
     * Falls back to PACKAGE_CHOOSE when the extra is missing; isPackage treats any other value as
     * self-choose.
     */
    private int type;
    /**
     * Only one of mPacket and mSelf is filled, by the response that matches type; the other stays
     * null, and the share button tests mPacket first.
     */
    private ShopGroupPacket mPacket;
    private ShopGroupSelf mSelf;
    private ProductPacketAdapter mPacketAdapter;
    /**
     * Built over the same packet list as mPacketAdapter, so both always show the same numbers; it
     * stays null until showPacket has run, which showChoosedDialog checks.
     */
    private ProductPacketChoosedAdapter mChoosedAdapter;
    private ProductSelfAdapter mSelfAdapter;
    /**
     * Created on the first tap of the count label and reused after that.
     */
    private Dialog mChoosedDialog;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_packet;
    }

    @Override
    protected void initView() {
        groupcode = getIntent().getStringExtra("groupcode");
        type = getIntent().getIntExtra("type", GROUPFORMATE.PACKAGE_CHOOSE.value);
        initTitleBar("", 0, R.drawable.nav_share_new, R.drawable.ic_shop_car, 0, SPUtil.getInt(this, SPUtil.CART_NUM));
        // INVISIBLE rather than GONE keeps the layout's space while the content stays hidden until
        // showPacket or showSelf has data.
        mRlShopDetailMain.setVisibility(View.INVISIBLE);
        // The "chosen x/y" label, which also opens the chosen dialog, only has meaning for
        // packages.
        mTvShopPacketCount.setVisibility(isPackage() ? View.VISIBLE : View.GONE);
    }

    private boolean isPackage() {
        return type == GROUPFORMATE.PACKAGE_CHOOSE.value;
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("groupcode", groupcode);
        BeanRequest request;
        if (isPackage()) {
            request = new BeanRequest<ShopGroupPacket, DefaultXiaoCunServerError>(this, Constant.GROUP_PACKET_DETAIL, this, ShopGroupPacket.class);
        } else {
            request = new BeanRequest<ShopGroupSelf, DefaultXiaoCunServerError>(this, Constant.GROUP_SELF_DETAIL, this, ShopGroupSelf.class);
        }
        // The server expects the parameters as one JSON string under "content", for example
        // {"groupcode":"..."}.
        request.setParam("content", new Gson().toJson(params));
        // Ids 154 and 155 must match the cases in onResponseSuccess, which cast data to
        // ShopGroupPacket or ShopGroupSelf on that basis.
        addRequestQueue(request, isPackage() ? 154 : 155);
        showProgressBar(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getShopCartInfo();
    }

    @Override
    protected void onResponseSuccess(ReqTag tag, Object data) {
        super.onResponseSuccess(tag, data);
        switch (tag.getReqId()) {
            case 154:
                mPacket = (ShopGroupPacket) data;
                showPacket();
                break;
            case 155:
                mSelf = (ShopGroupSelf) data;
                showSelf();
                break;
            case 256:
                ShopCart cart = keepCart(data);
                // keepCart can return null, and then the badge is left as it was; a cart number of
                // 0 hides the badge.
                if (cart != null) {
                    mTvTitleRightUnRead2.setNum(cart.getNumber() + "");
                    mTvTitleRightUnRead2.setVisibility(cart.getNumber() > 0 ? View.VISIBLE : View.GONE);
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

    private void showPacket() {
        // A response without a packet list leaves the content invisible and builds no adapters, so
        // the choosing and dialog paths stay inactive.
        if (mPacket == null || mPacket.getPacket() == null) {
            return;
        }
        mRlShopDetailMain.setVisibility(View.VISIBLE);
        List<String> banners = mPacket.getImgurllist();
        // A null image list is passed along with a count of 0.
        initBannerView(false, "", mLinearShopDetailBanner, banners, banners == null ? 0 : banners.size());
        // The product name is preferred, and the group name is used when it is null.
        mTvShopDetailTitle.setText(mPacket.getProductname() != null ? mPacket.getProductname() : mPacket.getName());
        mTvShopDetailSubtitle.setText(mPacket.getDesc());
        if (mPacket.getGroup() != null) {
            initTagView(mLinearShopPacketTags, mPacket.getGroup());
        }
        // A package shows its fixed total amount, unlike self-choose, where the price is summed
        // from the chosen items.
        mTvShopPacketPrice.setText(CommonUtils.formatePrice(mPacket.getTotalamount(), -1));
        // One listener serves both the list and the chosen dialog, so a change made in either goes
        // through choosePacketItem.
        ProductChooseListener listener = new ProductChooseListener() {
            @Override
            public void onChooseChange(int position, int childposition, boolean isAdd) {
                choosePacketItem(position, childposition, isAdd);
            }
        };
        mPacketAdapter = new ProductPacketAdapter(this, mPacket.getPacket(), R.layout.item_product_packet);
        mPacketAdapter.setProductChooseListener(listener);
        mLvShopGroupProducts.setAdapter(mPacketAdapter);
        mChoosedAdapter = new ProductPacketChoosedAdapter(this, mPacket.getPacket(), R.layout.item_product_packet);
        mChoosedAdapter.setProductChooseListener(listener);
        // The label starts from whatever numbers the response already carries in its items.
        refreshPacketCount();
    }

    /**
     * One more (isAdd) or one less of a packet's product: a packet holds at most its limit, a
     * product at most its stock (below 0 unlimited), and none below 0.
     */
    void choosePacketItem(int position, int childposition, boolean isAdd) {
        // position indexes the packet list and childposition the product inside that packet.
        ShopGroupPacket.PacketEntity packet = mPacket.getPacket().get(position);
        ProductitemEntity item = packet.getProductitem().get(childposition);
        if (isAdd) {
            // The packet limit is checked before stock; for example, with a limit of 2 and two
            // items already chosen, the toast naming the limit is shown and nothing changes.
            if (chosen(packet) >= packet.getLimitnumber()) {
                showToast("该组最多选" + packet.getLimitnumber() + "件");
                return;
            }
            // A negative stock means unlimited; with a stock of 3 and 3 chosen the add is refused,
            // and a stock of 0 can never be added.
            if (item.getStock() >= 0 && item.getNumber() >= item.getStock()) {
                showToast(getString(R.string.no_stock));
                return;
            }
            item.setNumber(item.getNumber() + 1);
        } else if (item.getNumber() > 0) {
            item.setNumber(item.getNumber() - 1);
        }
        // Both adapters render the same list, so both must be told about the change.
        mPacketAdapter.notifyDataSetChanged();
        mChoosedAdapter.notifyDataSetChanged();
        refreshPacketCount();
    }

    /**
     * Sums the numbers of every product in one packet; an empty product list gives 0.
     */
    private static int chosen(ShopGroupPacket.PacketEntity packet) {
        int count = 0;
        for (ProductitemEntity item : packet.getProductitem()) {
            count += item.getNumber();
        }
        return count;
    }

    private void refreshPacketCount() {
        int count = 0;
        int limit = 0;
        for (ShopGroupPacket.PacketEntity packet : mPacket.getPacket()) {
            count += chosen(packet);
            limit += packet.getLimitnumber();
        }
        // For example, packets with limits 2 and 3 and with 1 and 3 chosen show 4/5.
        mTvShopPacketCount.setText("已选 " + count + "/" + limit);
    }

    private void showSelf() {
        if (mSelf == null || mSelf.getProductitem() == null) {
            return;
        }
        mRlShopDetailMain.setVisibility(View.VISIBLE);
        initBannerView(false, "", mLinearShopDetailBanner,
                mSelf.getHeaderimgurl() == null ? null : Collections.singletonList(mSelf.getHeaderimgurl()), 1);
        mTvShopDetailTitle.setText(mSelf.getName());
        mTvShopDetailSubtitle.setText(mSelf.getDesc());
        mSelfAdapter = new ProductSelfAdapter(this, mSelf.getProductitem(), R.layout.item_product_self);
        // The price and item arguments go unused; the total is recomputed from every item.
        mSelfAdapter.setChangeCountListener(new ChangeCountListener() {
            @Override
            public void onChangeListener(int price, ProductitemEntity productitem) {
                mSelfAdapter.notifyDataSetChanged();
                refreshSelfTotal();
            }
        });
        mLvShopGroupProducts.setAdapter(mSelfAdapter);
        refreshSelfTotal();
    }

    private void refreshSelfTotal() {
        int total = 0;
        for (ProductitemEntity item : mSelf.getProductitem()) {
            // For example, one item at 150 with 2 chosen and another at 300 with 1 chosen give 600
            // before formatting.
            total += item.getPrice() * item.getNumber();
        }
        mTvShopPacketPrice.setText(CommonUtils.formatePrice(total, -1));
    }

    /**
     * The products to send, or null after a toast when the choice is not complete: a package as
     * one line (number 1) with the chosen products of its packets (every packet filled to its
     * limit); self-chosen products each as a line of their own.
     */
    private List<Object> chosenProducts(boolean forCart) {
        List<Object> products = new ArrayList<>();
        Gson gson = new Gson();
        if (isPackage()) {
            // This happens before the detail response has arrived; null is returned without a
            // toast.
            if (mPacket == null) {
                return null;
            }
            for (ShopGroupPacket.PacketEntity packet : mPacket.getPacket()) {
                // Every packet must be exactly at its limit, not merely under it; the check stops
                // at the first packet that falls short, and its toast names it.
                if (chosen(packet) != packet.getLimitnumber()) {
                    showToast(packet.getName() + "请选" + packet.getLimitnumber() + "件");
                    return null;
                }
            }
            // A round trip through Gson makes a deep copy, so removing unchosen items below does
            // not touch the lists the adapters show.
            ShopGroupPacket copy = gson.fromJson(gson.toJson(mPacket), ShopGroupPacket.class);
            for (ShopGroupPacket.PacketEntity packet : copy.getPacket()) {
                // Going backwards means a removal never shifts an index not yet visited.
                for (int j = packet.getProductitem().size() - 1; j >= 0; j--) {
                    if (packet.getProductitem().get(j).getNumber() <= 0) {
                        packet.getProductitem().remove(j);
                    }
                }
            }
            // The whole package is sent as a single unit.
            copy.setNumber(1);
            products.add(copy);
        } else if (mSelf != null) {
            for (ProductitemEntity item : mSelf.getProductitem()) {
                if (item.getNumber() > 0) {
                    HashMap<String, Object> spec = new HashMap<>();
                    spec.put("speccode", item.getSpeccode());
                    spec.put("number", item.getNumber());
                    HashMap<String, Object> product = new HashMap<>();
                    product.put("productcode", item.getProductcode());
                    product.put("kind", item.getKind());
                    // The cart endpoint takes the spec as one object, while the order endpoint
                    // takes a list holding that one spec.
                    product.put("productitem", forCart ? spec : Collections.singletonList(spec));
                    products.add(product);
                }
            }
        }
        // For a package the copy is always added, so this only triggers for self-choose when no
        // item has a number above 0.
        if (products.isEmpty()) {
            showToast("请先选择商品");
            return null;
        }
        return products;
    }

    private void send(boolean forCart) {
        List<Object> products = chosenProducts(forCart);
        if (products == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (forCart) {
            // Only the cart request needs the stored cart code; an order is created without one.
            params.put("cartcode", SPUtil.getString(this, SPUtil.CART_CODE));
        }
        params.put("product", products);
        JsonElementRequest<DefaultXiaoCunServerError> request = new JsonElementRequest<>(this,
                forCart ? Constant.CART_PRODUCT_ADD : Constant.CREATE_PRODUCT_ORDER, this);
        request.setParam("content", new Gson().toJson(params));
        // 257 leads to onAddedToCart and 262 to toOrder in onResponseSuccess.
        addRequestQueue(request, forCart ? 257 : 262);
    }

    private void showChoosedDialog() {
        // Nothing opens for self-choose groups or before the packet has loaded.
        if (mChoosedAdapter == null) {
            return;
        }
        if (mChoosedDialog == null) {
            // The list is created once, so later taps show the same dialog, whose adapter has been
            // kept up to date by choosePacketItem.
            MyListView list = new MyListView(this);
            list.setBackgroundColor(getResources().getColor(R.color.white));
            list.setAdapter(mChoosedAdapter);
            mChoosedDialog = DialogUtils.createDialog(this, list, true);
        }
        mChoosedDialog.show();
    }

    @OnClick({R.id.tv_shop_detail_addcart, R.id.tv_shop_detail_buy, R.id.tv_shop_packet_count, R.id.bt_title_left,
            R.id.bt_title_right, R.id.bt_title_right_second, R.id.iv_shop_detail_contact})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_title_left:
                finish();
                doFinishAnim();
                break;
            case R.id.bt_title_right:
                // The share image is the first banner image, or null when there are no images.
                if (mPacket != null) {
                    ShareUtils.doShare(this, mTvShopDetailTitle.getText().toString(), mPacket.getDesc(), mPacket.getShareurl(),
                            mPacket.getImgurllist() == null || mPacket.getImgurllist().isEmpty() ? null : mPacket.getImgurllist().get(0), null);
                } else if (mSelf != null) {
                    ShareUtils.doShare(this, mSelf.getName(), mSelf.getDesc(), mSelf.getShareurl(), mSelf.getHeaderimgurl(), null);
                }
                break;
            case R.id.bt_title_right_second:
                openCart();
                break;
            case R.id.iv_shop_detail_contact:
                // Contact, add to cart and buy all go through checkUserAuth first; when it returns
                // false, nothing further happens here.
                if (checkUserAuth(this, null, 294)) {
                    showCallDialog();
                }
                break;
            case R.id.tv_shop_packet_count:
                showChoosedDialog();
                break;
            case R.id.tv_shop_detail_addcart:
                if (checkUserAuth(this, null, 294)) {
                    send(true);
                }
                break;
            case R.id.tv_shop_detail_buy:
                if (checkUserAuth(this, null, 294)) {
                    send(false);
                }
                break;
        }
    }
}
