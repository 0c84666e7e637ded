/*
 * Stand-in for the network library's BaseSubscriber, which no registry serves: an RxJava 1
 * Subscriber that hands each result to onSuccess and the end of the stream to onFinish, with
 * onFailure handing on to onError(String) and onFinish to onComplete(), so that every hook the
 * app's subscribers override is reached. Written from the app's callers only.
 */
package com.net.retrofit.rx.client;

import rx.Subscriber;

/**
 * 请求回调
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(T t);

    /**
     * 请求失败
     */
    public void onFailure(String msg) {
        onError(msg);
    }

    /**
     * 请求结束（成功或失败）
     */
    public void onFinish() {
        onComplete();
    }

    public void onError(String msg) {
    }

    public void onComplete() {
    }
}
