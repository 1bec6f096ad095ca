package com.zentenor.h3c_reporting.common.utils;

import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 统一返回结果 {code, msg, result}; the factories return the raw type so that
 * CommonResult.ok().setResult(x) fits any CommonResult<X>.
 */
@Data
@Accessors(chain = true)
public class CommonResult<T> {
    private String code;
    private String msg;
    private T result;

    public static CommonResult ok() {
        return new CommonResult().setCode("200").setMsg("success");
    }

    public static CommonResult fail() {
        return fail(Integer.toString(BizCodeEnume.UNKNOW_EXCEPTION.getCode()), BizCodeEnume.UNKNOW_EXCEPTION.getMsg());
    }

    public static CommonResult fail(String code, String msg) {
        return new CommonResult().setCode(code).setMsg(msg);
    }
}
