/*
 * Filters for the admin list, bound from query parameters, with paging inherited from PageParam.
 */
package com.zentenor.h3c_reporting.controller.request;

import com.zentenor.h3c_reporting.common.utils.PageParam;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 管理员查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class UserQueryRequest extends PageParam {
    private String userName;
    private String name;
    private String time;
}
