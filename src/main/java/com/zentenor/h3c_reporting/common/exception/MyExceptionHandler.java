/*
 * Turns exceptions thrown from controllers into a CommonResult failure body, so clients get a code
 * and a message instead of an error page. Most handlers map one exception type to a fixed
 * BizCodeEnume entry and pass its code as a string. RRException carries its own code and message.
 * Spring picks the handler whose declared type is closest to the thrown exception, so the
 * Throwable catch-all only handles what no narrower handler matches.
 */
package com.zentenor.h3c_reporting.common.exception;

import com.zentenor.h3c_reporting.common.utils.CommonResult;

import java.util.HashMap;
import java.util.Map;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindingResult;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingRequestHeaderException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.multipart.MultipartException;

/**
 * Exception处理器
 */
@RestControllerAdvice
public class MyExceptionHandler {

    /**
     * 处理参数校验错误
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public CommonResult handleValidException(MethodArgumentNotValidException e) {
        // Keeps one message per field. If a field breaks several constraints, the later put
        // overwrites the earlier one, so only the last message survives, for example {"name":
        // "must not be blank"}.
        Map<String, String> map = new HashMap<>();
        // 获取数据校验的错误结果
        BindingResult bindingResult = e.getBindingResult();

        bindingResult.getFieldErrors().forEach((item) -> {
            // 错误消息
            String errMessage = item.getDefaultMessage();
            // 错误字段
            String errField = item.getField();
            map.put(errField, errMessage);
        });

        // The field map goes into the result so the client can see which fields failed, under code
        // 11001.
        return CommonResult.fail(Integer.toString(BizCodeEnume.INVALID_PARAM.getCode()), BizCodeEnume.INVALID_PARAM.getMsg())
                .setResult(map);
    }

    /**
     * A unique-key clash on insert or update is reported as code 16000, with no database details
     * exposed.
     */
    @ExceptionHandler(DuplicateKeyException.class)
    public CommonResult handleDuplicateKeyException() {
        return CommonResult.fail(Integer.toString(BizCodeEnume.DATA_IS_EXIST.getCode()), BizCodeEnume.DATA_IS_EXIST.getMsg());
    }

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public CommonResult handleRequestMethodNotSupported() {
        return CommonResult.fail(Integer.toString(BizCodeEnume.METHOD_NOT_SUPPORT.getCode()), BizCodeEnume.METHOD_NOT_SUPPORT.getMsg());
    }

    @ExceptionHandler(MissingRequestHeaderException.class)
    public CommonResult handleRequestHeaderMissing() {
        return CommonResult.fail(Integer.toString(BizCodeEnume.REQUEST_HEADER_MISSING.getCode()), BizCodeEnume.REQUEST_HEADER_MISSING.getMsg());
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public CommonResult handleMissingServletRequestParameterException() {
        return CommonResult.fail(Integer.toString(BizCodeEnume.PARAMETER_ERROR.getCode()), BizCodeEnume.PARAMETER_ERROR.getMsg());
    }

    @ExceptionHandler(MultipartException.class)
    public CommonResult handleMultipartException() {
        // Upload failures reuse the PARAMETER_ERROR code but carry their own message.
        return CommonResult.fail(Integer.toString(BizCodeEnume.PARAMETER_ERROR.getCode()), "文件上传异常");
    }
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public CommonResult handleMessageNotReadableException(HttpMessageNotReadableException e) {
        // This exception covers both a missing body and a body that cannot be converted, and both
        // are reported as code 11002. The printed stack trace is the only record of which case
        // happened.
        e.printStackTrace();
        return CommonResult.fail(Integer.toString(BizCodeEnume.BODY_IS_EMPTY.getCode()), BizCodeEnume.BODY_IS_EMPTY.getMsg());
    }

    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    public CommonResult handleHttpMediaTypeNotSupportedException(HttpMediaTypeNotSupportedException e) {
        // The exception message is appended so the client can see which content type was refused.
        return CommonResult.fail(Integer.toString(BizCodeEnume.PARAMETER_ERROR.getCode()), "参数类型错误：" + e.getMessage());
    }
    /**
     * 处理自定义异常
     */
    @ExceptionHandler(RRException.class)
    public CommonResult handleRRException(RRException e){
        // Covers errors thrown by the aspects and services. For example, TOKEN_IS_EMPTY becomes
        // code "10004" with its message.
        return CommonResult.fail(Integer.toString(e.getCode()), e.getMsg());

    }

    @ExceptionHandler(Throwable.class)
    public CommonResult handleException(Throwable throwable){
        // The catch-all logs the full trace but shows the client only code 10000 and the generic
        // message.
        throwable.printStackTrace();
        return CommonResult.fail(Integer.toString(BizCodeEnume.UNKNOW_EXCEPTION.getCode()), BizCodeEnume.UNKNOW_EXCEPTION.getMsg());
    }

}
