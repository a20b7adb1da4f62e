/*
 * Builds one shared Retrofit client for ApiSpec and gives callers a transformer to apply to each
 * call. apiSpec() creates the OkHttp client with a header interceptor on first use and reuses it
 * afterward. trans() moves the work off the main thread and splits envelope errors from successes
 * before the subscriber sees them.
 */
package dev.elmerix.ixiaocun.http.api;

import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.http.response.BaseResponse;
import dev.elmerix.ixiaocun.util.network.AbstractRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Retrofit side of the server API: ApiSpec on Constant.BASE_URL, with the auth and device
 * headers of AbstractRequest.commonHeaders. trans() runs a call on the io scheduler, delivers on the
 * main thread, and turns an envelope with a non-zero ret_code into an ApiException error, so
 * onNext only sees successes.
 */
public class ApiBase {

    /**
     * Static, so every ApiBase instance shares the one client built on the first apiSpec() call.
     */
    private static ApiSpec sApiSpec;

    protected ApiSpec apiSpec() {
        if (sApiSpec == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .build();
            // Retrofit rejects a base URL without a trailing slash, so one is appended when
            // Constant.BASE_URL lacks it.
            sApiSpec = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL.endsWith("/") ? Constant.BASE_URL : Constant.BASE_URL + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiSpec.class);
        }
        return sApiSpec;
    }

    protected <T> Observable.Transformer<T, T> trans() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The envelope check runs with the request on the io thread; only the outcome,
                // value or error, is moved to the main thread.
                return observable
                        .flatMap(new Func1<T, Observable<T>>() {
                            @Override
                            public Observable<T> call(T response) {
                                // Only BaseResponse envelopes are checked, and any other response
                                // type passes through unchanged. An envelope reporting isError
                                // becomes an ApiException carrying its message, so the
                                // subscriber's onError gets it instead of onNext.
                                if (response instanceof BaseResponse && ((BaseResponse) response).isError()) {
                                    BaseResponse base = (BaseResponse) response;
                                    return Observable.error(new ApiException(base.getMessage()));
                                }
                                return Observable.just(response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** A response whose envelope carries a non-zero ret_code. */
    public static class ApiException extends RuntimeException {
        public ApiException(String message) {
            super(message);
        }
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // header() replaces any value of the same name already on the request rather than
            // adding a second one, so the common headers win over per-call ones.
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : AbstractRequest.commonHeaders().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }
    }
}
