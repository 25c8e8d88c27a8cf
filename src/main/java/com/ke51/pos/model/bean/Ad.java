package com.ke51.pos.model.bean;

/**
 * Reply of the back-screen ad request (WwjApi backScreenAd).
 */
public class Ad extends BaseResult {
}
