package com.ke51.pos.model.bean.sxf;

/**
 * The answer to the SXF QR code status query: code "200" on success, data the code's status.
 */
public class SXFCodeStatusResult {
    private String code;
    private String msg;
    private SXFCodeStatus data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SXFCodeStatus getData() {
        return data;
    }
}
