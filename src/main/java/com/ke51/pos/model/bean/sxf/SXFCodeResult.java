package com.ke51.pos.model.bean.sxf;

/**
 * The answer to the SXF QR login code request: code "200" on success, data holds the code's URL.
 */
public class SXFCodeResult {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The QR code's URL; it also names the code in the status query.
     */
    public static class Data {
        private String qrcodeUrl;

        public Data(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }
    }
}
