package dev.elmerix.ixiaocun.http.api;

import android.os.Build;

import dev.elmerix.ixiaocun.base.Constant;
import dev.elmerix.ixiaocun.moudle.main.MyApplication;
import dev.elmerix.ixiaocun.http.response.BaseResponse;
import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.DeviceUtil;
import dev.elmerix.ixiaocun.util.SPUtil;

import java.io.IOException;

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
 * Retrofit side of the server API: ApiSpec on Constant.BASE_URL, with the same auth and device
 * headers as AbstractRequest.getHeaders. trans() runs a call on the io scheduler, delivers on the
 * main thread, and turns an envelope with a non-zero ret_code into an ApiException error, so
 * onNext only sees successes.
 */
public class ApiBase {

    private static ApiSpec sApiSpec;

    protected ApiSpec apiSpec() {
        if (sApiSpec == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .build();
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
                return observable
                        .flatMap(new Func1<T, Observable<T>>() {
                            @Override
                            public Observable<T> call(T response) {
                                if (response instanceof BaseResponse && ((BaseResponse) response).isError()) {
                                    BaseResponse base = (BaseResponse) response;
                                    return Observable.error(new ApiException(base.getCode(), base.getMessage()));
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
        private final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            android.content.Context c = MyApplication.applicationContext;
            int[] screen = CommonUtils.getScreenSize(c);
            Request request = chain.request().newBuilder()
                    .header("auid", SPUtil.getString(c, "CL_auid"))
                    .header("Authorization", "Bearer " + SPUtil.getString(c, "CL_access_token"))
                    .header("channel", "00")
                    .header("appVersion", CommonUtils.getAPPVersionName(c))
                    .header("systemType", "android")
                    .header("systemVersion", String.valueOf(Build.VERSION.RELEASE))
                    .header("deviceId", DeviceUtil.getDeviceId(c))
                    .header("deviceModel", String.valueOf(Build.MODEL))
                    .header("screenWidth", screen[0] + "")
                    .header("screenHeight", screen[1] + "")
                    .build();
            return chain.proceed(request);
        }
    }
}
