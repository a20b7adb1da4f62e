/*
 * Turns a Volley string response into a plain List of T and hands it to an ApiCallBack, with no
 * page data and no logging. The constructors install this object as the listener, so the
 * AbstractRequest base routes the raw body into onResponse. There a nonzero ret_code is decoded
 * into the configured error class and reported as ServerUpdateError. A zero ret_code makes it
 * search result.<listKey>, then top-level datas, then data for an array and decode every element
 * with a date-aware Gson. Decoding problems become ParseError and any other runtime exception
 * becomes UnKnowError.
 */
package dev.elmerix.ixiaocun.util.network;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListRequest<T, V extends XiaoCunServerError> extends
		AbstractRequest<String> implements Response.Listener<String> {

	/**
	 * Target type for each decoded element.
	 */
	private Class<T> clazz;
	/**
	 * Name of the array under result; constructors that do not take listKey leave it null.
	 */
	private String listKey;
	/**
	 * Decoding class for failure bodies; it defaults to DefaultXiaoCunServerError through an
	 * unchecked cast and can be swapped with setErrorEntity before a response is parsed.
	 */
	private Class<V> mErrorEntity;

	public ListRequest(Context context, int method, String url,
			ApiCallBack callBack, Class<T> clazz) {
		super(context, method, url, callBack);
		this.clazz = clazz;
		mListener = this;
		mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
	}

	public ListRequest(Context context, int method, String url,
			ApiCallBack callBack, String listKey, Class<T> clazz) {
		super(context, method, url, callBack);
		this.clazz = clazz;
		mListener = this;
		this.listKey = listKey;
		mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
	}

	public ListRequest(Context context, String url, ApiCallBack callBack,
			Class<T> clazz) {
		this(context, Method.POST, url, callBack, clazz);
	}

	public ListRequest(Context context, String url, ApiCallBack callBack,
			String listKey, Class<T> clazz) {
		super(context, Method.POST, url, callBack);
		this.clazz = clazz;
		mListener = this;
		this.listKey = listKey;
		mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
	}

	public ListRequest(Context context, int method, String okopi_url,
			String api_url, ApiCallBack callBack, Class<T> clazz) {
		// Plain concatenation: a base of a/ and a path of b give a/b.
		super(context, method, okopi_url + api_url, callBack);
		this.clazz = clazz;
		mListener = this;
		mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
	}

	@Override
	public void onResponse(String response) {
		// Locks the shared callback so two requests using it do not deliver at once; a null
		// callback throws here, outside the try.
		synchronized (mApiCallBack) {
			try {
				JsonParser parser = new JsonParser();
				JsonElement root = parser.parse(response);
				if (root.isJsonObject()) {
					JsonObject object = root.getAsJsonObject();
					// A missing ret_code yields null and getAsInt then throws
					// NullPointerException, reported as UnKnowError.
					int errorCode = object.getAsJsonObject().get("ret_code")
							.getAsInt();
					if (errorCode != 0) {
						Gson gson = new Gson();
						// The whole body, not a sub-field, fills the error entity.
						V temp = gson.fromJson(root, mErrorEntity);
						mApiCallBack.onApiFailure(getTag(), temp,
								XiaoCunError.ServerUpdateError);
						// Stops processing so no success or parse failure is also reported.
						return;
					}
				}
				if (root.isJsonObject()) {
					JsonObject object = root.getAsJsonObject();
					int errorCode = object.getAsJsonObject().get("ret_code")
							.getAsInt();
					if (errorCode == 0) {
						// If result has no listKey entry (or no listKey was given) this is null.
						// The "datas" and "data" fallbacks are tried when the entry is missing or
						// is not an array.
						JsonElement status = object.get("result")
								.getAsJsonObject().get(listKey);
						if (status != null && status.isJsonArray()) {
							JsonArray jsonArray = object.get("result")
									.getAsJsonObject().get(listKey)
									.getAsJsonArray();
							List<T> obj = new ArrayList<T>();
							String format = "yyyy-MM-dd HH:mm:ss";
							Gson gson = new GsonBuilder().setDateFormat(format)
									.create();

							Iterator<JsonElement> iterator = jsonArray
									.iterator();
							while (iterator.hasNext()) {
								JsonElement json = iterator.next();

								// One bad element aborts the loop with JsonSyntaxException, so the
								// callback gets ParseError and none of the list.
								T temp = gson.fromJson(json, clazz);
								obj.add(temp);
							}
							// An empty array still succeeds and delivers an empty list.
							mApiCallBack.onApiOnSuccess(getTag(), obj);
						} else if (root.getAsJsonObject().has("datas")
								&& root.getAsJsonObject().get("datas")
										.isJsonArray()) {
							// Checked only when result has no array under listKey.
							JsonArray jsonArray = root.getAsJsonObject()
									.get("datas").getAsJsonArray();
							List<T> obj = new ArrayList<T>();
							String format = "yyyy-MM-dd HH:mm:ss";
							Gson gson = new GsonBuilder().setDateFormat(format)
									.create();

							Iterator<JsonElement> iterator = jsonArray
									.iterator();
							while (iterator.hasNext()) {
								JsonElement json = iterator.next();

								T temp = gson.fromJson(json, clazz);
								obj.add(temp);
							}
							mApiCallBack.onApiOnSuccess(getTag(), obj);
						} else if (root.getAsJsonObject().has("data")
								&& root.getAsJsonObject().get("data")
										.isJsonArray()) {
							JsonArray jsonArray = root.getAsJsonObject()
									.get("data").getAsJsonArray();
							List<T> obj = new ArrayList<T>();
							String format = "yyyy-MM-dd HH:mm:ss";
							Gson gson = new GsonBuilder().setDateFormat(format)
									.create();

							Iterator<JsonElement> iterator = jsonArray
									.iterator();
							while (iterator.hasNext()) {
								JsonElement json = iterator.next();

								T temp = gson.fromJson(json, clazz);
								obj.add(temp);
							}
							mApiCallBack.onApiOnSuccess(getTag(), obj);
						} else {
							// None of result.<listKey>, datas or data held an array.
							mApiCallBack.onApiFailure(getTag(), null,
									XiaoCunError.ParseError);
						}
					} else {
						mApiCallBack.onApiFailure(getTag(), null,
								XiaoCunError.ParseError);
					}
				} else {
					mApiCallBack.onApiFailure(getTag(), null,
							XiaoCunError.ParseError);
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
			} catch (JsonIOException e) {
				e.printStackTrace();
				mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
			} catch (JsonParseException e) {
				e.printStackTrace();
				mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
			} catch (RuntimeException e) {
				e.printStackTrace();
				mApiCallBack.onApiFailure(getTag(), null,
						XiaoCunError.UnKnowError);
			}
		}
	}

	public Class<V> getErrorEntity() {
		return mErrorEntity;
	}

	public void setErrorEntity(Class<V> mErrorEntity) {
		this.mErrorEntity = mErrorEntity;
	}

}
