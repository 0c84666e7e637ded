/*
 * Holds the shared Retrofit service and runs every request through one path. The constructor
 * passes the stored token to RetrofitHelper. The subclass builds an Observable from the static api
 * service and hands it to execute. execute checks connectivity, then subscribes on an IO thread
 * and delivers results on the main thread.
 */
package com.cylenex.spkitty.treasure.api;

import com.cylenex.spkitty.treasure.util.ContextHolder;
import com.cylenex.spkitty.treasure.util.NetworkUtils;
import com.cylenex.spkitty.treasure.util.PrefsStore;
import com.cylenex.spkitty.treasure.util.ToastUtil;
import com.net.retrofit.rx.client.RetrofitHelper;
import com.net.retrofit.rx.client.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;

/**
 * <p>Retrofit2的封装</p>
 */
public class BaseApi {

    private static ApiService service;

    public BaseApi() {
        // The token is read from PrefsStore each time an instance is created, so a new instance
        // picks up a token stored after login.
        RetrofitHelper.setToken(PrefsStore.getToken());
    }

    /**
     * This static initializer runs after service is set to null in declaration order, so
     * createService builds the instance when the class loads.
     */
    protected static ApiService api = createService();

    /**
     * 单例创建ApiService
     */
    protected static ApiService createService() {
        // The check is repeated inside the lock, so two threads that both see null still create
        // only one service.
        if (service == null) {
            synchronized (BaseApi.class) {
                if (service == null) {
                    service = RetrofitHelper.create(ApiService.class);
                }
            }
        }
        return service;
    }

    /**
     * 如果请求参数map未null,则new map
     */
    protected Map<String, Object> withDefaults(Map<String, Object> params) {
        // A non-null map is returned as given; a null map becomes an empty HashMap.
        return params == null ? new HashMap<String, Object>() : params;
    }

    /**
     * RxJava+Retrofit2线程
     *
     * @param observable 被订阅者
     * @param subscriber 订阅者
     */
    protected void execute(Observable observable, Subscriber subscriber) {
        // With no network, the request is dropped without calling the subscriber at all, so
        // neither onError nor onFinish runs. The loading dialog is dismissed here instead. The
        // null checks below are skipped in this case.
        if (NetworkUtils.getNetworkType(ContextHolder.getContext()) == 0) {
            ToastUtil.show("网络异常");
            LoadingDialog.dismiss();
            return;
        }
        if (observable == null) throw new IllegalArgumentException("observable can't is null");
        if (subscriber == null) throw new IllegalArgumentException("subscriber can't is null");
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the subscriber update views directly.
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
