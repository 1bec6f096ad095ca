/*
 * Marks a method whose chosen arguments ParamCheckAspect validates before the method runs.
 */
package com.zentenor.h3c_reporting.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数校验
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamCheck {
    /**
     * Positions count from 1, so the default checks the first argument; the largest position must
     * not exceed the argument count.
     */
    int[] index() default 1;
}
