/*
 * Exposes only the inherited generic MyBatis-Plus CRUD methods for SubscribeMessages.
 */
package com.zentenor.h3c_reporting.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zentenor.h3c_reporting.entity.SubscribeMessages;

public interface SubscribeMessagesService extends IService<SubscribeMessages> {

}
