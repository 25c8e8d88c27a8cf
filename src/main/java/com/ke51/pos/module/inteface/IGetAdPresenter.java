/*
 * Contract for a presenter that starts loading advertisements.
 */
package com.ke51.pos.module.inteface;

public interface IGetAdPresenter {
    void getAd();
}
