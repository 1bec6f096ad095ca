/*
 * Lists the business error codes and default messages that RRException and MyExceptionHandler
 * return to clients. The codes are grouped by range: the 10000s for request and token errors, the
 * 11000s for parameter and file errors, and the 16000s for data existence.
 */
package com.zentenor.h3c_reporting.common.exception;

public enum BizCodeEnume {

    UNKNOW_EXCEPTION(10000, "系统未知异常"),
    METHOD_NOT_SUPPORT(10001, "请求方法不支持"),
    REQUEST_HEADER_MISSING(10002, "缺少必要的请求头"),
    TOKEN_INVALID(10003, "无效的token"),
    TOKEN_IS_EMPTY(10004, "token为空"),
    ADMIN_LOGIN_FAIL(10005, "管理员登录失败"),
    PERMISSION_DENIED(10006, "权限不足"),

    INVALID_PARAM(11001, "参数格式校验失败"),
    BODY_IS_EMPTY(11002, "body为空"),
    PARAMETER_ERROR(11003, "参数异常"),
    FILE_IS_NULL(11004, "文件为空"),
    FILE_NOT(11005, "存在不支持的文件后缀名"),
    FILE_UPDOWN_FAIL(11006, "文件上传失败"),

    DATA_IS_EXIST(16000, "数据已存在"),
    DATA_NOT_EXIST(16001, "数据不存在"),

    WX_EXCEPTION(17000, "微信相关异常");



    /**
     * Kept as an int, but the handler sends it as a string, for example "11003".
     */
    private int code;
    private String msg;

    BizCodeEnume(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
