/*
 * Maps a ret_code/result JSON reply into an object of clazz with Gson. An object with ret_code 0
 * and no error_code is a success: its RESULT member, or the member named by resultkey, is
 * deserialized into clazz. Any other object is parsed into the error entity and reported as
 * ServerUpdateError; the entity is DefaultXiaoCunServerError unless setErrorEntity changes it.
 * Exceptions while parsing are reported as ParseError.
 */
package dev.elmerix.ixiaocun.util.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class BeanRequest<T, V extends XiaoCunServerError> extends AbstractRequest<String> implements Response.Listener<String> {

    private Class<T> clazz;
    private Class<V> mErrorEntity;

    // Name of the success payload member, set only by the constructor that takes it; when it is
    // empty the RESULT key is read.
    private String resultkey;


    public BeanRequest(Context context, int method, String url, ApiCallBack apiCallBack, Class<T> clazz) {
        super(context, method, url, apiCallBack);
        LogUtil.d("url:"+url);
        mListener = this;
        this.clazz = clazz;
        mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
    }
    public BeanRequest(Context context, int method, String server,String url, ApiCallBack apiCallBack, Class<T> clazz) {
        super(context, method, server + url, apiCallBack);
        mListener = this;
        this.clazz = clazz;
        mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
    }

    @Override
    public void onResponse(String res) {
        synchronized (mApiCallBack) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(res);
                JsonElement result = null;
                LogUtil.d("response",res);
                // A body without ret_code makes get return null and throws here, and a top-level
                // array or primitive fails getAsJsonObject. Both land in the RuntimeException
                // catch as ParseError.
                if (el.getAsJsonObject().get(RET_CODE).getAsInt() == 0) {//成功
                    if (TextUtils.isEmpty(resultkey)) {
                        result = el.getAsJsonObject().get(RESULT);
                    }else{
                        result = el.getAsJsonObject().get(resultkey);
                    }

                }

                // error_code wins over ret_code, so {"ret_code":0,"error_code":5} is still a
                // failure even though result was read above.
                if (el.isJsonObject() && (el.getAsJsonObject().has(ERROR_CODE) || el.getAsJsonObject().get(RET_CODE).getAsInt() != 0)) {
                    mApiCallBack.onApiFailure(getTag(), new Gson().fromJson(el, mErrorEntity), XiaoCunError.ServerUpdateError);
                } else if (el.isJsonObject()) {
                    mApiCallBack.onApiOnSuccess(getTag(), new Gson().fromJson(result, clazz));
                } else {
                    mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
                }

                // Pretty-prints the whole reply for the log after the callback has run.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").setPrettyPrinting().create();
                LogUtil.i("Volley", gson.toJson(el));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
            } catch (JsonIOException e) {
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
            } catch (JsonParseException e) {
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
            } catch (RuntimeException e){
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.ParseError);
            }

        }
    }

    // This constructor and the next default to POST and add a ts parameter holding the current
    // time in milliseconds, which also makes getCacheKey differ on each request.
    public BeanRequest(Context context, String url, ApiCallBack apiCallBack, Class<T> clazz) {
        this(context, Method.POST, url, apiCallBack, clazz);
        setParam("ts",System.currentTimeMillis()+"");
    }

    public BeanRequest(Context context,String url,ApiCallBack apiCallBack,String resultkey, Class<T> clazz) {
        this(context, Method.POST, url, apiCallBack, clazz);
        this.resultkey = resultkey;
        setParam("ts",System.currentTimeMillis()+"");
    }

    // The server-plus-path constructors join the two strings as they are and add no ts parameter.
    public BeanRequest(Context mContext , String srvUrl, String url, ApiCallBack apiCallBack, Class<T> clazz){
        this(mContext, Method.POST, srvUrl,url, apiCallBack, clazz);
    }

    public Class<V> getErrorEntity() {
        return mErrorEntity;
    }

    public void setErrorEntity(Class<V> mErrorEntity) {
        this.mErrorEntity = mErrorEntity;
    }
}
