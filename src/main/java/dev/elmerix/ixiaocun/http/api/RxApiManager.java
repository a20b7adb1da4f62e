/*
 * Keeps running RxJava subscriptions by int tag in one process-wide object, so callers can cancel
 * them by tag or all at once.
 */
package dev.elmerix.ixiaocun.http.api;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import rx.Subscription;

/**
 * 取消请求队列
 */
public class RxApiManager implements RxActionManager<Integer> {

    /**
     * volatile together with the double check in get() means threads see a fully built instance,
     * and the lock is taken only around first creation.
     */
    private static volatile RxApiManager sInstance = null;
    /**
     * One Subscription per tag: adding with an existing tag replaces the old entry without
     * unsubscribing it.
     */
    private HashMap<Integer, Subscription> maps;

    public static RxApiManager get() {
        if (sInstance == null) {
            synchronized (RxApiManager.class) {
                if (sInstance == null) {
                    sInstance = new RxApiManager();
                }
            }
        }
        return sInstance;
    }

    private RxApiManager() {
        maps = new HashMap<>();
    }

    @Override
    public void add(int tag, Subscription api) {
        maps.put(tag, api);
    }

    @Override
    public void remove(int tag) {
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    /**
     * Drops every entry without unsubscribing any of them.
     */
    public void removeAll(){
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }

    @Override
    public void cancel(int tag) {
        if (maps.isEmpty()) {
            return;
        }
        if (maps.get(tag) == null) {
            return;
        }
        // An entry that is already unsubscribed stays in the map; only a live one is unsubscribed
        // and then removed.
        if (!maps.get(tag).isUnsubscribed()) {
            maps.get(tag).unsubscribe();
            maps.remove(tag);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        Set<Integer> apis = new HashSet<>(maps.keySet());
        for (int api : apis) {
            cancel(api);
        }
    }
}
