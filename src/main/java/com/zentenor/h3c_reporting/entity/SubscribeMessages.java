/*
 * Maps the subscribe_messages table for MyBatis-Plus; only its id key is mapped in this class.
 */
package com.zentenor.h3c_reporting.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息记录信息表
 */
@Data
@TableName("subscribe_messages")
public class SubscribeMessages implements Serializable {
    @TableId
    private Long id;
}
