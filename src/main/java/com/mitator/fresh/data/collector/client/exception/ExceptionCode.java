/*
 * Lists the error codes the client uses, each pairing a string code with a default message that
 * BusinessException.create copies. fromCode maps a code string back to its constant.
 */
package com.mitator.fresh.data.collector.client.exception;

public enum ExceptionCode {
    SUCCESS("00000", "成功"),
    CLIENT_ERROR("A0001", "客户端错误"),
    INVALID_AUTHORIZATION("A1000", "认证无效"),
    INVALID_PASSWORD_ERROR("A1001", "账号或密码错误"),
    EXISTED_ERROR("A3000", "已存在"),
    NOT_FOUND_ERROR("A3001", "不存在"),
    FILE_UPLOAD_ERROR("A3002", "文件上传错误"),
    CLASS_ID_OVER_LIMIT_ERROR("A3100", "超出了种类最大限制（1000）"),
    SYSTEM_ERROR("B0001", "系统执行错误"),

    /**
     * Shares code A0001 with CLIENT_ERROR, so fromCode("A0001") yields CLIENT_ERROR, the one
     * declared first.
     */
    THIRDPART_SYSTEM_ERROR("A0001", "调用第三方服务出错");
    private String code;
    private String message;

    ExceptionCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Scans constants in declaration order and returns the first whose code equals the argument; a
     * null or unknown code matches none and ends in IllegalArgumentException.
     */
    public static ExceptionCode fromCode(String code) {
        for (int i = 0; i < ExceptionCode.values().length; i++) {
            if (ExceptionCode.values()[i].code.equals(code)) {
                return ExceptionCode.values()[i];
            }
        }
        throw new IllegalArgumentException("ExceptionCode error");
    }

    @Override
    public String toString() {
        return "ExceptionCode{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
