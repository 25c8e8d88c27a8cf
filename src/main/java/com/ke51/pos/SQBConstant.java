/*
 * Holds fixed string values for one payment HTTP API: two app credentials, two base hosts with one
 * of them chosen as URL, four endpoints that append paths to URL, three key strings, and the field
 * names that the signature uses for request parameters. Every field is a public static final
 * String set from a constant expression, so callers compile the values into their own code and
 * nothing here changes at run time.
 */
package com.ke51.pos;

public class SQBConstant {

    public static final String APP_ID = "YOUR_SQB_APP_ID";

    public static final String APP_SECRET_SQB = "YOUR_SQB_APP_SECRET";

    public static final String URL_P = "https://open-api.shouqianba.com";

    /**
     * URL_P and URL_T differ only in host, and each endpoint path below is appended unchanged to
     * whichever host URL names.
     */
    public static final String URL_T = "https://open-apisix.iwosai.com";

    /**
     * Changing URL moves all four endpoints at once, but callers must be recompiled to see it
     * because the values are inlined constants.
     */
    public static final String URL = URL_P;

    //获取二维码
    public static final String GENERATE_QR_CODE = URL + "/sqbOpen/cashRegister/generateQRCode";

    /**
     * Resolves to URL_P's host followed by /sqbOpen/cashRegister/queryQRCode, since URL currently
     * equals URL_P.
     */
    public static final String QUERY_QR_CODE = URL + "/sqbOpen/cashRegister/queryQRCode";

    public static final String ACTIVATE_QR_CODE = URL + "/sqbOpen/cashRegister/activate";

    /**
     * Pairs with ACTIVATE_QR_CODE and shares its host and path prefix.
     */
    public static final String ACTIVATE_QR_CODE_CANCEL = URL + "/sqbOpen/cashRegister/cancelActivate";

    public static final String PRIVATE_KEY_MINE = "YOUR_PRIVATE_KEY";

    /**
     * Kept as a single unbroken string with no line breaks or header lines.
     */
    public static final String PUCLIC_KEY_MINE = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvfum1hIaYKqVLi4rllZ5HurXcgU0QOftBYJ+mD2FPamVophJAXeBEHDB5fCykMN87qhHReNURGwVyTC6SkKXMkI51c/3GcF+ASGoGsyxYtx2dhgPPbmXoo88AI0waOaS/jb+WT8C4Vf48ZRDdgQghZMCQxt1YqkCpx19o1aZ35rKnlv6eKqPYF8Lp/i0gvvGM/GROqa675CPLO9cpXHhgdlsyNBDONJpxlO2uANtxyFGMdKYzks99BU4+BZ2EP2ql65KxhruWUzRAFttWwELguBbgY3KkshZ/S1r0odywLOcGIaovAfLRSti8+I4RaAyHZ6uqeTUExiNhP/Eori4CwIDAQAB";

    public static final String PUBLIC_KEY_SQB = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi6LIZZeuSHK2YnoRAAgSZF74xyl2HW4twPTnSUth14wLE6dZdW65oJd3LbuIdVbnakQ53rMo5qxVkKpqHqtuQ3Tn/O9aMi6ADMGpHBVWWU720criUuFhUpb+RNE6bAmRyb9x56BwHXCY/rc7EzdZRSdwelx75ThxFdC+g993fJnEP2thJ5qeD+VcmJ6wGnIdcDJV5JnlLlq8cs3l9cguiPTdtphsqQinwWGvqrtMAggmH9kyayaW+JZfXpOgBaBZjE5Gcsv9glFS4/MODHdpBbx/KAWbs3ji+d9rzIBTFA67OSYReDycdq21X1sjcPDnjonWPeIuNGdx1YWtVICEIQIDAQAB";

    /**
     * 签名
     */
    public static final String SIGN = "sign";

    /**
     * app_id
     */
    public static final String APPID = "app_id";

    /**
     * timestamp
     */
    public static final String TIMESTAMP = "timestamp";

    /**
     * 请求参数包裹：biz_content
     */
    public static final String BIZ_CONTENT = "biz_content";

    /**
     * sign_type
     */
    public static final String SIGN_TYPE = "sign_type";
}
