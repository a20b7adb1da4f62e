/*
 * Unwraps the result member of a ret_code reply and passes it on as a JsonElement. onResponse
 * first logs the raw body. An object with error_code or a non-zero ret_code is reported as
 * ServerUpdateError, with the body parsed into the error entity. Otherwise the result member is
 * passed to the callback. Gson parse errors give ParseError, and other runtime failures give
 * UnKnowError.
 */
package dev.elmerix.ixiaocun.util.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import dev.elmerix.ixiaocun.util.network.entity.DefaultXiaoCunServerError;
import dev.elmerix.ixiaocun.util.network.entity.XiaoCunServerError;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class JsonResultRequest<V extends XiaoCunServerError> extends AbstractRequest<String> implements Response.Listener<String> {

    private Class<V> mErrorEntity;

    public JsonResultRequest(Context context, int method, String url, ApiCallBack apiCallBack) {
        super(context, method, url, apiCallBack);
        mListener = this;
        mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
    }
    public JsonResultRequest(Context context, int method, String server,String url, ApiCallBack apiCallBack) {
        super(context, method, server + url, apiCallBack);
        mListener = this;
        mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
    }

    @Override
    public void onResponse(String res) {
        synchronized (mApiCallBack) {
            try {
                Log.i("Volley", "response:" + res);
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(res);
                // The error_code test comes first and short-circuits, so an object with error_code
                // but no ret_code is a failure rather than a NullPointerException. An object
                // lacking both keys throws on the null ret_code here and ends as UnKnowError.
                if (el.isJsonObject() && (el.getAsJsonObject().has(ERROR_CODE) || el.getAsJsonObject().get(RET_CODE).getAsInt() != 0)) {
                    mApiCallBack.onApiFailure(getTag(), new Gson().fromJson(el, mErrorEntity), XiaoCunError.ServerUpdateError);
                } else if (el.getAsJsonObject().get(RET_CODE).getAsInt() == 0) {
                    // A missing result member gives the callback a null JsonElement.
                    JsonElement result = el.getAsJsonObject().get(RESULT);
                    mApiCallBack.onApiOnSuccess(getTag(), result);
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
            } catch (RuntimeException e){
                e.printStackTrace();
                mApiCallBack.onApiFailure(getTag(), null, XiaoCunError.UnKnowError);
            }
        }
    }

    // Defaults to POST; unlike BeanRequest, no ts parameter is added.
    public JsonResultRequest(Context context, String url, ApiCallBack apiCallBack) {
        this(context, Method.POST, url, apiCallBack);
    }

    public Class<V> getErrorEntity() {
        return mErrorEntity;
    }

    public void setErrorEntity(Class<V> mErrorEntity) {
        this.mErrorEntity = mErrorEntity;
    }
}
