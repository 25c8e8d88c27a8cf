/*
 * Callbacks through which the ad loader reports loading, success and failure to its presenter.
 */
package com.ke51.pos.view.interfaces;

import com.ke51.pos.model.bean.Ad;

/**
 * Model --> Presenter 回调
 */
public interface GetAdListener {

    void onAdLoading();

    void onAdLoadingSuccess(Ad adResult);

    void onAdLoadingFailure(String msg);
}
