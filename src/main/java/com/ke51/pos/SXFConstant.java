/*
 * Holds fixed string values for a second payment API: three app ids, a terminal host and the six
 * endpoints built on it, two endpoints with their own full address, the request field names used
 * in signing, and three key strings. All fields are public static final constant expressions, so
 * callers inline them, and changing a value requires recompiling the code that reads it.
 */
package com.ke51.pos;

public class SXFConstant {

    /**
     * The three app ids are separate constants, and nothing in this class links any of them to a
     * particular endpoint.
     */
    public static final String APP_ID_CS = "YOUR_SXF_APP_ID_CS";
    public static final String APP_ID_LS = "YOUR_SXF_APP_ID_LS";
    public static final String APP_ID_SYT = "YOUR_SXF_APP_ID_SYT";

    /**
     * Prefix for the six terminal endpoints below. Changing it moves all six but leaves
     * GENERATE_QR_CODE and QUERY_QR_CODE_STATUS alone.
     */
    public static final String SXF_PRE = "https://terminalapi.tianquetech.com";

    /**
     * Written as a full address on a different host from SXF_PRE, so it has to be edited on its
     * own.
     */
    public static final String GENERATE_QR_CODE = "https://open-pretran.tianquetech.com/api/ttSaas/getQrCodeUrl";

    public static final String QUERY_QR_CODE_STATUS = "https://open-pretran.tianquetech.com/api/ttSaas/queryQrcodeStatus";

    /**
     * For example, this resolves to SXF_PRE's host followed by /terminalInfo/signIn.
     */
    public static final String SXF_TERMINAL_SIGN_IN = SXF_PRE + "/terminalInfo/signIn";

    public static final String SXF_PAY_REQUEST = SXF_PRE + "/order/reverseScan";

    /**
     * Shares the /query/ path segment with the two trade-query endpoints, while the pay and refund
     * requests use /order/.
     */
    public static final String SXF_CANCEL_PAY_REQUEST = SXF_PRE + "/query/cancelOrder";

    public static final String SXF_PAY_TRADE_QUERY = SXF_PRE + "/query/tradeQuery";

    public static final String SXF_REFUND_REQUEST = SXF_PRE + "/order/refund";

    /**
     * Counterpart of SXF_PAY_TRADE_QUERY, on the same host and under the same /query/ path
     * segment.
     */
    public static final String SXF_REFUND_TRADE_QUERY = SXF_PRE + "/query/refundQuery";

    /**
     * reqId
     */
    public static final String REQ_ID = "reqId";

    /**
     * 应用密钥
     */
    public static final String APP_SECRET_SQB = "YOUR_SQB_APP_SECRET";

    /**
     * timestamp
     */
    public static final String TIMESTAMP = "timestamp";

    /**
     * reqData
     */
    public static final String REQ_DATA = "reqData";

    /**
     * signType
     */
    public static final String SIGN_TYPE = "signType";

    /**
     * sign
     */
    public static final String SIGN = "sign";

    /**
     * version
     */
    public static final String VERSION = "version";

    /**
     * deviceId
     */
    public static final String DEVICE_ID = "deviceId";

    /**
     * Has the same literal as SQBConstant.PRIVATE_KEY_MINE, and the two are separate fields that
     * are changed independently.
     */
    public static final String PRIVATE_KEY_MINE = "YOUR_PRIVATE_KEY";

    /**
     * Character for character the same string as SQBConstant.PUCLIC_KEY_MINE, and the name
     * spelling is the same in both classes.
     */
    public static final String PUCLIC_KEY_MINE = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvfum1hIaYKqVLi4rllZ5HurXcgU0QOftBYJ+mD2FPamVophJAXeBEHDB5fCykMN87qhHReNURGwVyTC6SkKXMkI51c/3GcF+ASGoGsyxYtx2dhgPPbmXoo88AI0waOaS/jb+WT8C4Vf48ZRDdgQghZMCQxt1YqkCpx19o1aZ35rKnlv6eKqPYF8Lp/i0gvvGM/GROqa675CPLO9cpXHhgdlsyNBDONJpxlO2uANtxyFGMdKYzks99BU4+BZ2EP2ql65KxhruWUzRAFttWwELguBbgY3KkshZ/S1r0odywLOcGIaovAfLRSti8+I4RaAyHZ6uqeTUExiNhP/Eori4CwIDAQAB";

    /**
     * Kept as one unbroken string, in the same form as PUBLIC_KEY_SQB.
     */
    public static final String PUBLIC_KEY_SXF = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtOE94otc1wXp1CxSAXFgbPMI6IYbYA+MRqjPFN6SDD6DYWB75Z5KZeLPa5xPbYguLJ7/hlasbIJlXVFnrUjTxsTb86PEBcQd7t8s5pWKVebwfA5OUlg+Pp3+crrLTdePnik4Zpm90izjZNMTnJmq9BvNsYB8voc/WdN2ax9N0hxx6P2zyxRQKMioRXtuce7os6CtkQq5iwaFJm5jbspUG5otLy1nmIwUvkRkBN39pchyco3pLj837pn37pLAzwx5kLzLPCIFYunXDfLQde0PQ4vuS/Gv7uj/xkKaC0stwbMz4TOv1X+QJ1nHn8rXS+FM78iPQWWekrxdK5zzeySelQIDAQAB";
}
