package com.zentenor.h3c_reporting.vo;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 新增/修改管理员; add requires the password, update leaves it unchanged when empty.
 */
@Data
public class AddUserVO {
    private Long id;

    @NotBlank(message = "用户名不能为空")
    private String userName;

    private String password;

    private String name;
}
