package com.zentenor.h3c_reporting.controller.request;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 管理员登录; password is RSA-encrypted with the public key.
 */
@Data
public class AdminLoginRequest {
    @NotBlank(message = "用户名不能为空")
    private String userName;

    @NotBlank(message = "密码不能为空")
    private String password;
}
