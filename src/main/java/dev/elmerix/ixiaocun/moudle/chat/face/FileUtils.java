/*
 * Loads two bundled emoji asset files, emoji_js and emoji_uni, each into a list with one entry per
 * line. Both methods follow the same steps: open the asset, read it as UTF-8 line by line, and
 * close the stream in finally. Any exception is printed and turns into a null result.
 */
package dev.elmerix.ixiaocun.moudle.chat.face;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * 获取js表情文件
	 */
	public static List<String> getEmojiFileJS(Context context) {
		// Declared outside the try so finally can close it; it stays null if open() fails, and the
		// null check skips the close.
		InputStream in = null;
		try {
			List<String> list = new ArrayList<String>();
			in = context.getResources().getAssets()
					.open("emoji_js");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String str = null;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}
			// On success the full list is returned; on any exception the method falls through to
			// return null, so callers get null and never a partial list.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 获取unicode表情标识文件
	 */
	public static List<String> getEmojiFileUnicode(Context context) {
		// Same steps as getEmojiFileJS, applied to the emoji_uni asset.
		InputStream in = null;
		try {
			List<String> list = new ArrayList<String>();
			in = context.getResources().getAssets()
					.open("emoji_uni");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String str = null;
			while ((str = br.readLine()) != null) {
				list.add(str);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
