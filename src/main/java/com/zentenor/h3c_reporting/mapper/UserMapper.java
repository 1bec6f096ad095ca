package com.zentenor.h3c_reporting.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zentenor.h3c_reporting.entity.User;

import org.apache.ibatis.annotations.Mapper;

/**
 * 用户表 Mapper 接口
 */
@Mapper
public interface UserMapper extends BaseMapper<User> {

}
