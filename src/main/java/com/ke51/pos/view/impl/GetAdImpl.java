/*
 * Fetches the back-screen advert over HTTP and reports the outcome to a GetAdListener on the main
 * thread. getAd sends the request through the shared HttpApi client and enqueues it
 * asynchronously. Each callback posts a Runnable to MainThreadExecutor's handler, so the listener
 * can safely update views. A non-null result goes to onAdLoadingSuccess. A null result or a call
 * failure goes to onAdLoadingFailure with a readable message.
 */
package com.ke51.pos.view.impl;

import com.be.network.callback.CallBack;
import com.ke51.pos.model.bean.Ad;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.MainThreadExecutor;
import com.ke51.pos.view.interfaces.GetAdListener;
import com.ke51.pos.view.interfaces.IGetAd;

import java.util.HashMap;

public class GetAdImpl implements IGetAd {
    private static final String TAG = GetAdImpl.class.getName();

    @Override
    public void getAd(GetAdListener getAdListener) {
        // The request carries no parameters; the map is sent empty.
        HashMap<String, String> args = new HashMap<>();
        // enqueue returns at once. The callbacks below run later, and each one switches to the
        // main-thread handler before it touches the listener.
        HttpApi.INSTANCE.getWwjApi().backScreenAd(args).enqueue(new CallBack<Ad>() {
                                                                    @Override
                                                                    public void success(Ad adResult) {
                                                                        // A completed call can still deliver a null body,
                                                                        // and that is reported as a failure rather than
                                                                        // passed on as an advert.
                                                                        if (adResult != null) {
                                                                            MainThreadExecutor.getHandler().post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    getAdListener.onAdLoadingSuccess(adResult);
                                                                                }
                                                                            });
                                                                        } else {
                                                                            MainThreadExecutor.getHandler().post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    // adResult is always null on this branch, so the
                                                                                    // message is the "data loading failed" text followed
                                                                                    // by JsonUtil's rendering of null.
                                                                                    getAdListener.onAdLoadingFailure("数据加载失败：" + JsonUtil.INSTANCE.toJson(adResult));
                                                                                }
                                                                            });
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void failure(Throwable e) {
                                                                        MainThreadExecutor.getHandler().post(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                getAdListener.onAdLoadingFailure("网络不畅通，请检查");
                                                                            }
                                                                        });
                                                                    }
                                                                }
        );
    }
}
