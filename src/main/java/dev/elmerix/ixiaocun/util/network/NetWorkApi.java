/*
 * Holds the single Volley RequestQueue for the app and lets callers queue and cancel requests.
 * init must be called exactly once before getInstance; it builds the queue on HttpsStack, starts
 * it and initializes NetworkManager. Cancellation matches requests by their ReqTag, either by
 * numeric id or by group string. The Session and preference-listener methods return null or false
 * or do nothing.
 */
package dev.elmerix.ixiaocun.util.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import dev.elmerix.ixiaocun.util.network.inter.Session;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkApi implements Session<Object>, SharedPreferences.OnSharedPreferenceChangeListener {

	private RequestQueue mQueue;

	private Context mContext;

	private static NetWorkApi mApi;

	private ConcurrentHashMap<String, String> mErrorCache;

	private NetWorkApi(Context context) {
		mContext = context;
		HttpsStack mStack = new HttpsStack();
		mQueue = Volley.newRequestQueue(context, mStack);
		mQueue.start();

		NetworkManager.init(context);
	}

	/**
	 * A second call throws, and getInstance throws until this runs.
	 */
	public static void init(Context context) {
		if (mApi != null) {
			throw new IllegalArgumentException("HttpApi has been inited!");
		}
		mApi = new NetWorkApi(context);
	}

	public static NetWorkApi getInstance() {
		if (mApi == null) {
			throw new IllegalArgumentException("HttpApi don't inited!");
		}
		return mApi;
	}

	public <T> void add(Request<T> req) {
		mQueue.add(req);
	}

	/**
	 * Cancels only queued requests whose tag is a ReqTag with this id; for example id 7 leaves
	 * requests tagged 8 or with non-ReqTag tags running.
	 */
	public void cancel(final int reqId) {
		mQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				boolean matched = false;
				Object tag = request.getTag();
				if (tag instanceof ReqTag) {
					ReqTag reqTag = (ReqTag) tag;
					matched = (reqId == reqTag.getReqId());
				}
				return matched;
			}
		});
	}

	/**
	 * A null or empty group id cancels nothing; otherwise every request whose ReqTag group equals
	 * it is cancelled.
	 */
	public void cacelAll(final String requestGroupId) {
		if (!TextUtils.isEmpty(requestGroupId)) {
			mQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					boolean matched = false;
					Object tag = request.getTag();
					if (tag != null && tag instanceof ReqTag) {
						ReqTag reqTag = (ReqTag) tag;
						matched = requestGroupId.equals(reqTag.getTag());
					}
					return matched;
				}
			});
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	@Override
	public Object getToken() {
		return null;
	}

	@Override
	public Locale getLocale() {
		return null;
	}

	@Override
	public boolean isLinked() {
		return false;
	}

	@Override
	public void unlink() {
	}

	@Override
	public void sign(Map hearders) {
	}
}
