package com.ke51.pos.model.bean.sxf;

/**
 * Response of the merchant QR code request: code "200" with data holding the code's id and URL.
 * Data doubles as the request body of the status query, which names the code by its id.
 */
public class SXFCodeResult {

    String code;

    String msg;

    /**
     * Read data only when code equals "200"; the content to show as a QR code is data.qrcodeUrl.
     */
    Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        //二维码编号
        String qrcodeId;

        //二维码内容
        String qrcodeUrl;

        /**
         * Builds the status query body: only qrcodeId is set, and qrcodeUrl stays null.
         */
        public Data(String qrcodeId) {
            this.qrcodeId = qrcodeId;
        }

        public String getQrcodeId() {
            return qrcodeId;
        }

        public void setQrcodeId(String qrcodeId) {
            this.qrcodeId = qrcodeId;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public void setQrcodeUrl(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }
    }
}
