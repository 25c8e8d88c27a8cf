package com.ke51.webview;

public final class R {
    private R() {
    }
}
