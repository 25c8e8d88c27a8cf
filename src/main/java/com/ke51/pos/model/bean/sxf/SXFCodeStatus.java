/*
 * Plain bean for a merchant's QR-code status. It holds the merchant number and name, the QR-code
 * opening status, the login account, the role type and name, a refund permission flag, a phone
 * number and the terminal identity. Every field is a String with a matching getter and setter.
 */
package com.ke51.pos.model.bean.sxf;

public class SXFCodeStatus {

    private String mno; //商户号
    private String merchantName; //商户名称
    /**
     * Stored as raw text. Nothing here parses it or limits it to known status values.
     */
    private String qrcodeStatus; //商户二维码开通状态
    private String userId; //用户登录账号
    private String roleType; //角色类型
    private String roleName; //角色名称
    /**
     * Raw text flag. This class does no interpretation, so callers decide what counts as allowed.
     */
    private String refundAuth; //商户退货权限标记
    private String phone; //商户手机号
    /**
     * terminalKey and terminalNo are set independently, and neither is derived from the other in
     * this class.
     */
    private String terminalKey; //终端标识
    private String terminalNo; //终端号

    public String getMno() {
        return mno;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getQrcodeStatus() {
        return qrcodeStatus;
    }

    public void setQrcodeStatus(String qrcodeStatus) {
        this.qrcodeStatus = qrcodeStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRefundAuth() {
        return refundAuth;
    }

    public void setRefundAuth(String refundAuth) {
        this.refundAuth = refundAuth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTerminalKey() {
        return terminalKey;
    }

    public void setTerminalKey(String terminalKey) {
        this.terminalKey = terminalKey;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }
}
