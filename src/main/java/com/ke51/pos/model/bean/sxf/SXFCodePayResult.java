package com.ke51.pos.model.bean.sxf;

/**
 * Common fields of every terminal API response: code "0000" means the call itself succeeded, msg
 * tells why when it did not. The business detail is in the subclass's respData.
 */
public class SXFCodePayResult {

    //返回码
    String code;

    //返回信息
    String msg;

    //请求编号
    String reqId;

    //签名
    String sign;

    //签名类型
    String signType;

    /**
     * Check code against "0000" first; the business result is in respData's bizCode and tranSts.
     */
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

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * sign and signType are only carried here; this class checks nothing.
     */
    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
