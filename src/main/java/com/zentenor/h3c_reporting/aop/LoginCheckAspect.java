/*
 * Guards annotated methods with a JWT read from a request header: admin methods use the
 * admin_token header and user methods use the user_token header. Both advices get the claims from
 * validateToken, build a UserDTO from the id (and, for users, the admin type), and keep it in the
 * static threadLocal only while the target runs, so code it calls can read the caller. Order 0
 * makes these checks run before ParamCheckAspect, which has order 1, so an unauthenticated call
 * fails before its arguments are validated.
 */
package com.zentenor.h3c_reporting.aop;

import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;
import com.zentenor.h3c_reporting.common.exception.RRException;
import com.zentenor.h3c_reporting.dto.UserDTO;
import com.zentenor.h3c_reporting.util.JWTUtil;

import io.jsonwebtoken.Claims;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
@Order(value = 0)
public class LoginCheckAspect {
    /**
     * Holds the caller for the current thread. It is set only inside the advices below, so it is
     * empty outside an annotated call.
     */
    public static ThreadLocal<UserDTO> threadLocal = new ThreadLocal<>();
    @Around("@annotation(com.zentenor.h3c_reporting.anno.AdminLoginCheck)")
    public Object adminLoginCheck(ProceedingJoinPoint point) throws Throwable {
        Claims claims = validateToken("admin_token");
        // The JSON parser gives back an Integer or a Long for the id claim, depending on its size.
        Object idClaim = claims.get("id");
        // A token that passes signature checks but has no id claim is still refused as invalid.
        if (idClaim == null)
            throw new RRException(BizCodeEnume.TOKEN_INVALID);
        // Widening through Number gives a Long in both cases; for example, an Integer claim of 7
        // becomes 7L.
        Long adminId = ((Number) idClaim).longValue();
        UserDTO userDTO = UserDTO.builder()
                .id(adminId)
                .build();
        // The caller is set just before proceed and removed in finally. This way the next request
        // served by the same pooled thread never sees this caller, even when the target throws.
        try {
            threadLocal.set(userDTO);
            return point.proceed();
        } finally {
            threadLocal.remove();
        }
    }

    @Around("@annotation(com.zentenor.h3c_reporting.anno.UserLoginCheck)")
    public Object userLoginCheck(ProceedingJoinPoint point) throws Throwable {
        Claims claims = validateToken("user_token");
        Long id = (Long) claims.get("id");
        String adminType = (String)claims.get("admin_type");
        if (!StringUtils.hasText(String.valueOf(id)))
            throw new RRException(BizCodeEnume.TOKEN_INVALID);
        UserDTO userDTO = UserDTO.builder()
                .id(id)
                .adminType(Integer.valueOf(adminType))
                .build();
        try {
            threadLocal.set(userDTO);
            return point.proceed();
        } finally {
            threadLocal.remove();
        }

    }



    /**
     * 保证token的合法性
     * @param headName
     */
    private Claims validateToken(String headName) {
        // A missing or blank header gives TOKEN_IS_EMPTY (10004), and a null result from
        // JWTUtil.checkJWT gives TOKEN_INVALID (10003). Callers therefore always receive non-null
        // claims.
        HttpServletRequest request = getHttpServletRequest();
        String token = request.getHeader(headName);
        if (!StringUtils.hasText(token)) {
            throw new RRException(BizCodeEnume.TOKEN_IS_EMPTY);
        }
        Claims claims = JWTUtil.checkJWT(token);
        if (claims == null)
            throw new RRException(BizCodeEnume.TOKEN_INVALID);
        return claims;
    }

    /**
     * 获取请求对象
     */
    private HttpServletRequest getHttpServletRequest() {
        // Reads the request that Spring bound to the current thread, so this only works while a
        // web request is being handled.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes.getRequest();
    }
}
