package com.ke51.pos.model.bean;

/**
 * Reply of the back-screen ad request (WwjApi backScreenAd).
 */
public class Ad extends BaseResult {
    /** The ad picture, which the login screen shows on the secondary screen. */
    public String pic_url;
}
