package com.ke51.base;

public final class R {

    private R() {
    }

}
