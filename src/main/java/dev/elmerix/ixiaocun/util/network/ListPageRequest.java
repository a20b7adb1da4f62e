/*
 * Turns a Volley string response into a paged list of T and reports it through an ApiCallBack.
 * Every constructor sets mListener to this instance, so the AbstractRequest base hands the raw
 * body to onResponse. A nonzero ret_code decodes the whole body into the error entity class and
 * reports ServerUpdateError. A zero ret_code looks for an array at result.<listKey>, then at
 * top-level datas, then at data. It decodes each element into T and pairs the list with
 * result.page in a ResponseResult. Parse failures map to ParseError and other runtime failures to
 * UnKnowError.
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

import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListPageRequest<T, V extends XiaoCunServerError> extends
        AbstractRequest<String> implements Response.Listener<String> {

	/**
	 * Type that each array element is decoded into.
	 */
	private Class<T> clazz;
	/**
	 * Key of the array inside result; it stays null for constructors without listKey, so only the
	 * datas and data fallbacks can match.
	 */
	private String listKey;
	/**
	 * Class the whole body is decoded into when ret_code is nonzero; it defaults to
	 * DefaultXiaoCunServerError through an unchecked cast, so setErrorEntity must run before the
	 * response arrives to change it.
	 */
	private Class<V> mErrorEntity;

	public ListPageRequest(Context context, int method, String url,
			ApiCallBack callBack, Class<T> clazz) {
		super(context, method, url, callBack);
		this.clazz = clazz;
		mListener = this;
		mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
	}

	public ListPageRequest(Context context, int method, String url,
			ApiCallBack callBack, String listKey, Class<T> clazz) {
		super(context, method, url, callBack);
		this.clazz = clazz;
		mListener = this;
		this.listKey = listKey;
		mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
	}

	public ListPageRequest(Context context, String url, ApiCallBack callBack,
			Class<T> clazz) {
		this(context, Method.POST, url, callBack, clazz);
	}

	public ListPageRequest(Context context, String url, ApiCallBack callBack,
			String listKey, Class<T> clazz) {
		this(context, Method.POST, url, callBack, listKey, clazz);
	}

	public ListPageRequest(Context context, int method, String okopi_url,
			String api_url, ApiCallBack callBack, Class<T> clazz) {
		// Joins the parts by plain concatenation with no separator added, so a base of a/ and a
		// path of b give a/b; listKey stays null here.
		super(context, method, okopi_url + api_url, callBack);
		this.clazz = clazz;
		mListener = this;
		mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
	}

	@Override
	public void onResponse(String response) {
		// Serializes delivery among requests sharing one callback; mApiCallBack must be non-null,
		// since locking on null throws before the try.
		synchronized (mApiCallBack) {
			try {
				LogUtil.i("Volley", "Response:" + response);
				JsonParser parser = new JsonParser();
				JsonElement root = parser.parse(response);
				if (root.isJsonObject()) {
					JsonObject object = root.getAsJsonObject();
					// A body without ret_code makes get return null, so getAsInt throws
					// NullPointerException and the request ends as UnKnowError.
					int errorCode = object.getAsJsonObject().get("ret_code")
							.getAsInt();
					if (errorCode != 0) {
						Gson gson = new Gson();
						V temp = gson.fromJson(root, mErrorEntity);
						mApiCallBack.onApiFailure(getTag(), temp,
								XiaoCunError.ServerUpdateError);
						// Returning here keeps the success branch below from also firing; past
						// this point ret_code is 0 whenever root is an object.
						return;
					}
				}
				if (root.isJsonObject()) {
					JsonObject object = root.getAsJsonObject();
					int errorCode = object.getAsJsonObject().get("ret_code")
							.getAsInt();
					if (errorCode == 0) {
						// If result has no listKey entry this is null. The "datas" and "data"
						// fallbacks are tried when the entry is missing or is not an array.
						JsonElement status = object.get("result")
								.getAsJsonObject().get(listKey);
						if (status != null && status.isJsonArray()) {
							JsonArray jsonArray = object.get("result")
									.getAsJsonObject().get(listKey)
									.getAsJsonArray();
							ResponseResult result = new ResponseResult();

							List<T> obj = new ArrayList<T>();
							String format = "yyyy-MM-dd HH:mm:ss";
							Gson gson = new GsonBuilder().setDateFormat(format)
									.create();

							Iterator<JsonElement> iterator = jsonArray
									.iterator();
							while (iterator.hasNext()) {
								JsonElement json = iterator.next();

								// A malformed element throws JsonSyntaxException, failing the
								// whole request as ParseError with no partial list; the date
								// format applies to Date fields of T.
								T temp = gson.fromJson(json, clazz);
								obj.add(temp);
							}
							result.setObjList(obj);

							// If result has no page object this throws NullPointerException, and
							// the request ends as UnKnowError even though the list decoded.
							object = object.get("result").getAsJsonObject()
									.get("page").getAsJsonObject();
							result.setPage(gson.fromJson(object,
									ResponseResult.Page.class));

							mApiCallBack.onApiOnSuccess(getTag(), result);
						} else if (root.getAsJsonObject().has("datas")
								&& root.getAsJsonObject().get("datas")
										.isJsonArray()) {
							// Used only when result has no array under listKey; the page is still
							// read from result.page.
							JsonArray jsonArray = root.getAsJsonObject()
									.get("datas").getAsJsonArray();
							ResponseResult result = new ResponseResult();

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
							result.setObjList(obj);

							object = object.get("result").getAsJsonObject()
									.get("page").getAsJsonObject();
							result.setPage(gson.fromJson(object,
									ResponseResult.Page.class));

							mApiCallBack.onApiOnSuccess(getTag(), result);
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
							ResponseResult result = new ResponseResult();
							result.setObjList(obj);

							object = object.get("result").getAsJsonObject()
									.get("page").getAsJsonObject();
							result.setPage(gson.fromJson(object,
									ResponseResult.Page.class));

							mApiCallBack.onApiOnSuccess(getTag(), result);
						} else {
							// No array was found in any of the three places.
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
