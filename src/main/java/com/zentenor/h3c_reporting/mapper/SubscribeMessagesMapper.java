package com.zentenor.h3c_reporting.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zentenor.h3c_reporting.entity.SubscribeMessages;

import org.apache.ibatis.annotations.Mapper;

/**
 * 数据库表结构: 消息记录信息表 Mapper 接口
 */
@Mapper
public interface SubscribeMessagesMapper extends BaseMapper<SubscribeMessages> {
}
