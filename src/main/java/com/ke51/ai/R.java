package com.ke51.ai;

public final class R {

    private R() {}

}
