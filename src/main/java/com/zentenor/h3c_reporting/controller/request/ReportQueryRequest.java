/*
 * Filters for the report list, bound from query parameters, with page and limit inherited from
 * PageParam.
 */
package com.zentenor.h3c_reporting.controller.request;

import com.zentenor.h3c_reporting.common.utils.PageParam;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 报备信息查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ReportQueryRequest extends PageParam {
    private String name;
    private String trade;
    private String company;
    private String reportingTime;
    private Integer status;
}
