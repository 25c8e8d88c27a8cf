package com.mitator.check.imageproc;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int core_error_msg_activate_failed = 2131755047;
        public static final int core_error_msg_already_deactivated = 2131755048;
        public static final int core_error_msg_busy = 2131755049;
        public static final int core_error_msg_deactivate_failed = 2131755050;
        public static final int core_error_msg_invalid_date = 2131755051;
        public static final int core_error_msg_invalid_device = 2131755052;
        public static final int core_error_msg_no_license = 2131755053;
        public static final int core_error_msg_not_activate = 2131755054;
        public static final int core_error_msg_param_error = 2131755055;
        public static final int core_error_msg_success = 2131755056;
        public static final int core_error_msg_unknown = 2131755057;
        public static final int sf_saas_error_info_deactivate = 2131755152;
        public static final int sf_sdk_msg_invalid_serial = 2131755202;

        private string() {
        }
    }
}
