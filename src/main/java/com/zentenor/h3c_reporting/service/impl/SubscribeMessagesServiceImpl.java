package com.zentenor.h3c_reporting.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zentenor.h3c_reporting.entity.SubscribeMessages;
import com.zentenor.h3c_reporting.mapper.SubscribeMessagesMapper;
import com.zentenor.h3c_reporting.service.SubscribeMessagesService;

import org.springframework.stereotype.Service;

/**
 * 消息记录信息 服务 接口实现
 *
 */
@Service("SubscribeMessagesService")
public class SubscribeMessagesServiceImpl extends ServiceImpl<SubscribeMessagesMapper, SubscribeMessages> implements SubscribeMessagesService {

}
