/*
 * Builds variant image addresses by appending text to the given URL: a "-small" or "-middle"
 * suffix, or an imageMogr2 thumbnail query carrying a percentage, a fixed 500 size, or dimensions
 * from the caller. All methods are static and do no parsing or checking of the URL.
 */
package dev.elmerix.ixiaocun.util.img;

/**
 * 图片处理工具类
 */
public class NetImageUtil {
	/**
	 * 获取网络小尺寸图片
	 */
	public static String getSmallImage(String imageUrl){
		return imageUrl + "-small";
	}

	/**
	 * 获取网络中尺寸图片
	 */
	public static String getMiddleImage(String imageUrl){
		return imageUrl + "-middle";
	}
	/**
	 *   50p--->宽高都压缩50%,返回大小不知道,
	 *   30p--->宽高都压缩30%,返回大小不知道,
	 *   10p--->宽高都压缩10%,返回大小不知道
	 */
	
	/** 
	 *压缩50% 
	 */
	public static String getHalfImage(String imageUrl){
		return imageUrl + "?imageMogr2/thumbnail/!50p";
	}
	/**
	 * 压缩30%
	 */
	public static String get30PImage(String imageUrl){
		return imageUrl + "?imageMogr2/thumbnail/!30p";
	}
	/**
	 * 压缩10%
	 */
	public static String get10PImage(String imageUrl){
		return imageUrl + "?imageMogr2/thumbnail/!10p";
	}
	/**
	 * 长图片，固定高为500，宽度自适应
	 */
	public static String getImage500px(String imageUrl){
		return imageUrl + "?imageMogr2/thumbnail/x500";
	}
	/**
	 * 长图不变形缩略到500*500范围大小
	 */
	public static String getImageLongNothan500px(String imageUrl){
		return imageUrl + "?imageMogr2/thumbnail/500x500";
	}
	/**
	 * 短图不变形缩略到500*500范围大小
	 */
	public static String getImageShortNothan500px(String imageUrl){
		return imageUrl + "?imageMogr2/thumbnail/500x500r";
	}
	/**
	 * 指定大小
	 */
	public static String getImageByHeigthWidth(String imageUrl,int heigth,int width){
		// The height argument comes first in the query and the width second, so height 200 and
		// width 300 give "?imageMogr2/thumbnail/200x300!".
		return imageUrl + "?imageMogr2/thumbnail/"+heigth+"x"+width + "!";
	}
	/**
	 * 长短边，短边缩小
	 */
	public static String getImageShrink(String imageUrl,int height,int width){
		// Uses the same height-then-width order but ends in ">", e.g. 100 and 80 give
		// ".../100x80>".
		return imageUrl + "?imageMogr2/thumbnail/"+height+"x"+width + ">";
	}
	/**
	 * 长短边，长边拉伸
	 */
	public static String getImageMagnify(String imageUrl,int height,int width){
		// Like the previous method, except it ends in "<" instead of ">".
		return imageUrl + "?imageMogr2/thumbnail/"+height+"x"+width + "<";
	}
}
