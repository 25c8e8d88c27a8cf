package com.ke51.pos.model.bean;

/**
 * Payment button model. The three-argument constructor stores name, icon and key code.
 */
public class PayItem {
    public PayItem(String name, int keycode) {
        this.name = name;
        this.keycode = keycode;
    }

    public PayItem(String name, int icon, int keycode) {
        this.name = name;
        this.icon = icon;
        this.keycode = keycode;
    }

    public String name;
    public int keycode;
    public int icon;
}
