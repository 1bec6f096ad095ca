package com.zentenor.h3c_reporting.controller.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 修改密码; both passwords are RSA-encrypted with the public key.
 */
@Data
public class AdminPasswordUpdateRequest {
    @NotNull(message = "用户id不能为空")
    private Long id;

    @NotBlank(message = "原密码不能为空")
    private String password;

    @NotBlank(message = "新密码不能为空")
    private String newPassword;
}
