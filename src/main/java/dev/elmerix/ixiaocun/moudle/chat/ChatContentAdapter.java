/*
 * Renders a chat conversation from a list of RongIM Message objects in a ListView, using one of
 * nine row layouts chosen by message direction and content class. getItemViewType classifies each
 * message. getView then inflates or recycles the matching layout, keeps its child views in a
 * per-type holder stored as the view tag, and fills in time, text, picture, order or voice
 * content. It finishes with shared avatar, failure-icon and progress handling. Pictures load
 * through Universal Image Loader with the two option sets built in the constructor. Taps on the
 * failure icon go out through ReTryLikeClick, and received voice rows mark themselves listened
 * before playing.
 */
package dev.elmerix.ixiaocun.moudle.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.moudle.chat.domain.Extra;
import dev.elmerix.ixiaocun.moudle.chat.face.FaceConversionUtil;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DateUtils;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.ObjectIsEmpty;
import dev.elmerix.ixiaocun.util.rongchat.RongChatUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public class ChatContentAdapter extends BaseAdapter {

	/**
	 * View-type codes returned by getItemViewType; ListView requires each to lie in
	 * 0..getViewTypeCount()-1, so adding a type means extending layoutTypes as well.
	 */
	private final int SENDTEXT = 0;
	private final int RECEIVETEXT = 1;
	private final int SENDIMG = 2;
	private final int RECEIVEIMG = 3;
	private final int SENDORDER = 4;
	private final int RECEIVEORDER = 5;
	private final int SENDVOICE = 6;
	private final int RECEICEVOICE = 7;
	private final int UNKNOW = 8;

	private LayoutInflater mInflater;
	private DisplayImageOptions avartImageOptions;
	private DisplayImageOptions contentImageOptions;
	/**
	 * Only its length is used, as the view-type count, so it must hold one entry per type code
	 * above (nine here).
	 */
	private int[] layoutTypes = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
	/**
	 * Backing list for every lookup by position, including the voice click handler at tap time, so
	 * replacing it through setDatas changes what a pending click reads.
	 */
	private List<Message> datas;
	private Context context;
	/**
	 * Optional retry callback; the failure-icon handler checks it for null before calling it.
	 */
	private ReTryLikeClick tryClick;

	public ChatContentAdapter(List<Message> datas, Context context) {
		this.datas = datas;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// In this builder chain the later cacheInMemory(false) overrides the earlier true, so
		// avatars are cached on disk only. RGB_565 uses two bytes per pixel instead of four,
		// EXACTLY scales the bitmap to the target view, and the corner radius is 28 dp converted
		// to pixels for the device.
		this.avartImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pho_boy)
				.showImageOnFail(R.drawable.pho_boy).cacheInMemory(true)
				.showImageOnFail(R.drawable.pho_boy).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(CommonUtils.dip2px(context, 28)))
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same settings as the avatar options but without rounding, and with pic_fail as both the
		// empty-URI and the failure placeholder.
		this.contentImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic_fail)
				.showImageOnFail(R.drawable.pic_fail).cacheInMemory(true)
				.showImageOnFail(R.drawable.pic_fail).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setReTryLikeClick(ReTryLikeClick tryClick) {
		this.tryClick = tryClick;
	}

	/**
	 * Swaps the whole list and asks the ListView to rebind every visible row against it.
	 */
	public void setDatas(List<Message> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever messages are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 9, matching the nine type codes 0 to 8.
		return layoutTypes.length;
	}

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when the direction is neither SEND nor RECEIVE; getView then returns null for
		// that row instead of inflating anything.
		int type = -1;
		Message message = datas.get(position);
		// Compares the enum constant's name as a string, so only the exact names SEND and RECEIVE
		// reach the two branches.
		if ("SEND".equals(message.getMessageDirection().name())) {
			if (message.getContent() instanceof TextMessage)
				type = SENDTEXT;
			else if (message.getContent() instanceof ImageMessage)
				type = SENDIMG;
			else if (message.getContent() instanceof RichContentMessage)
				type = SENDORDER;
			else if (message.getContent() instanceof VoiceMessage)
				type = SENDVOICE;
			else
				type = UNKNOW;
		} else if ("RECEIVE".equals(message.getMessageDirection().name())) {
			// A received text whose JSON extra has isImage equal to "image" is classified as a
			// picture. getView's RECEIVEIMG branch then treats the text body as the image address.
			if (message.getContent() instanceof TextMessage) {
				Gson gson = new Gson();
				String extras = ((TextMessage) message.getContent())
						.getExtra();
				// 判断是否是图片聊天，isImage为"image"时按图片显示，否则直接显示文本信息
				Extra extra = gson.fromJson(extras, Extra.class);
				// Gson returns null for a null or empty extra, so plain texts without extra fall
				// through to RECEIVETEXT.
				if (null != extra && !TextUtils.isEmpty(extra.getIsImage())
						&& "image".equals(extra.getIsImage()))
					type = RECEIVEIMG;
				else
					type = RECEIVETEXT;
			} else if (message.getContent() instanceof ImageMessage)
				type = RECEIVEIMG;
			else if (message.getContent() instanceof RichContentMessage)
				type = RECEIVEORDER;
			else if (message.getContent() instanceof VoiceMessage)
				type = RECEICEVOICE;
			else
				type = UNKNOW;
		}
		return type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only the holder for this row's type gets assigned; the rest stay null and are not read
		// in this call.
		SendTextHolder mSendTextHolder = null;
		ReceiveTextHolder mReceiveTextHolder = null;
		SendImgHolder mSendImgHolder = null;
		ReceiveImgHolder mReceiveImgHolder = null;
		SendOrderHolder mSendOrderHolder = null;
		ReceiveOrderHolder mReceiveOrderHolder = null;
		SendVoiceHolder mSendVoiceHolder = null;
		ReceiveVoiceHolder mReceiveVoiceHolder = null;
		UnKnowHolder mUnKnowHolder = null;

		int type = getItemViewType(position);
		Message message = datas.get(position);
		message = (Message) ObjectIsEmpty.isEmpty(message, Message.class);
		if (type < 0)
			return null;
		// A new row is inflated without a parent and its holder is stored as the tag. ListView
		// only passes back a recycled view that had the same view type, which is why each cast in
		// the else branch matches.
		if (convertView == null) {
			switch (type) {
			case SENDTEXT:
				convertView = mInflater.inflate(R.layout.item_chat_sendtext,
						null);
				mSendTextHolder = new SendTextHolder(convertView);
				convertView.setTag(mSendTextHolder);
				break;
			case RECEIVETEXT:
				convertView = mInflater.inflate(R.layout.item_chat_receivetext,
						null);
				mReceiveTextHolder = new ReceiveTextHolder(convertView);
				convertView.setTag(mReceiveTextHolder);
				break;
			case SENDIMG:
				convertView = mInflater.inflate(R.layout.item_chat_sendimg,
						null);
				mSendImgHolder = new SendImgHolder(convertView);
				convertView.setTag(mSendImgHolder);
				break;
			case RECEIVEIMG:
				convertView = mInflater.inflate(R.layout.item_chat_receiveimg,
						null);
				mReceiveImgHolder = new ReceiveImgHolder(convertView);
				convertView.setTag(mReceiveImgHolder);
				break;
			case SENDORDER:
				convertView = mInflater.inflate(R.layout.item_chat_sendorder,
						null);
				mSendOrderHolder = new SendOrderHolder(convertView);
				convertView.setTag(mSendOrderHolder);
				break;
			case RECEIVEORDER:
				convertView = mInflater.inflate(R.layout.item_chat_receiveorder,
						null);
				mReceiveOrderHolder = new ReceiveOrderHolder(convertView);
				convertView.setTag(mReceiveOrderHolder);
				break;
			case SENDVOICE:
				convertView = mInflater.inflate(R.layout.item_chat_sendvoice,
						null);
				mSendVoiceHolder = new SendVoiceHolder(convertView);
				convertView.setTag(mSendVoiceHolder);
				break;
			case RECEICEVOICE:
				convertView = mInflater.inflate(R.layout.item_chat_receivevoice,
						null);
				mReceiveVoiceHolder = new ReceiveVoiceHolder(convertView);
				convertView.setTag(mReceiveVoiceHolder);
				break;
			case UNKNOW:
				convertView = mInflater.inflate(R.layout.item_chat_unknow,
						null);
				mUnKnowHolder = new UnKnowHolder(convertView);
				convertView.setTag(mUnKnowHolder);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case SENDTEXT:
				mSendTextHolder = (SendTextHolder) convertView.getTag();
				break;
			case RECEIVETEXT:
				mReceiveTextHolder = (ReceiveTextHolder) convertView.getTag();
				break;
			case SENDIMG:
				mSendImgHolder = (SendImgHolder) convertView.getTag();
				break;
			case RECEIVEIMG:
				mReceiveImgHolder = (ReceiveImgHolder) convertView.getTag();
				break;
			case SENDORDER:
				mSendOrderHolder = (SendOrderHolder) convertView.getTag();
				break;
			case RECEIVEORDER:
				mReceiveOrderHolder = (ReceiveOrderHolder) convertView.getTag();
				break;
			case SENDVOICE:
				mSendVoiceHolder = (SendVoiceHolder) convertView.getTag();
				break;
			case RECEICEVOICE:
				mReceiveVoiceHolder = (ReceiveVoiceHolder) convertView
						.getTag();
				break;
			case UNKNOW:
				mUnKnowHolder = (UnKnowHolder) convertView
						.getTag();
				break;
			default:
				break;
			}

		}

		// Set only by the sent text, picture and order rows; the shared blocks after the switch
		// skip nulls, so other rows show no progress bar or failure icon.
		ProgressBar progress = null;
		ImageView failIv = null;
		ImageView avartIv = null;

		switch (type) {
		// 发送文本消息
		case SENDTEXT:
			progress = mSendTextHolder.pg_chatContent;
			failIv = mSendTextHolder.failIv;
			avartIv = mSendTextHolder.avartIv;
			// The displayed time comes from the received timestamp, formatted by DateUtils, for
			// every row type.
			mSendTextHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");
			// FaceConversionUtil turns emoji markers in the text into a SpannableString. Appending
			// "" makes a null body render as the text "null" instead of passing null.
			SpannableString sendContentStr = FaceConversionUtil.getInstace()
					.getExpressionString(
							context,
							((TextMessage) message.getContent()).getContent()
									+ "");
			mSendTextHolder.contentTv.setText(sendContentStr);
			break;
		// 接收文本消息
		case RECEIVETEXT:
			avartIv = mReceiveTextHolder.avartIv;
			mReceiveTextHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");
			Gson gson = new Gson();
			String extras = ((TextMessage) message.getContent())
					.getExtra();
			Extra extra = gson.fromJson(extras, Extra.class);
			SpannableString receiveContentStr = FaceConversionUtil.getInstace()
					.getExpressionString(
							context,
							((TextMessage) message.getContent()).getContent()
									+ "");
			mReceiveTextHolder.contentTv.setText(receiveContentStr);
			// Logs the raw text of each received message every time its row is bound.
			LogUtil.d("消息:"
					+ ((TextMessage) message.getContent()).getContent()
							.toString() + "");
			break;
		// 发送图片信息
		case SENDIMG:
			progress = mSendImgHolder.pg_chatContent;
			failIv = mSendImgHolder.failIv;
			avartIv = mSendImgHolder.avartIv;
			mSendImgHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");

			// A sent picture without a remote URI shows pic_fail directly rather than asking the
			// loader to fetch anything.
			if (((ImageMessage) message.getContent()).getRemoteUri() != null)
				ImageLoader
						.getInstance()
						.displayImage(
								((ImageMessage) message.getContent())
										.getRemoteUri().toString(),
								mSendImgHolder.contentIv, contentImageOptions);
			else
				mSendImgHolder.contentIv.setImageResource(R.drawable.pic_fail);
			break;
		// 接收图片消息
		case RECEIVEIMG:
			avartIv = mReceiveImgHolder.avartIv;
			mReceiveImgHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");

			// 文本形式的图片消息，内容即为图片地址
			if (message.getContent() instanceof TextMessage) {
					ImageLoader.getInstance().displayImage(
							((TextMessage) message.getContent()).getContent(),
							mReceiveImgHolder.contentIv, contentImageOptions);
			} else {
				// Real ImageMessage content loads from its remote URI with the content image
				// options.
				ImageLoader
						.getInstance()
						.displayImage(
								((ImageMessage) message.getContent())
										.getRemoteUri().toString(),
								mReceiveImgHolder.contentIv, contentImageOptions);

			}

			break;
		// 发送订单消息
		case SENDORDER:
			progress = mSendOrderHolder.pg_chatContent;
			failIv = mSendOrderHolder.failIv;
			avartIv = mSendOrderHolder.avartIv;

			mSendOrderHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");
			// The order picture comes from the rich message's image URL. Title and description
			// come from its JSON extra instead.
			RichContentMessage sendOrderMessage = ((RichContentMessage) message
					.getContent());
			ImageLoader.getInstance().displayImage(
					sendOrderMessage.getImgUrl(), mSendOrderHolder.contentIv,
					contentImageOptions);
			Gson sendGson = new Gson();
			String sendExtras = ((RichContentMessage) sendOrderMessage)
					.getExtra();
			Extra sendExtra = sendGson.fromJson(sendExtras, Extra.class);
			if (null != sendExtra) {
				String sendContent = sendExtra.getDescription();
				// HTML line breaks in the description become real newlines; for example "Order
				// 12<br/>Paid" displays on two lines as "Order 12" and "Paid".
				if (sendContent.indexOf("<br/>") >= 0)
					sendContent = sendContent.replace("<br/>", "\n");
				mSendOrderHolder.contentTv.setText(sendContent);
				mSendOrderHolder.titleTv.setText(sendExtra.getTitle());
			}
			break;
		// 接收订单消息
		case RECEIVEORDER:
			avartIv = mReceiveOrderHolder.avartIv;
			mReceiveOrderHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");
			RichContentMessage receiveOrderMessage = ((RichContentMessage) message
					.getContent());
			ImageLoader.getInstance().displayImage(
					receiveOrderMessage.getImgUrl(),
					mReceiveOrderHolder.contentIv, contentImageOptions);
			Gson receiveGson = new Gson();
			String receiveExtras = ((RichContentMessage) receiveOrderMessage)
					.getExtra();
			Extra receiveExtra = receiveGson
					.fromJson(receiveExtras, Extra.class);
			if (null != receiveExtra) {
				String receiveContent = receiveExtra.getDescription();
				if (receiveContent.indexOf("<br/>") >= 0)
					receiveContent = receiveContent.replace("<br/>", "\n");
				mReceiveOrderHolder.contentTv.setText(receiveContent);
				mReceiveOrderHolder.titleTv.setText(receiveExtra.getTitle());
			}
			break;
		// 发送语音消息
		case SENDVOICE:
			avartIv = mSendVoiceHolder.avartIv;
			mSendVoiceHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");
			// Final so the click listener below can capture it; the listener is replaced on each
			// bind, so a recycled row plays its current message.
			final VoiceMessage voiceMessage = (VoiceMessage) message
					.getContent();
			// Shows the duration followed by two apostrophes, e.g. a duration of 5 becomes 5''.
			mSendVoiceHolder.contentTv.setText(voiceMessage.getDuration()
					+ "''");
			mSendVoiceHolder.contentTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A message with no local audio URI ignores the tap.
					if (null == voiceMessage.getUri())
						return;
					RongChatUtil.getInstance()
							.playAmr(context, voiceMessage.getUri());
				}
			});
			break;
		// 接收语音消息
		case RECEICEVOICE:
			avartIv = mReceiveVoiceHolder.avartIv;
			mReceiveVoiceHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");
			final VoiceMessage voiceMessage1 = (VoiceMessage) message
					.getContent();
			// The unread dot shows until the received status reports the voice as listened.
			mReceiveVoiceHolder.unRead_chat_voice
					.setVisibility(message.getReceivedStatus().isListened() ? View.GONE
							: View.VISIBLE);
			mReceiveVoiceHolder.contentTv.setText(voiceMessage1.getDuration()
					+ "''");
			mReceiveVoiceHolder.contentTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the message from datas again at tap time instead of using
					// voiceMessage1, so it acts on whatever occupies this position when tapped.
					if (null == ((VoiceMessage) datas.get(position)
							.getContent()).getUri())
						return;
					Message msg = datas.get(position);
					Message.ReceivedStatus receivedStatus = msg.getReceivedStatus();
					// Marks the message listened in memory and rebinds the list, so the unread dot
					// disappears before the server call returns.
					receivedStatus.setListened();
					notifyDataSetChanged();
					final Uri uri = ((VoiceMessage) datas.get(position).getContent()).getUri();
					// Stores the listened flag through RongIMClient. Playback starts only in
					// onSuccess, and onError does nothing, so on failure the audio stays silent
					// while the local flag remains set.
					RongIMClient.getInstance().setMessageReceivedStatus(msg.getMessageId(), receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
						@Override
                        public void onSuccess(Boolean aBoolean) {
							RongChatUtil.getInstance().playAmr(context, uri);
						}
						@Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

						}
					});

				}
			});

			break;
		// 未知消息
		case UNKNOW:
			// Unknown content gets no avatar load; only its time is filled in.
			avartIv = null;
			mUnKnowHolder.timeTv.setText(DateUtils.getDataFormat(message.getReceivedTime()) + "");
			break;
		default:
			break;
		}

		// 设置聊天头像
		if (null != avartIv)
			ImageLoader.getInstance().displayImage(
					RongChatUtil.getInstance().getUserInfo(
							message.getContent()).getPortraitUri()
							+ "-small", avartIv, avartImageOptions);

		// 发送失败显示，信息状态
		if (null != failIv) {
			// The failure icon shows when the send status is null or FAILED and hides otherwise,
			// which also resets it on recycled rows.
			failIv.setVisibility((null == message.getSentStatus() || message
					.getSentStatus().equals(Message.SentStatus.FAILED)) ? View.VISIBLE
					: View.GONE);
			// Forwards the row position and the tapped icon to the retry callback when one is
			// registered.
			failIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != tryClick)
						tryClick.onClickOnItem(position, v);

				}
			});
		}
		// 正在发消息
		if (null != progress) {
			// The spinner shows while the send status is null or SENDING; a null status therefore
			// shows both the spinner and the failure icon.
			progress.setVisibility((null == message.getSentStatus() || message
					.getSentStatus().equals(Message.SentStatus.SENDING)) ? View.VISIBLE
					: View.GONE);
		}

		return convertView;
	}

	/**
	 * Receives retry taps from a row's failure icon, with the row position and the tapped view.
	 */
	public interface ReTryLikeClick {
		void onClickOnItem(int position, View v);
	}

	/**
	 * Child views of a sent-text row, looked up once so recycled rows skip findViewById. The time,
	 * avatar, failure and progress ids are shared with the other sent layouts.
	 */
	private class SendTextHolder {
		public TextView timeTv;
		public TextView contentTv;
		public ImageView avartIv;
		public ImageView failIv;
		public ProgressBar pg_chatContent;

		public SendTextHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			contentTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_content);
			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
			failIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_fail);
			pg_chatContent = (ProgressBar) convertView
					.findViewById(R.id.pg_chatContent);
		}
	}

	/**
	 * Child views of a received-text row: time, text and avatar only, with no send-status views.
	 */
	private class ReceiveTextHolder {
		public TextView timeTv;
		public TextView contentTv;
		public ImageView avartIv;

		public ReceiveTextHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			contentTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_content);
			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
		}
	}

	/**
	 * Child views of a sent-picture row; the picture itself is an ImageView under the same content
	 * id used for text in the text layouts.
	 */
	private class SendImgHolder {
		public TextView timeTv;
		public ImageView contentIv;
		public ImageView avartIv;
		public ImageView failIv;
		public ProgressBar pg_chatContent;

		public SendImgHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			contentIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_content);
			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
			failIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_fail);
			pg_chatContent = (ProgressBar) convertView
					.findViewById(R.id.pg_chatContent);
		}
	}

	/**
	 * Child views of a received-picture row, used both for ImageMessage content and for text
	 * messages flagged as images.
	 */
	private class ReceiveImgHolder {
		public TextView timeTv;
		public ImageView contentIv;
		public ImageView avartIv;

		public ReceiveImgHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			contentIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_content);
			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
		}
	}

	/**
	 * Child views of a sent-order row, which adds a title, description and order picture to the
	 * shared time, avatar, failure and progress views.
	 */
	private class SendOrderHolder {
		public TextView timeTv;
		public TextView titleTv;
		public TextView contentTv;
		public ImageView contentIv;
		public ImageView avartIv;
		public ImageView failIv;
		public ProgressBar pg_chatContent;

		public SendOrderHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			titleTv = (TextView) convertView
					.findViewById(R.id.tv_chat_order_title);
			contentTv = (TextView) convertView
					.findViewById(R.id.tv_chat_order_content);
			contentIv = (ImageView) convertView
					.findViewById(R.id.iv_chat_order_img);

			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
			failIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_fail);
			pg_chatContent = (ProgressBar) convertView
					.findViewById(R.id.pg_chatContent);
		}
	}

	/**
	 * Child views of a received-order row; same order fields as the sent holder but without
	 * send-status views.
	 */
	private class ReceiveOrderHolder {
		public TextView timeTv;
		public TextView titleTv;
		public TextView contentTv;
		public ImageView contentIv;
		public ImageView avartIv;

		public ReceiveOrderHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			titleTv = (TextView) convertView
					.findViewById(R.id.tv_chat_order_title);
			contentTv = (TextView) convertView
					.findViewById(R.id.tv_chat_order_content);
			contentIv = (ImageView) convertView
					.findViewById(R.id.iv_chat_order_img);
			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
		}
	}

	/**
	 * Child views of a sent-voice row; contentTv shows the duration and acts as the play button.
	 */
	private class SendVoiceHolder {
		public TextView timeTv;
		public TextView contentTv;
		public ImageView avartIv;

		public SendVoiceHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			contentTv = (TextView) convertView
					.findViewById(R.id.tv_chat_voice_content);
			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
		}
	}

	/**
	 * Child views of a received-voice row; unRead_chat_voice is a plain View toggled by the
	 * listened status.
	 */
	private class ReceiveVoiceHolder {
		public TextView timeTv;
		public TextView contentTv;
		public ImageView avartIv;
		public View unRead_chat_voice;

		public ReceiveVoiceHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			contentTv = (TextView) convertView
					.findViewById(R.id.tv_chat_voice_content);
			avartIv = (ImageView) convertView
					.findViewById(R.id.iv_chatContent_avart);
			unRead_chat_voice = convertView
					.findViewById(R.id.unRead_chat_voice);
		}
	}
	
	/**
	 * Child views of the fallback row for unrecognised content; getView only fills its time.
	 */
	private class UnKnowHolder {
		public TextView timeTv;
		public TextView contentTv;

		public UnKnowHolder(View convertView) {
			timeTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_time);
			contentTv = (TextView) convertView
					.findViewById(R.id.tv_chatContent_content);	
		}
	}

	private ReadVoidMessageListener mReadVoidMessageListener;


	public void setReadVoidMessageListener(ReadVoidMessageListener listener){
		this.mReadVoidMessageListener = listener;
	}

	/**
	 * Callback type taking a row position; instances are registered through
	 * setReadVoidMessageListener.
	 */
	public interface ReadVoidMessageListener{
		void msgRead(int position);
	}

}
