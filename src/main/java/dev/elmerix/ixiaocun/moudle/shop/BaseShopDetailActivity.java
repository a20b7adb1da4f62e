/*
 * Builds the shared parts of a shop product detail screen: a row of up to four group tags, an
 * auto-advancing square image banner, and wrapping rows of SKU choice buttons. It also holds
 * helpers that request and store cart info, add the chosen SKU to the cart, and handle the cart
 * and order replies. The banner works through shared fields: initBannerView stores the pager and
 * schedules a 4-second timer, the timer posts to the handler, and the handler advances the pager.
 * The SKU buttons share the tvS array, which the click listeners and cleanSKUChoose read, so it
 * must match the list last passed to initSKUListLayout. Reply 257 of addToCart leads to
 * getShopCartInfo, whose reply 256 keepCart stores.
 */
package dev.elmerix.ixiaocun.moudle.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.czy1121.view.CornerLabelView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.adapar.MyViewPagerAdapter;
import dev.elmerix.ixiaocun.base.BaseActivity;
import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.moudle.order.OrderDetailActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.ShoppingCartOrderActivity;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ShopCart;
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ShopCartBean;
import dev.elmerix.ixiaocun.moudle.shop.domain.ProductSKU;
import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupEntity;
import dev.elmerix.ixiaocun.moudle.shop.emnu.GROUPFORMATE;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DialogUtils;
import dev.elmerix.ixiaocun.util.ImageUtil;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.PhoneServerUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;
import dev.elmerix.ixiaocun.util.network.BeanRequest;
import dev.elmerix.ixiaocun.util.network.JsonElementRequest;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BaseShopDetailActivity extends BaseActivity {
	/**
	 * Single-thread timer that drives the banner's auto-advance; onDestroy shuts it down so ticks
	 * stop with the screen.
	 */
	public ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(
			1);
	/**
	 * Base id for the tag views: each tag gets this plus its index, so tagClick can subtract it
	 * back; for example, the third tag gets id 112257 and maps to index 2.
	 */
	private int subTab = 112255;
	/**
	 * True only while the banner has two or more images. It decides whether timer ticks move the
	 * pager and whether page changes update the counter text.
	 */
	private boolean isLoopTopPic = true;
	/**
	 * Index of the current banner page. Timer ticks increment it and onPageSelected overwrites it,
	 * so after a manual swipe the next tick continues from the page the user reached.
	 */
	private int bannerCurrent = 0;
	/**
	 * Created with the activity, so its messages run on the thread that built it, which is the
	 * thread allowed to touch the pager.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				bannerCurrent++;
				// With a single image the index still grows, but the pager is left where it is.
				if (isLoopTopPic) {
					mVpShopDetailBanner.setCurrentItem(bannerCurrent);
				}
			}
			super.handleMessage(msg);
		};
	};
	ViewPager mVpShopDetailBanner;
	ImageView mIvShopDetailBanner;
	TextView mTvShopDetailBanner;
	View viewDiscount;
	TextView tvDiscountTime;

	@Override
	public <T> boolean backResults(T t) {
		return false;
	}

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

	/**
	 * Clears the row and adds one single-line, blue-outlined tag for each group, stopping after
	 * the first four; an empty list leaves the row empty.
	 */
	protected void initTagView(LinearLayout tagsLinear,
							   final List<ShopGroupEntity> groups) {
		tagsLinear.removeAllViews();
		for (int i = 0; i < groups.size(); i++) {
			if (i >= 4) {
				break;
			}
			final TextView tag = new TextView(this);
			LinearLayout.LayoutParams tagParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tag.setText(groups.get(i).getName());
			tag.setSingleLine();
			tag.setBackgroundResource(R.drawable.bg_blueline_2dp);
			tag.setTextColor(getResources().getColor(R.color.TC_blue1));
			tag.setTextSize(13.0f);
			tag.setPadding(5, 2, 5, 2);
			tagParam.leftMargin = 5;
			tagParam.rightMargin = 5;
			// The id encodes the group index that the click handler later reads back.
			tag.setId(subTab + i);
			tag.setLayoutParams(tagParam);
			tagsLinear.addView(tag);
			tag.setOnClickListener(tagClick(groups, tag));
		}
	}

	/**
	 * Chooses the target screen from the tapped group's format. The tag's id gives the group
	 * index, so the ids must stay in step with the list passed here.
	 */
	@NonNull
	private View.OnClickListener tagClick(final List<ShopGroupEntity> groups,
									 final TextView tag) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = null;
				int tagPosition = tag.getId() - subTab;
				int formate = groups.get(tagPosition).getFormat();
				// One-line and two-line formats open ShopTypeActivity, and self-choose and
				// package-choose formats open ShopPacketActivity, each with the group code and
				// format. Any other format builds no intent, so the tap does nothing.
				if (formate == GROUPFORMATE.ONE_LINE.value
						|| formate == GROUPFORMATE.TWO_LINE.value) {
					intent = new Intent(context, ShopTypeActivity.class);
					intent.putExtra("type", formate);
					intent.putExtra("groupcode", groups.get(tagPosition).getCode());
				} else if (formate == GROUPFORMATE.SELF_CHOOSE.value) {
					intent = new Intent(context, ShopPacketActivity.class);
					intent.putExtra("groupcode", groups.get(tagPosition).getCode());
					intent.putExtra("type", formate);
				} else if (formate == GROUPFORMATE.PACKAGE_CHOOSE.value) {
					intent = new Intent(context, ShopPacketActivity.class);
					intent.putExtra("groupcode", groups.get(tagPosition).getCode());
					intent.putExtra("type", formate);
				}
				if (intent != null) {
					startActivity(intent);
					// The detail screen closes after launching the group screen, so it is replaced
					// rather than kept underneath.
					finish();
					doStartAnim();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		};
	}

	/**
	 * Inflates the banner layout into bannerLinear. When isBookGoods is set, closeDay is shown on
	 * the discount label. dotsize is the page count used by the counter text while looping.
	 */
	protected void initBannerView(boolean isBookGoods,
			String closeDay,
			LinearLayout bannerLinear, final List<String> bannersurl,
			final int dotsize) {
		View bannerView = View
				.inflate(context, R.layout.layout_shop_banner, null);
		mVpShopDetailBanner = (ViewPager) bannerView
				.findViewById(R.id.vp_shop_detail_banner);
		mIvShopDetailBanner = (ImageView) bannerView
				.findViewById(R.id.iv_shop_detail_banner);
		mTvShopDetailBanner = (TextView) bannerView
				.findViewById(R.id.tv_shop_detail_banner);
		viewDiscount = bannerView.findViewById(R.id.view_discount_label);
		tvDiscountTime = (TextView) bannerView.findViewById(R.id.tv_discount_flag_time);
		// Uses the same placeholder for loading, empty and failed images. It caches on disk only,
		// and RGB_565 with power-of-two subsampling keep the bitmaps small.
		DisplayImageOptions bannerOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.banner2)
				.showImageForEmptyUri(R.drawable.banner2)
				.showImageOnFail(R.drawable.banner2)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		List<View> viewList = new ArrayList<View>();

		if (isBookGoods) {
			viewDiscount.setVisibility(View.VISIBLE);
			tvDiscountTime.setText(closeDay);
		} else {
			viewDiscount.setVisibility(View.GONE);
		}


		// A null or empty URL list shows the static image instead of the pager and schedules no
		// timer.
		if (bannersurl != null && bannersurl.size() > 0) {
			mVpShopDetailBanner.setVisibility(View.VISIBLE);
			mIvShopDetailBanner.setVisibility(View.GONE);
			isLoopTopPic = bannersurl.size() > 1;
			// Every 4 seconds, starting 4 seconds from now, this asks the handler to move to the
			// next page index on the UI thread.
			scheduledExecutorService.scheduleAtFixedRate(new Runnable() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}, 4, 4, TimeUnit.SECONDS);
			for (int i = 0; i < bannersurl.size(); i++) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setAdjustViewBounds(true);
				// Index 0 of getScreenSize is the value initSKUListLayout uses as the screen
				// width. Each page, and the pager itself, therefore becomes a square as wide as
				// the screen.
				int height = CommonUtils
						.getScreenSize(baseActivity)[0];
				iv.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, height));
				ImageLoader.getInstance().displayImage(
						ImageUtil.getImageURL(bannersurl.get(i),
								CommonUtils.getScreenSize(baseActivity)[0], 0), iv,
						bannerOption);
				viewList.add(iv);
			}
			RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
					CommonUtils
							.getScreenSize(baseActivity)[0], CommonUtils
					.getScreenSize(baseActivity)[0]);
			mVpShopDetailBanner.setLayoutParams(bannerParams);
			mIvShopDetailBanner.setLayoutParams(bannerParams);
			MyViewPagerAdapter homeBannerAdapter = new MyViewPagerAdapter(this,
					viewList, null, null, "");
			// While looping, the adapter reports Integer.MAX_VALUE pages so swiping and ticks can
			// keep going forward; onPageSelected folds the position back with modulo. A single
			// image gets size 1.
			if (isLoopTopPic) {
				homeBannerAdapter.setSize(Integer.MAX_VALUE);
			} else {
				homeBannerAdapter.setSize(1);
			}
			mVpShopDetailBanner.setAdapter(homeBannerAdapter);
			// The counter starts at "1/n". With one image it never changes, because onPageSelected
			// only rewrites it while looping.
			mTvShopDetailBanner.setText("1/" + bannersurl.size());
			mVpShopDetailBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					NBSEventTraceEngine.onPageSelectedEnter(position, this);
					if (isLoopTopPic) {
						// Maps the position to a 1-based page; for example, with dotsize 3 and
						// position 7 it shows "2/3".
						mTvShopDetailBanner.setText(position % dotsize + 1
								+ "/" + dotsize);
					}
					// Keeps the timer's index equal to the visible page so the next tick moves
					// exactly one page on.
					bannerCurrent = position;
					NBSEventTraceEngine.onPageSelectedExit();
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			bannerLinear.removeAllViews();
			bannerLinear.addView(bannerView);
		} else {
			mVpShopDetailBanner.setVisibility(View.GONE);
			mIvShopDetailBanner.setVisibility(View.VISIBLE);
			// This branch schedules no timer, and the flag keeps any later handler message from
			// moving the hidden pager.
			isLoopTopPic = false;
			bannerLinear.removeAllViews();
			bannerLinear.addView(bannerView);
		}
	}

	/**
	 * Called when a SKU becomes the choice, either while the buttons are built (for the SKU
	 * already on the product) or when one is tapped.
	 */
	public interface SKUChooseListener {
		void doSKUChoose(RadioButton rb, int point, final ProductDetailEntity productDetail);

	}

	/**
	 * SKU button views in the same order as productSKUs, so index i of both refers to one SKU; it
	 * is replaced on each initSKUListLayout call.
	 */
	View[] tvS = null;

	/**
	 * 动态生成商品SKU列表
	 *
	 * @param rl_hot_content
	 * @param productSKUs
	 */
	public int initSKUListLayout(LinearLayout rl_hot_content,
								 final List<ProductSKU> productSKUs, final ProductDetailEntity productDetail, SKUChooseListener skuChooseListener) {
		// Lays the buttons into horizontal rows. spacing starts at the screen width minus 20dp,
		// and each button takes away its text width plus 30dp; when spacing reaches zero or less,
		// the row is closed. Returns the number of rows added, which is 0 for an empty list.
		tvS = new View[productSKUs.size()];
		LinearLayout linear = null;
		rl_hot_content.removeAllViews();
		int spacing = CommonUtils.getScreenSize(context)[0] - CommonUtils.dip2px(context, 10 + 10);
		for (int i = 0; i < productSKUs.size(); i++) {
			final ProductSKU productSKU = productSKUs.get(i);
			View skuView = getLayoutInflater().inflate(R.layout.view_shop_detail_sku, (ViewGroup) rl_hot_content.getParent(), false);
			tvS[i] = skuView;
			RadioButton radioButton = (RadioButton) tvS[i].findViewById(R.id.radio_button);
			CornerLabelView discountLabel = (CornerLabelView) tvS[i].findViewById(R.id.corner_discount_label);
			setDiscountInfo(productSKU, discountLabel);
			// The first row is created here; every later row is created when a row overflows.
			if (i == 0) {
				linear = new LinearLayout(context);
				linear.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, CommonUtils.dip2px(context, 10));
				linear.setLayoutParams(params);
			}
			radioButton.setTextSize(14);
			radioButton.setBackgroundResource(R.drawable.bg_grayline_2dp);
			radioButton.setPadding(CommonUtils.dip2px(context, 10), 0, CommonUtils.dip2px(context, 10), 0);
			radioButton.setSingleLine();
			radioButton.setEllipsize(TextUtils.TruncateAt.END);
			radioButton.setHeight(CommonUtils.dip2px(context, 30));
			radioButton.setCompoundDrawables(null, null, null, null);
			radioButton.setButtonDrawable(null);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setText(productSKUs.get(i).getSpecname().trim());
			// A SKU with stock 0 is drawn grey and is never preselected.
			if (productSKUs.get(i).getStock() == 0) {
				radioButton.setBackgroundResource(R.drawable.bg_no_stock);
				radioButton.setTextColor(ContextCompat.getColor(this, R.color.TC_gray4));
			} else {
				// The SKU whose speccode matches the product's current SKU is drawn as chosen and
				// reported to the listener during layout, so the caller learns the initial choice.
				if (productDetail.getProductSKU() != null && productDetail.getProductSKU().getSpeccode().equals(productSKUs.get(i).getSpeccode())) {
					radioButton.setBackgroundResource(R.drawable.bg_blue_2dp);
					radioButton.setTextColor(ContextCompat.getColor(this, R.color.white));
					radioButton.setChecked(true);
					skuChooseListener.doSKUChoose(radioButton, i, productDetail);
				} else {
					radioButton.setTextColor(ContextCompat.getColor(this, R.color.TC_gray0));
				}
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(CommonUtils.dip2px(context, 10), 0, 0, 0);
			radioButton.setLayoutParams(params);
			linear.addView(tvS[i]);
			productSKUs.get(i).getSpecname();
			final int skuIndex = i;
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					// When the product as a whole has stock 0, every tap is ignored.
					if (productDetail.getStock() == 0) {
						NBSEventTraceEngine.onClickEventExit();
						return;
					} else {
						// Resets all buttons first, then highlights the tapped one only if its
						// stock is positive or -1. The listener is told about the tap either way.
						cleanSKUChoose(tvS, productSKUs);
						if (productSKUs.get(skuIndex).getStock()>0||productSKUs.get(skuIndex).getStock()==-1) {
							view.setBackgroundResource(R.drawable.bg_blue_2dp);
							((RadioButton) view).setTextColor(getResources().getColor(R.color.white));
							((RadioButton) view).setChecked(true);
						}
						skuChooseListener.doSKUChoose(((RadioButton) view), skuIndex, productDetail);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// Example: with a 1000px budget and buttons 400, 400 and 300 wide, spacing goes 600,
			// 200, then -100, so the third button overflows.
			spacing = getRightSpacing(spacing, productSKUs.get(i).getSpecname());
			if (spacing <= 0) {
				// If the row already held other buttons, the overflowing one moves to a new row,
				// and the new row's budget is what remains after it (700 in the example).
				if (linear.getChildCount() > 1) {
					linear.removeView(tvS[i]);
					int screenWidth = CommonUtils.getScreenSize(context)[0];
					rl_hot_content.addView(linear);
					linear = new LinearLayout(context);
					linear.setOrientation(LinearLayout.HORIZONTAL);
					FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					params1.setMargins(0, 0, 0, CommonUtils.dip2px(context, 10));
					linear.setLayoutParams(params1);
					linear.addView(tvS[i]);
					spacing = CommonUtils.getScreenSize(context)[0] - CommonUtils.dip2px(context, 10 + 10);

					spacing = getRightSpacing(spacing, productSKUs.get(i).getSpecname());
					// The last SKU's row must be added here, because no later pass will add it.
					if (i == productSKUs.size() - 1) {
						rl_hot_content.addView(linear);
					}

				} else {
					// The overflowing button was alone, so it keeps this row by itself and a new
					// empty row is started; it is added only once a later button goes in.
					spacing = CommonUtils.getScreenSize(context)[0] - CommonUtils.dip2px(context, 10 + 10);
					rl_hot_content.addView(linear);
					linear = new LinearLayout(context);
					linear.setOrientation(LinearLayout.HORIZONTAL);
					FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					params1.setMargins(0, 0, 0, CommonUtils.dip2px(context, 10));
					linear.setLayoutParams(params1);
				}

			} else {
				// Without an overflow, a row is added only after the last SKU. Earlier rows are
				// added when they overflow.
				if (i == productSKUs.size() - 1) {
					rl_hot_content.addView(linear);
				}
			}

		}

		return rl_hot_content.getChildCount();

	}

	/**
	 * Shows the corner discount label with its text only when discountflag is 1.
	 */
	private void setDiscountInfo(ProductSKU productSKU, CornerLabelView discountLabel) {
		if (productSKU.getDiscountflag() == 1) {
			discountLabel.setVisibility(View.VISIBLE);
			discountLabel.setText1(productSKU.getDiscountlabel());
		} else {
			discountLabel.setVisibility(View.GONE);
		}

	}

	/**
	 * Width left in the row after the given text and its button extras.
	 */
	private int getRightSpacing(int width, String text) {
		int spacing = (int) (width - getTextWidth(text));
		return spacing;
	}

	/**
	 * Measures the text at 14dp and adds 30dp, which equals the button's 10dp left and right
	 * padding plus its 10dp left margin.
	 */
	private float getTextWidth(String str) {        //获取字符长度
		Rect rect = new Rect();
		Paint paint = new Paint();
		paint.setTextSize(CommonUtils.dip2px(this, 14));
		paint.getTextBounds(str, 0, str.length(), rect);
		LogUtil.print("字符串:" + str + ";字符串长度" + rect.width());
		return rect.width() + CommonUtils.dip2px(this, 30);
	}

	/**
	 * Unchecks every SKU button. Stock of zero or below, other than -1, turns a button grey and
	 * unclickable; all other buttons return to the grey outline and become clickable.
	 */
	private void cleanSKUChoose(View[] radioS, List<ProductSKU> productSKUs) {
		for (int i = 0; i < radioS.length; i++) {
			RadioButton radioButton = (RadioButton) tvS[i]
					.findViewById(R.id.radio_button);
			radioButton.setChecked(false);
			if (productSKUs.get(i).getStock() <=0&&productSKUs.get(i).getStock()!=-1) {
				radioButton.setBackgroundResource(R.drawable.bg_no_stock);
				radioButton.setTextColor(getResources().getColor(R.color.TC_gray4));
				radioButton.setClickable(false);
			}else {
				radioButton.setBackgroundResource(R.drawable.bg_grayline_2dp);
				radioButton.setTextColor(getResources().getColor(R.color.TC_gray0));
				radioButton.setClickable(true);
			}
		}
	}


	/**
	 * Stopping the timer here keeps it from posting banner ticks after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/** Asks for the cart's code and count (reply 256), for the cart badge. */
	protected void getShopCartInfo() {
		// The body {"kind":0} is sent as "content", and the reply comes back to this activity
		// under code 256.
		BeanRequest<ShopCartBean, DefaultXiaoCunServerError> request = new BeanRequest<>(this,
				Constant.SHOP_CART_INFO, this, ShopCartBean.class);
		request.setParam("content", "{\"kind\":0}");
		addRequestQueue(request, 256, false);
	}

	/** Reply 256: the cart's code and count kept in SP (cart_code, cart_num); the cart, or null. */
	protected ShopCart keepCart(Object data) {
		ShopCartBean bean = (ShopCartBean) data;
		if (bean == null || bean.getCart() == null) {
			return null;
		}
		// addToCart and openCart both read the cart code stored here, so a new code from the
		// server replaces it for later requests.
		SPUtil.saveToSP(this, SPUtil.CART_CODE, bean.getCart().getCartcode());
		SPUtil.saveToSP(this, SPUtil.CART_NUM, bean.getCart().getNumber());
		return bean.getCart();
	}

	/** Opens the cart kept under cart_code. */
	protected void openCart() {
		Intent intent = new Intent(this, ShoppingCartOrderActivity.class);
		intent.putExtra("cartcode", SPUtil.getString(this, SPUtil.CART_CODE));
		startActivity(intent);
		doStartAnim();
	}

	/** Reply 257 of addToCart: the server's refusal, or the cart badge asked for again. */
	protected void onAddedToCart(JsonElement data) {
		JsonObject json = data.getAsJsonObject();
		// Only a present, non-zero ret_code counts as a refusal; a reply without ret_code is
		// treated as success.
		if (json.has("ret_code") && json.get("ret_code").getAsInt() != 0) {
			showToast(json.get("err_msg").getAsString());
		} else {
			showToast("已加入购物车");
			// Requests the cart info again so the badge count reflects the item just added.
			getShopCartInfo();
		}
	}

	/** Reply 262 of "buy now": the order screen with the order the server created. */
	protected void toOrder(JsonElement data) {
		JsonObject json = data.getAsJsonObject();
		// The presence of "result" marks success. The order is handed on as a JSON string, and
		// anything else shows the server's err_msg.
		if (json.has("result")) {
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("result", json.get("result").getAsJsonObject().toString());
			startActivity(intent);
			doStartAnim();
		} else {
			showToast(json.get("err_msg").getAsString());
		}
	}

	/** Asks before calling the store's phone. */
	protected void showCallDialog() {
		// The number comes from stored preferences, and dialling happens only when the user
		// confirms.
		final String phone = SPUtil.getString(this, SPUtil.LIFE_PHONE);
		DialogUtils.createTipDialog(this, getString(R.string.tip), "确认拨打" + phone + "吗？", new DialogUtils.DialogOklListenrer() {
			@Override
			public void onOk() {
				PhoneServerUtil.call(context, phone);
			}
		}).show();
	}

	/**
	 * Does nothing for a null product. Otherwise it sends {cartcode, product:[{productcode, kind,
	 * productitem:{speccode, number}}]} built from the product's chosen SKU, so getProductSKU must
	 * be set. The reply goes to apiCallBack.
	 */
	protected void addToCart(ProductDetailEntity mProductDetail, Context context, AbstractRequest.ApiCallBack apiCallBack) throws JSONException {
		if (mProductDetail != null) {
			JSONObject json = new JSONObject();
			json.put("cartcode", SPUtil.getString(this, "cart_code"));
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
			// Queued under code 257, the code onAddedToCart handles.
			addRequestQueue(request, 257);
		}
	}
}
