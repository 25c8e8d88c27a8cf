package com.aliyun.sls.android.plugin.crashreporter;

public final class R {
    private R() {
        /* do nothing */
    }

    public static final class string {

        public static final int app_name = 2131755036;

        private string() {
            /* do nothing */
        }
    }
}
