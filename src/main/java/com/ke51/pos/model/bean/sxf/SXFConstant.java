/*
 * Constants for a payment gateway: request parameter names, endpoint URLs and key and credential
 * strings. Most endpoints are SXF_PRE plus a path, so changing SXF_PRE moves all of them together.
 * The two QR-code URLs carry their own host instead.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFConstant {

    /**
     * Parameter name under which the device identifier is sent.
     */
    public static final String DEVICE_ID = "deviceId";

    // 总前缀
    public static final String SXF_PRE = "https://terminalapi.tianquetech.com";

    // 请求参数名
    public final static String REQ_ID = "reqId";
    /**
     * Field names for the request envelope: the request id, the business payload, and the
     * signature computed over the request.
     */
    public final static String REQ_DATA = "reqData";
    public final static String SIGN = "sign";

    /**
     * Further envelope field names for the timestamp, the version and the signature type.
     */
    public final static String TIMESTAMP = "timestamp";
    public final static String VERSION = "version";
    public final static String SIGN_TYPE = "signType";

    /**
     * Each endpoint here is SXF_PRE joined with a path. For example, sign-in becomes the base host
     * followed by /terminalInfo/signIn.
     */
    public static final String SXF_TERMINAL_SIGN_IN = SXF_PRE + "/terminalInfo/signIn"; // 终端签到
    public static final String SXF_PAY_REQUEST = SXF_PRE + "/order/reverseScan"; // 扫码枪支付
    public static final String SXF_PAY_TRADE_QUERY = SXF_PRE + "/query/tradeQuery"; // 扫码枪支付查询
    public static final String SXF_REFUND_REQUEST = SXF_PRE + "/order/refund"; // 扫码枪退款

    public static final String SXF_REFUND_TRADE_QUERY = SXF_PRE + "/query/refundQuery"; // 扫码枪退款查询
    /**
     * Cancellation lives under the /query path on the same base host.
     */
    public static final String SXF_CANCEL_PAY_REQUEST = SXF_PRE + "/query/cancelOrder"; // 取消订单

    /**
     * Full URLs on a separate host that do not use SXF_PRE, so a change to SXF_PRE leaves these
     * two untouched.
     */
    public static final String QUERY_QR_CODE_STATUS = "https://open-pretran.tianquetech.com/api/ttSaas/queryQrcodeStatus";  // 查询商户二维码开通状态
    public static final String GENERATE_QR_CODE = "https://open-pretran.tianquetech.com/api/ttSaas/getQrCodeUrl";  // 获取商户二维码地址


    /**
     * Gateway-side public key, kept as one encoded string.
     */
    public static final String PUBLIC_KEY_SXF = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtOE94otc1wXp1CxSAXFgbPMI6IYbYA+MRqjPFN6SDD6DYWB75Z5KZeLPa5xPbYguLJ7/hlasbIJlXVFnrUjTxsTb86PEBcQd7t8s5pWKVebwfA5OUlg+Pp3+crrLTdePnik4Zpm90izjZNMTnJmq9BvNsYB8voc/WdN2ax9N0hxx6P2zyxRQKMioRXtuce7os6CtkQq5iwaFJm5jbspUG5otLy1nmIwUvkRkBN39pchyco3pLj837pn37pLAzwx5kLzLPCIFYunXDfLQde0PQ4vuS/Gv7uj/xkKaC0stwbMz4TOv1X+QJ1nHn8rXS+FM78iPQWWekrxdK5zzeySelQIDAQAB";
    /**
     * Own private key, the pair of PUCLIC_KEY_MINE below.
     */
    public static final String PRIVATE_KEY_MINE = "YOUR_PRIVATE_KEY";
    /**
     * Own public key, the counterpart of PRIVATE_KEY_MINE.
     */
    public static final String PUCLIC_KEY_MINE = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvfum1hIaYKqVLi4rllZ5HurXcgU0QOftBYJ+mD2FPamVophJAXeBEHDB5fCykMN87qhHReNURGwVyTC6SkKXMkI51c/3GcF+ASGoGsyxYtx2dhgPPbmXoo88AI0waOaS/jb+WT8C4Vf48ZRDdgQghZMCQxt1YqkCpx19o1aZ35rKnlv6eKqPYF8Lp/i0gvvGM/GROqa675CPLO9cpXHhgdlsyNBDONJpxlO2uANtxyFGMdKYzks99BU4+BZ2EP2ql65KxhruWUzRAFttWwELguBbgY3KkshZ/S1r0odywLOcGIaovAfLRSti8+I4RaAyHZ6uqeTUExiNhP/Eori4CwIDAQAB";

    // 商户二维码开通状态查询密钥
    public static final String APP_SECRET_SQB = "YOUR_APP_SECRET";

    /**
     * Two separate application ids. Nothing in this class chooses between them.
     */
    public static final String APP_ID_CS = "YOUR_APP_ID_CS";
    public static final String APP_ID_LS = "YOUR_APP_ID_LS";

}
