package dev.elmerix.ixiaocun.http.httpSubscriber;

import android.text.TextUtils;

import dev.elmerix.ixiaocun.http.api.ApiBase;
import dev.elmerix.ixiaocun.util.LogUtil;
import dev.elmerix.ixiaocun.util.ToastUtils;

import rx.Subscriber;

/**
 * Subscriber of the Retrofit calls (Api). onNext gets successful responses only (ApiBase.trans
 * turns a non-zero ret_code into an error); onError logs the failure and shows the server's
 * err_msg.
 */
public class ResponseSuberscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("OkHttp", "request failed: " + e);
        if (e instanceof ApiBase.ApiException && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.show(e.getMessage());
        }
    }

    @Override
    public void onCompleted() {
    }
}
