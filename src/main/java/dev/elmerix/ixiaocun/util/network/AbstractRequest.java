/*
 * Base for the app's Volley requests: it sends calls with a fixed set of auth and device headers
 * and form parameters kept in a shared map, and it picks a retry policy from the current network
 * type. The body is decoded to a String and handed to mListener, which each subclass sets to
 * itself and then parses as JSON. Volley errors and errors found in the body are both reported to
 * the ApiCallBack along with the request's ReqTag. setTag accepts only a ReqTag, and the callbacks
 * read it back through getTag.
 */
package dev.elmerix.ixiaocun.util.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import dev.elmerix.ixiaocun.moudle.main.MyApplication;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DeviceUtil;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.SPUtil;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public abstract class AbstractRequest<T> extends Request<String>{

    protected Context mContext;
    protected ApiCallBack mApiCallBack;
    protected Response.Listener<String> mListener;
    /**
     * Form parameters sent by getParams and folded into the cache key. Being a ConcurrentHashMap
     * it rejects null keys and values, so setParam drops empty values before they reach it.
     */
    protected ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();

    /**
     * Returned by getPriority; NORMAL unless setPriority changes it before the queue reads it.
     */
    private Priority mLevel = Priority.NORMAL;
    /**
     * Base socket timeout in milliseconds; the constructor uses it as is or three times over
     * (15000 ms) for the retry policy.
     */
    private int DEFAULT_TIMEOUT = 5000 ;

    /**
     * Top-level keys the subclasses read from the JSON body: error_code marks a server error, and
     * ret_code 0 marks success.
     */
    protected final String ERROR_CODE = "error_code";
    protected final String RET_CODE = "ret_code";
    /** "result":{"rows":[]}*/
    protected final String RESULT_LIST_ROWS = "rows";
    /** "result":{..}*/
    protected final String RESULT = "result";
    /** "result":{"datas":[]}*/
    protected final String RESULT_LIST_DATAS = "datas";
    /** "data":{..}*/
    protected final String RESULT_LIST_DATA = "data";

    /**
     * Reached through deliverError, since super receives a null error listener; it turns each
     * Volley error into an XiaoCunError for mApiCallBack.
     */
    private final Response.ErrorListener mErrorListener;

    public AbstractRequest(Context context, int method, String url, ApiCallBack apiCallBack) {
        super(method, url, null);
        LogUtil.d("VolleyURL", "url--"+url);
        mErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Locks on the callback, as the subclasses' onResponse does, so that requests
                // sharing one ApiCallBack never run its methods at the same time from both paths.
                synchronized (mApiCallBack) {
                    // With no HTTP response, the kind of error comes from the Volley exception
                    // type and the first matching instanceof wins; a null error matches none and
                    // falls to UnKnowError.
                    if (error == null || error.networkResponse == null) {
                        if (error instanceof AuthFailureError) {
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.AuthFailureError);
                            LogUtil.d("VolleyURL", "AuthFailureError-url--" + url);
                        } else if (error instanceof NetworkError) {
                            LogUtil.d("VolleyURL", "NetworkError-url--" + url);
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.NetworkError);
                        } else if (error instanceof NoConnectionError) {
                            LogUtil.d("VolleyURL", "NoConnectionError-url--" + url);
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.NoConnectionError);
                        } else if (error instanceof ParseError) {
                            LogUtil.d("VolleyURL", "ParseError-url--" + url);
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
                        } else if (error instanceof ServerError) {
                            LogUtil.d("VolleyURL", "ServerError-url--" + url);
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ServerError);
                        } else if (error instanceof TimeoutError) {
                            LogUtil.d("VolleyURL", "TimeoutError-url--" + url);
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.TimeoutError);
                        } else {
                            LogUtil.d("VolleyURL", "UnKnowError-url--" + url);
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.UnKnowError);
                        }
                    } else {

                        // With a response, only the status code counts: 400 and 500 give
                        // ServerCustomError, 401 gives AuthFailureError and 418 gives NoAuthError.
                        // Any other code, say 404 or 503, gives UnKnowError.
                        if (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 500) {
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ServerCustomError);
                        } else if (error.networkResponse.statusCode == 401) {//Token无效
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.AuthFailureError);
                        }else if (error.networkResponse.statusCode == 418) {//用户授权失败
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.NoAuthError);
                        }else{
                            mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.UnKnowError);
                        }

                    }
                    // Logged after the callback and only when a response exists, so a null error
                    // is never dereferenced here.
                    if (error != null && error.networkResponse != null) {
                        LogUtil.e("Volley", "error:" + error.networkResponse.statusCode + ";\n" + error.toString() + "; \n" + error.getMessage());
                    }
                }
            }
        };
        // Network type 0 keeps Volley's default policy. Types 1 and 2, and an unknown state, get
        // 15000 ms; any other type gets 5000 ms. Each policy set here allows one retry with
        // backoff multiplier 1.0, so the retry's timeout doubles, e.g. 15000 to 30000 ms.
        NetworkManager.NetworkState state = NetworkManager.getInstance().getNetworkState();
        if(state!=null){
            switch (state.getNetWorkType()) {
                case 0:
                    break;
                case 1:
                    setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT*3, 1, 1.0f));
                    break;
                case 2:
                    setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT*3, 1, 1.0f));
                    break;
                default:
                    setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0f));
                    break;
            }
        }else{
            setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT*3, 1, 1.0f));
        }

        // Assigned after the listener is built; the listener reads mApiCallBack only when an error
        // is delivered, which comes after construction.
        mContext = context;
        mApiCallBack = apiCallBack;
    }

    public void setUrl(String url){
    }

    @Override
    public void deliverError(VolleyError error) {
		// Sends every Volley error to the mapping listener built in the constructor.
		if(mErrorListener!=null){
			mErrorListener.onErrorResponse(error);
		}
    }

    @Override
    public Priority getPriority() {
        return mLevel;
    }

    public void setPriority(Priority level) {
        this.mLevel = level;

    }

    @Override
    protected void deliverResponse(String response) {
        // mListener must be set by the subclass constructor; the three request types here set it
        // to themselves, so the parsing happens in their onResponse.
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in Content-Type, or ISO-8859-1 when the header names
            // none. If that name is unsupported it falls back to the platform default. The cache
            // entry is also built from the response headers.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = commonHeaders();

        // the access token is kept out of the log
        Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
        loggedHeaders.remove("Authorization");
        LogUtil.d("Volley", "Header:" + loggedHeaders.toString());
        return headers;
    }

    /** The auth and device headers of every call to the server, the Retrofit ones (ApiBase) too. */
    public static Map<String, String> commonHeaders() {
        // Built fresh on each call, so a token or auid saved to SPUtil after login shows up on the
        // next request.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("auid", SPUtil.getString(MyApplication.applicationContext, "CL_auid"));
        headers.put("Authorization", "Bearer " + SPUtil.getString(MyApplication.applicationContext, "CL_access_token"));
        headers.put("channel", "00");
        headers.put("appVersion", CommonUtils.getAPPVersionName(MyApplication.applicationContext));
        headers.put("systemType", "android");
        headers.put("systemVersion", Build.VERSION.RELEASE);
        headers.put("deviceId", DeviceUtil.getDeviceId(MyApplication.applicationContext));
        headers.put("deviceModel", android.os.Build.MODEL);
        // getScreenSize is read as width at index 0 and height at index 1.
        headers.put("screenWidth", CommonUtils.getScreenSize(MyApplication.applicationContext)[0] + "");
        headers.put("screenHeight", CommonUtils.getScreenSize(MyApplication.applicationContext)[1] + "");
        return headers;
    }

    @Override
    public Request<?> setTag(Object tag) {
        // Only a ReqTag is accepted, because getTag casts and every ApiCallBack call passes that
        // ReqTag on; any other tag throws here rather than at a later cast.
        if (!(tag instanceof ReqTag)) {
            throw new IllegalArgumentException("tag type is error!");
        }

        return super.setTag(tag);
    }

    @Override
    public ReqTag getTag() {
        return (ReqTag) super.getTag();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The joined string, e.g. "&page=1&size=20", only feeds the log; Volley gets the live map
        // itself.
        StringBuffer sb = new StringBuffer();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("&");
                sb.append(entry.getKey() + "=" + entry.getValue());
            }
        }
        LogUtil.i("Volley", sb.toString());
        return params;
    }

    /** 
     * 返回一个key,用做存cache 
     */
    @Override
    public String getCacheKey() {
        // Appends each key and value with no separator after the URL, so URL u with {page=1} gives
        // "upage1". Order follows the map's iteration, and the ts parameter that some BeanRequest
        // constructors add makes each such key differ.
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : params.keySet()) {
            if(params.get(key)!=null){
                stringBuilder.append(key + params.get(key));
            }
        }
        return super.getUrl()+stringBuilder.toString();
    }

    public AbstractRequest<T> setParam(String k, String v) {
        LogUtil.d("Volley", k + ":" + v);
        // Empty or null values are skipped, so the key is left out rather than sent empty. The
        // method returns this for chaining.
        if (!TextUtils.isEmpty(v)) {
            params.put(k, v);
        }
        return this;
    }

    public AbstractRequest<T> setParams(String json) {

        JSONObject jObj;
        try {
            // Each top-level value is stored as its string form, so a nested object or array
            // becomes its JSON text. A string that is not a JSON object only prints a stack trace
            // and leaves params as it was.
            jObj = NBSJSONObjectInstrumentation.init(json);

            for (Iterator<?> iter = jObj.keys(); iter.hasNext();) {
                String key = String.valueOf(iter.next());
                String value = jObj.get(key) + "";
                params.put(key, value);
                LogUtil.d("Volley", key + ":" + value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public enum XiaoCunError {
        //服务器的提示错误
        ServerCustomError,
        //服务器更新的提示错误
        ServerUpdateError,
        //未授权
        NoAuthError,

        /**
         * The values from here to UnKnowError are the ones the error listener in the constructor
         * picks by Volley error type; subclasses also use ParseError and UnKnowError.
         */
        AuthFailureError,
        NetworkError,
        NoConnectionError,
        ParseError,
        ServerError,
        TimeoutError,
        UnKnowError,
        TokenError,
    }

    /**
     * onApiFailure gets the ReqTag, the error body parsed into the request's error entity (or
     * null), and the error kind, which JsonElementRequest leaves null. onApiOnSuccess gets the
     * parsed result, whose type depends on the request class.
     */
    public interface ApiCallBack {

        public void onApiFailure(ReqTag tag, XiaoCunServerError error, XiaoCunError errorType);

        public void onApiOnSuccess(ReqTag tag, Object result);
    }
}
