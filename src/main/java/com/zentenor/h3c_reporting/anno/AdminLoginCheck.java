/*
 * Marks a method that needs the admin_token header check done by LoginCheckAspect; runtime
 * retention lets the pointcut see it.
 */
package com.zentenor.h3c_reporting.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AdminLoginCheck {
}
