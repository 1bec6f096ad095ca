package com.zentenor.h3c_reporting.common.exception;

import lombok.Getter;

/**
 * Business exception carrying a BizCodeEnume code; MyExceptionHandler turns it into a CommonResult.
 */
@Getter
public class RRException extends RuntimeException {
    private final int code;
    private final String msg;

    public RRException(BizCodeEnume bizCode) {
        this(bizCode, bizCode.getMsg());
    }

    public RRException(BizCodeEnume bizCode, String msg) {
        super(msg);
        this.code = bizCode.getCode();
        this.msg = msg;
    }
}
