/*
 * Contract for tracking subscriptions by int tag so they can be removed or cancelled.
 */
package dev.elmerix.ixiaocun.http.api;

import rx.Subscription;

/**
 * 取消请求队列接口
 */
public interface RxActionManager<T> {
    void add(int tag, Subscription api);//添加一个请求队列

    void remove(int tag);//移除一个请求队列

    void cancel(int tag);//取消一个请求队列

    void cancelAll();//取消所有请求
}
