/*
 * Hands the parsed JSON reply to the callback untouched, as a JsonElement. Only a top-level object
 * with an error_code member is a failure. It is parsed into the error entity and passed with a
 * null error kind; the entity is DefaultXiaoCunServerError unless the constructor or
 * setErrorEntity gives another class. Arrays, primitives and objects without error_code count as
 * success, whatever their ret_code.
 */
package dev.elmerix.ixiaocun.util.network;

import android.content.Context;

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
public class JsonElementRequest<V extends XiaoCunServerError> extends AbstractRequest<String> implements Response.Listener<String> {

    private Class<V> mErrorEntity;


    // Lets the caller choose the class the error body is parsed into.
    public JsonElementRequest(Context context, int method, String url, ApiCallBack apiCallBack, Class<V> errorEntity) {
        super(context, method, url, apiCallBack);
        mListener = this;
        this.mErrorEntity = errorEntity;
    }

    public JsonElementRequest(Context context, int method, String url, ApiCallBack apiCallBack) {
        super(context, method, url, apiCallBack);
        mListener = this;
        mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
    }

    public JsonElementRequest(Context context, int method, String server,String url, ApiCallBack apiCallBack) {
        super(context, method, server + url, apiCallBack);
        mListener = this;
        mErrorEntity = (Class<V>) DefaultXiaoCunServerError.class;
    }

    @Override
    public void onResponse(String res) {
        synchronized (mApiCallBack) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement el = parser.parse(res);
                // ret_code is not read here, so {"ret_code":1} reaches onApiOnSuccess while
                // {"error_code":1} goes to onApiFailure.
                if (el.isJsonObject() && el.getAsJsonObject().has(ERROR_CODE)) {
                    mApiCallBack.onApiFailure(getTag(), new Gson().fromJson(el, mErrorEntity), null);
                } else {
                    mApiCallBack.onApiOnSuccess(getTag(), el);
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

    // Defaults to POST and adds no parameters.
    public JsonElementRequest(Context context, String url, ApiCallBack apiCallBack) {
        this(context, Method.POST, url, apiCallBack);
    }

    public Class<V> getErrorEntity() {
        return mErrorEntity;
    }

    public void setErrorEntity(Class<V> mErrorEntity) {
        this.mErrorEntity = mErrorEntity;
    }
}
