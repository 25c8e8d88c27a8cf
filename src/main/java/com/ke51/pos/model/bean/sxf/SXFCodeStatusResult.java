package com.ke51.pos.model.bean.sxf;

/**
 * Response of the merchant QR code status query: code "200" with the status in data.
 */
public class SXFCodeStatusResult {

    String code;

    String msg;

    /**
     * Read only when code equals "200"; the code's status is inside SXFCodeStatus.
     */
    SXFCodeStatus data;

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

    public SXFCodeStatus getData() {
        return data;
    }

    public void setData(SXFCodeStatus data) {
        this.data = data;
    }
}
