/*
 * Contract for starting an ad load whose outcome is reported to the given listener.
 */
package com.ke51.pos.view.interfaces;

public interface IGetAd {

    void getAd(GetAdListener listener);
}
