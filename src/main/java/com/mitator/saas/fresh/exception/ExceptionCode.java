/*
 * Error-code catalogue pairing each string code with a Chinese message, grouped by prefix: 00000
 * for success, A for client, B for system, C for third-party, and E for network and unknown
 * errors. fromCode maps a code string back to its constant, and getErrorInfo formats the message
 * followed by the code in parentheses. The setters mutate the enum constant itself, so a change is
 * seen by every user of that constant in the JVM.
 */
package com.mitator.saas.fresh.exception;

public enum ExceptionCode {
    /*常用错误码*/

    /*一级宏观/二级错误码 —— 00*/
    SUCCESS("00000", "成功"),

    /*一级宏观/二级错误码 —— A*/
    //客户端通用错误码
    CLIENT_ERROR("A0001", "客户端错误"),

    //用户登录错误码
    INVALID_AUTHORIZATION("A1000", "认证无效"),
    INVALID_PASSWORD_ERROR("A1001", "账号或密码错误"),

    //存在错误码
    EXISTED_ERROR("A3000", "已存在"),
    NOT_FOUND_ERROR("A3001", "不存在"),
    FILE_UPLOAD_ERROR("A3002", "文件上传错误"),

    /*业务模块错误码*/
    CLASS_ID_OVER_LIMIT_ERROR("A3100", "超出了种类最大限制（1000）"),

    /* 软件模块错误码 - */
    LICENSE_ERROR("A4000", "软件授权失败"),
    LICENSE_INVALID_ERROR("A4001", "软件授权无效"),
    LICENSE_LOCK_ERROR("A4002", "软件授权锁定"),
    LICENSE_EXPIRED_ERROR("A4003", "产品授权过期"),
    LICENSE_INSUFFICIENT_ERROR("A4004", "产品授权数量不足"),
    LICENSE_DEACTIVATION_OVERLIMITS_ERROR("A4005", "软件授权注销次数超限"),
    LICENSE_DEACTIVATION("A4006", "软件授权已解绑"),
    LICENSE_ITEM_NOT_FOUND("A4007", "激活码不存在"),
    LICENSE_ITEM_INVALID("A4008", "激活码不在有效期"),
    LICENSE_ITEM_UNACTIVATED("A4009", "激活码未激活"),
    LICENSE_ITEM_INFO_ERROR("A4010", "激活码绑定信息不一致"),
    LICENSE_DEACTIVATION_ERROR("A4011", "软件授权注销失败"),
    LICENSE_ITEM_APP_KEY_ERROR("A4012", "激活码与软件不匹配"),

    /*一级宏观/二级错误码 —— B*/
    SYSTEM_ERROR("B0001", "系统执行错误"),

    /*一级宏观/二级错误码 —— C*/
    THIRDPART_SYSTEM_ERROR("C0001", "调用第三方服务出错"),

    /* 网络模块错误码 - */
    NETWORK_ERROR("E1001", "网络异常"),

    /*未知错误码*/
    UNKNOWN_ERROR("E1000", ""),

    ;

    private String code;

    private String message;

    ExceptionCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public ExceptionCode setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ExceptionCode setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Scans constants in declaration order and compares codes exactly; a null code matches
     * nothing. An unmatched code such as "X9999" overwrites UNKNOWN_ERROR's code with "X9999" and
     * returns it, so later reads of UNKNOWN_ERROR report the last unmatched code.
     */
    public static ExceptionCode fromCode(String code) {
        for (int i = 0; i < ExceptionCode.values().length; i++) {
            if (ExceptionCode.values()[i].code.equals(code))
                return ExceptionCode.values()[i];
        }

        return ExceptionCode.UNKNOWN_ERROR.setCode(code);
    }

    /**
     * For SUCCESS this yields "成功(00000)".
     */
    public String getErrorInfo() {
        return this.message + "(" + this.code + ")";
    }

    @Override
    public String toString() {
        return "{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
