/*
 * WwjResp response carrying a single ShoppingCard in its card field.
 */
package com.ke51.pos.model.bean;

import com.ke51.pos.net.http.res.WwjResp;

public class ShoppingCardResult extends WwjResp {

    public ShoppingCard card;

}
