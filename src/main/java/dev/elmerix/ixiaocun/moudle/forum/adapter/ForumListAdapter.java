/*
 * Feeds a list view with forum post rows and picks one of two row layouts per post by its picture
 * count. Posts with three or more pictures get the multi-picture layout with up to three
 * thumbnails, and all others get the single-picture layout. getItemViewType picks the type,
 * getView inflates or reuses a row and its view holder, and setLvView fills that holder with
 * title, author, time, counts and images, shading posts already read. The data list is stored by
 * reference and swapped through setDatas, which redraws the list. A static listener fades in an
 * image only the first time its URI finishes loading.
 */
package dev.elmerix.ixiaocun.moudle.forum.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.moudle.forum.domain.ForumList;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.widget.img.GlideImageView;

import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ForumListAdapter extends BaseAdapter {

	private List<ForumList> datas;
	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Row type constants must be 0 and 1, because an adapter's view types have to lie in the range
	 * from 0 up to getViewTypeCount() - 1.
	 */
	private final int LESSPIC = 0;
	private final int MOREPIC = 1;
	private int[] layoutTypes = new int[] { LESSPIC, MOREPIC };

	/**
	 * Callback receiving an int and a View; it is only stored by setReTryLikeClick.
	 */
	public interface ReTryLikeClick {
		public void onClickOnItem(int strId, View imgFail);
	}

	private ReTryLikeClick tryClick;
	private DisplayImageOptions contentImageOptions;
	private ImageLoadingListenerImpl imgLoadListener;

	public ForumListAdapter(List<ForumList> datas, Context context) {
		this.datas = datas;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// Empty URIs and failed loads both show the pic_fail drawable, and results are cached in
		// memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		contentImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_fail)
				.showImageOnFail(R.drawable.pic_fail)
				.showImageOnFail(R.drawable.pic_fail).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imgLoadListener = new ImageLoadingListenerImpl();
	}

	public void setReTryLikeClick(ReTryLikeClick tryClick) {
		this.tryClick = tryClick;
	}

	/**
	 * Replaces the list reference, not its contents, then notifies the list view so it queries
	 * getCount and getView again.
	 */
	public void setDatas(List<ForumList> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, both at construction and after setDatas.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 2. The list view keeps a recycling pool per type, so a convertView handed to
		// getView always comes from a row of the same type.
		return layoutTypes.length;
	}

	@Override
	public int getItemViewType(int position) {
		ForumList forumList = datas.get(position);
		// A null list or 0–2 pictures gives LESSPIC, while 3 or more gives MOREPIC. For example, 2
		// pictures gives LESSPIC and 5 gives MOREPIC.
		if (forumList.getPic()!=null&&forumList.getPic().size() >= 3) {
			return MOREPIC;
		} else {
			return LESSPIC;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = this.getItemViewType(position);
		ForumList forumList = datas.get(position);
		// The item is replaced by the result of ObjectIsEmpty.isEmpty, cast back to ForumList.
		// Title, user and counts are read from this result, while pictures are read from datas
		// directly.
		forumList = (ForumList) ObjectIsEmpty.isEmpty(forumList, Message.class);
		LESSPICHolder lesspicHolder = null;
		MOREPICHolder morepicHolder = null;
		// getItemViewType only returns 0 or 1, so this branch always runs and the final return of
		// null is not reached.
		if (type >= 0) {
			// Each new row stores its holder as the view tag, so a recycled row skips the
			// findViewById lookups.
			if (convertView == null) {
				switch (type) {
				case LESSPIC:
					convertView = mInflater.inflate(
							R.layout.item_forum_list_lesspic, null);
					lesspicHolder = new LESSPICHolder(convertView);
					convertView.setTag(lesspicHolder);
					break;
				case MOREPIC:
					convertView = mInflater.inflate(
							R.layout.item_forum_list_morepic, null);
					morepicHolder = new MOREPICHolder(convertView);
					convertView.setTag(morepicHolder);
					break;
				default:
					break;
				}
			} else {
				// The tag's holder class matches the type, because recycled views come from that
				// type's pool.
				switch (type) {
				case LESSPIC:
					lesspicHolder = (LESSPICHolder) convertView.getTag();
					break;
				case MOREPIC:
					morepicHolder = (MOREPICHolder) convertView.getTag();
					break;
				default:
					break;
				}
			}
			// Exactly one of the two holders is non-null here, the one that matches type.
			setLvView(position, morepicHolder, lesspicHolder, type, forumList);
			return convertView;
		}
		return null;

	}

	/**
	 * Copies the type-specific views out of whichever holder is set and applies the read shading
	 * and pictures. It then fills the fields both layouts share.
	 */
	private void setLvView(int position, MOREPICHolder morepicHolder,
			LESSPICHolder lesspicHolder, int type, ForumList forumList) {
		TextView titleTv = null, nameTv = null, commonTv = null, focusTv = null, timeTv = null;
		GlideImageView img1 = null, img2 = null, img3 = null;
		RelativeLayout rl_forum_list_main=null;
		LinearLayout linear_forum_list_main=null;
		TextView tagTv;
		switch (type) {
		case LESSPIC:
			titleTv = lesspicHolder.titleTv;
			nameTv = lesspicHolder.nameTv;
			tagTv = lesspicHolder.tagTv;
			commonTv = lesspicHolder.commonTv;
			focusTv = lesspicHolder.focusTv;
			timeTv = lesspicHolder.timeTv;
			linear_forum_list_main = lesspicHolder.linear_forum_list_main;
			tagTv.setVisibility(View.GONE);
			// Read posts get the bg background and the TC_gray1 title colour. Unread posts get a
			// white background and TC_gray0. Both branches set both values, because a recycled row
			// may still carry the other state.
			if (forumList.isRead()) {
				linear_forum_list_main.setBackgroundColor(context.getResources().getColor(R.color.bg));
				titleTv.setTextColor(context.getResources().getColor(R.color.TC_gray1));
			} else {
				titleTv.setTextColor(context.getResources().getColor(R.color.TC_gray0));
				linear_forum_list_main.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			// Visibility is set in both branches for the same recycling reason. With 1 or 2
			// pictures, the first picture's URL gets the "-middle" suffix.
			if (datas.get(position).getPic()==null||datas.get(position).getPic().size()==0){
				lesspicHolder.picIv.setVisibility(View.GONE);
			}else{
				lesspicHolder.picIv.setVisibility(View.VISIBLE);
				lesspicHolder.picIv
				.setImageUrl(datas.get(position).getPic().get(0).getUrl()+"-middle");
			}
			break;
		case MOREPIC:
			titleTv = morepicHolder.titleTv;
			nameTv = morepicHolder.nameTv;
			tagTv = morepicHolder.tagTv;
			commonTv = morepicHolder.commonTv;
			focusTv = morepicHolder.focusTv;
			timeTv = morepicHolder.timeTv;
			img1 = morepicHolder.img1;
			img2 = morepicHolder.img2;
			img3 = morepicHolder.img3;
			rl_forum_list_main=morepicHolder.rl_forum_list_main;
			if (forumList.isRead()) {
				rl_forum_list_main.setBackgroundColor(context.getResources().getColor(R.color.bg));
				titleTv.setTextColor(context.getResources().getColor(R.color.TC_gray1));
			} else {
				titleTv.setTextColor(context.getResources().getColor(R.color.TC_gray0));
				rl_forum_list_main.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			// Only multi-picture rows show the tag, with the "多图" label in red on the
			// bg_tag_morepic background.
			tagTv.setVisibility(View.VISIBLE);
			tagTv.setBackgroundResource(R.drawable.bg_tag_morepic);
			tagTv.setText("多图");
			tagTv.setTextColor(Color.parseColor("#FC5454"));
			// The loop stops at the smaller of the picture count and 3. Since this type implies at
			// least 3 pictures, all three views are refreshed. For example, 5 pictures fill
			// img1–img3 with pictures 0–2.
			GlideImageView[] ivs = new GlideImageView[] { img1, img2, img3 };
			for (int i = 0; i < datas.get(position).getPic().size()
					&& i < ivs.length; i++) {
				ivs[i].setImageUrl(datas.get(position).getPic().get(i).getUrl()+"-middle");
			}
			break;
		}
		// These fields exist in both layouts. getUser() must be non-null here.
		titleTv.setText(forumList.getTitle());
		nameTv.setText(forumList.getUser().getNick_name());
		timeTv.setText(DateUtils.getDataFormatByStr(forumList.getPost_datetime()));
		// The comment and follow counts, kept as strings, are formatted into the forum_commen and
		// forum_focus string resources.
		commonTv.setText(context.getResources().getString(R.string.forum_commen, forumList.getComment_number()));
		focusTv.setText(context.getResources().getString(R.string.forum_focus, forumList.getFollow_number()));
	}

	/**
	 * Caches the single-picture row's views so binding needs no lookups.
	 */
	private class LESSPICHolder {
		public TextView titleTv, nameTv, tagTv, 
				timeTv, focusTv, commonTv;
		public GlideImageView picIv;
		public LinearLayout linear_forum_list_main;
		public LESSPICHolder(View convertView) {
			linear_forum_list_main=(LinearLayout) convertView
					.findViewById(R.id.linear_forum_list_main);
			titleTv = (TextView) convertView.findViewById(R.id.tv_forumlist_title);
			nameTv = (TextView) convertView.findViewById(R.id.tv_forumlist_name);
			tagTv = (TextView) convertView.findViewById(R.id.tv_forumlist_tag);
			commonTv = (TextView) convertView.findViewById(R.id.tv_forumlist_comment);
			focusTv = (TextView) convertView.findViewById(R.id.tv_forumlist_focus);
			timeTv = (TextView) convertView.findViewById(R.id.tv_forumlist_time);
			picIv = (GlideImageView) convertView.findViewById(R.id.iv_forumlist_pic);
		}
	}

	/**
	 * Caches the multi-picture row's views, including the three thumbnails.
	 */
	private class MOREPICHolder {
		public TextView titleTv, nameTv, tagTv, timeTv, 
				focusTv, commonTv;
		public GlideImageView img1, img2, img3;
		public LinearLayout picLinear;
		public RelativeLayout rl_forum_list_main;
		public MOREPICHolder(View convertView) {
			rl_forum_list_main=(RelativeLayout) convertView
					.findViewById(R.id.rl_forum_list_main);
			titleTv = (TextView) convertView.findViewById(R.id.tv_forumlist_title);
			nameTv = (TextView) convertView.findViewById(R.id.tv_forumlist_name);
			tagTv = (TextView) convertView.findViewById(R.id.tv_forumlist_tag);
			commonTv = (TextView) convertView.findViewById(R.id.tv_forumlist_comment);
			focusTv = (TextView) convertView.findViewById(R.id.tv_forumlist_focus);
			timeTv = (TextView) convertView.findViewById(R.id.tv_forumlist_time);
			picLinear = (LinearLayout) convertView.findViewById(R.id.linear_forumlist_img);
			img1 = (GlideImageView) convertView.findViewById(R.id.iv_forumlist_img1);
			img2 = (GlideImageView) convertView.findViewById(R.id.iv_forumlist_img2);
			img3 = (GlideImageView) convertView.findViewById(R.id.iv_forumlist_img3);
		}
	}

	/**
	 * Fades an image in on its first completed load per URI. The URI list is static, so it is
	 * shared by every instance and lasts for the process.
	 */
	public static class ImageLoadingListenerImpl extends
			SimpleImageLoadingListener {

		/**
		 * Each call on this list is synchronized, but contains scans it linearly and it only
		 * grows.
		 */
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// A 50 ms fade; URIs already in the list are displayed without animation.
					FadeInBitmapDisplayer.animate(imageView, 50);
					displayedImages.add(imageUri);
					System.out.println("===> loading " + imageUri);
				}
			}
		}
	}
}
