/*
 * Schedules callbacks with RxJava: timer fires once after a delay, interval and test fire
 * repeatedly, and rxjavaThread runs work on the io scheduler and hands its result to the main
 * thread. The timer callbacks run on the Android main thread because of observeOn, and a null
 * callback just lets ticks pass. rxjavaThread's subscription is not kept in the shared container,
 * so cancel() does not reach it.
 */
package com.ke51.pos.utils;

import com.facebook.stetho.common.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Every running timer and interval is held in one static CompositeDisposable, so cancel() stops
 * all of them; a one-shot timer leaves it when it ends.
 */
public class RxTimerUtil {
    /**
     * Static, so timers started from unrelated callers share it and are all cleared by one
     * cancel().
     */
    private static final CompositeDisposable mDisposable = new CompositeDisposable();
    //毫秒为单位，一次性通知
    public static void timer(long milliseconds, final IRxNext next) {

        // Emits a single 0L after the delay and then completes.
        Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())//计时器在子线程默认，此处做了一下修改，在主线程中
                .subscribe(new Observer<Long>() {
                    // Kept so onError and onComplete remove exactly this subscription.
                    private Disposable own;

                    @Override
                    public void onSubscribe(Disposable d) {
                        //注册观察者，如果取消订阅的话，不在继续发送任何事件
                        own = d;
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next!=null){
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // delete() takes the subscription out without disposing it; the stream has
                        // already ended.
                        mDisposable.delete(own);
                    }

                    @Override
                    public void onComplete() {
                        mDisposable.delete(own);
                    }

                });
    }
    /**
     * Like interval, but the first tick comes at once and each tick passes through function before
     * next receives it as an Object.
     */
    public static <T> void test(long milliseconds, Function<Long, T> function, final IRxNextObj next) {

        // Ticks come from the computation scheduler, so function runs there; only next runs on the
        // main thread, after observeOn.
        Observable.interval(0, milliseconds, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(function)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        //注册观察者，如果取消订阅的话，不在继续发送任何事件
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(T t) {
                        if (next!=null){
                            next.doNext(t);
                        }
                    }

                    // An error thrown by function ends the stream here unreported; its disposable
                    // stays in the container until cancel().
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }
    //毫秒为接收间隔，毫秒为单位
    public static void interval(long milliseconds, final IRxNext next) {

        // The first tick comes after one full period, with values 0, 1, 2 and so on.
        Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())//计时器在子线程默认，此处做了一下修改，在主线程中
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        //注册观察者，如果取消订阅的话，不在继续发送任何事件
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }
    //取消计时
    public static void cancel() {
        // clear() rather than dispose() keeps the container usable for later timers; the size
        // check makes repeated cancel() calls harmless.
        if (mDisposable.size() > 0) {
            mDisposable.clear();
            LogUtil.e("====定时器取消======");
        }
    }



//在io线程执行，结果回到主线程
public static <T> void rxjavaThread(ObservableOnSubscribe<T> source, Consumer<T> consumer) {
    // Only the value callback is supplied, and the Disposable returned by subscribe is not kept.
    Observable.create(source)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer);
}

    /**
     * number is the Rx tick value: 0 for timer, counting up from 0 for interval.
     */
    public interface IRxNext {
        void doNext(long number);
    }

    /**
     * Receives each value mapped by test().
     */
    public interface IRxNextObj {
        void doNext(Object number);
    }


}
