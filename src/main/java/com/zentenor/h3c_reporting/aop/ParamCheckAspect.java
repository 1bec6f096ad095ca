/*
 * Validates chosen arguments of methods marked with ParamCheck before they run, using one
 * Hibernate Validator built when the aspect is created. paramCheck reads the 1-based positions
 * from the annotation and rejects a null argument. It expands arrays, lists and sets so each
 * element is validated on its own. The first constraint violation stops the call with
 * PARAMETER_ERROR carrying that violation's message. Order 1 places this after the login check.
 */
package com.zentenor.h3c_reporting.aop;

import com.zentenor.h3c_reporting.anno.ParamCheck;
import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;
import com.zentenor.h3c_reporting.common.exception.RRException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.hibernate.validator.HibernateValidator;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Order(value = 1)
public class ParamCheckAspect {

    /**
     * failFast stops validation at the first broken constraint, so the violation set holds at most
     * one entry.
     */
    private Validator validator = Validation.byProvider( HibernateValidator.class )
            .configure()
            .failFast( true )
            .buildValidatorFactory()
            .getValidator();

    @Around("@annotation(com.zentenor.h3c_reporting.anno.ParamCheck)")
    public Object paramCheck(ProceedingJoinPoint point) throws Throwable {
        // 获取所有参数
        MethodSignature methodSignature = (MethodSignature) point.getSignature();
        Method method = methodSignature.getMethod();
        Object[] args = point.getArgs();
        // 获取方法上的校验注解
        ParamCheck paramCheck = method.getAnnotation(ParamCheck.class);
        int[] index = paramCheck.index();
        if (args == null) {
            throw new RRException(BizCodeEnume.UNKNOW_EXCEPTION, "@ParamCheck标注在参数列表为空的方法上");
        }
        int maxIndex = Arrays.stream(index).max().getAsInt();
        // Positions are 1-based. For a three-argument method, index 3 reads args[2], and index 4
        // is rejected here before any argument is touched.
        if (maxIndex > args.length)
            throw new RRException(BizCodeEnume.UNKNOW_EXCEPTION, "@ParamCheck index越界");
        for (int i : index) {
            // Subtracting one turns the 1-based position into an array index.
            Object value = args[i - 1];
            if (value == null)
                throw new RRException(BizCodeEnume.PARAMETER_ERROR);
            if (value.getClass().isArray()) {
                // Arrays are viewed as a list and sets are copied into one, so every collection
                // goes through the List overload and each element is validated separately.
                doValidate(Arrays.asList((Object[]) value));
            } else if (value instanceof List) {
                doValidate((List) value);
            } else if (value instanceof Set) {
                doValidate(new ArrayList((Set) value));
            } else {
                // Any other value is validated as a single bean against its own constraint
                // annotations.
                doValidate(value);
            }
        }

        // The target runs only when every listed argument has passed validation.
        return point.proceed();
    }

    public void doValidate(List values) {
        // A null or empty collection passes, because there is nothing to validate.
        if (values == null || values.size() < 1)
            return;
        for (Object o: values) {
            doValidate(o);
        }
    }

    public void doValidate(Object o) {
        Set<ConstraintViolation<Object>> errorSet = validator.validate(o);
        // Only the first violation's message is sent to the client, under code 11003.
        if (errorSet != null && errorSet.size() > 0) {
            throw new RRException(BizCodeEnume.PARAMETER_ERROR, errorSet.iterator().next().getMessage());
        }
    }
}
