/*
 * Callbacks the presenter uses to pass ad loading state and results on to the view.
 */
package com.ke51.pos.view.interfaces;

import com.ke51.pos.model.bean.Ad;

/**
 * Presenter --> View 回调
 */
public interface IGetAdResult {
    void onAdLoading();

    void onAdLoadingSuccess(Ad adResult);

    void onAdLoadingFailure(String msg);
}
