/*
 * Login reply: the signed token and its lifetime, plus the account's own fields; the tests read
 * result.token and result.tokenTtl.
 */
package com.zentenor.h3c_reporting.vo;

import lombok.Builder;
import lombok.Data;

/**
 * 登录结果
 */
@Data
@Builder
public class UserVO {
    private String token;
    /**
     * token lifetime in milliseconds
     */
    private Long tokenTtl;
    private String userName;
    private Long id;
    private String name;
    private Integer adminType;
    private String time;
    private Integer status;
}
