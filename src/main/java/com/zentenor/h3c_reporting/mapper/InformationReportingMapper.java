package com.zentenor.h3c_reporting.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zentenor.h3c_reporting.entity.InformationReporting;

import org.apache.ibatis.annotations.Mapper;

/**
 * 报备信息 Mapper 接口
 */
@Mapper
public interface InformationReportingMapper extends BaseMapper<InformationReporting> {

}
