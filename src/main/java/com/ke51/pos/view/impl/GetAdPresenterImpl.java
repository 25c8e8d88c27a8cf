/*
 * Sits between the ad loader and the view. getAd passes this object to a GetAdImpl as its
 * listener, and each listener callback is forwarded unchanged to the IGetAdResult given at
 * construction. Because GetAdImpl posts its callbacks to the main thread, the view receives
 * results there too.
 */
package com.ke51.pos.view.impl;

import com.ke51.pos.model.bean.Ad;
import com.ke51.pos.module.inteface.IGetAdPresenter;
import com.ke51.pos.view.interfaces.GetAdListener;
import com.ke51.pos.view.interfaces.IGetAd;
import com.ke51.pos.view.interfaces.IGetAdResult;

public class GetAdPresenterImpl implements IGetAdPresenter, GetAdListener {
    private IGetAdResult mIGetAdResult;
    private IGetAd mIGetAd;

    public GetAdPresenterImpl(IGetAdResult mIGetAdResult) {
        try {
            this.mIGetAdResult = mIGetAdResult;
            mIGetAd = new GetAdImpl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAd() {
        mIGetAd.getAd(this);
    }

    @Override
    public void onAdLoading() {
        mIGetAdResult.onAdLoading();
    }

    @Override
    public void onAdLoadingSuccess(Ad adResult) {
        mIGetAdResult.onAdLoadingSuccess(adResult);
    }

    @Override
    public void onAdLoadingFailure(String msg) {
        mIGetAdResult.onAdLoadingFailure(msg);
    }
}
