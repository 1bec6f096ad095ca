/*
 * Maps the user table of admin accounts for MyBatis-Plus and for the JSON that the admin list
 * returns.
 */
package com.zentenor.h3c_reporting.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 用户表
 */
@Data
@TableName("user")
public class User implements Serializable {
    /**
     * IdType.AUTO leaves the id to the database's auto-increment, so it is null until the insert.
     */
    @TableId(type = IdType.AUTO)
    private Long id;

    private String userName;

    /**
     * BCrypt hash
     */
    private String password;

    private String name;

    /**
     * Accounts created through /user/add come back in the tests with adminType 2.
     */
    private Integer adminType;

    /**
     * Only the JSON output uses this pattern; it does not affect how the column is stored.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime time;

    /**
     * 1 正常, 0 已删除
     */
    private Integer status;
}
