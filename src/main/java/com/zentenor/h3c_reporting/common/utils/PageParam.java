package com.zentenor.h3c_reporting.common.utils;

import lombok.Data;

/**
 * 分页参数; query requests extend it so their paging fields share these names.
 */
@Data
public class PageParam {
    /**
     * 当前页码, from 1
     */
    private Integer page = 1;
    /**
     * 每页条数
     */
    private Integer limit = 10;
}
