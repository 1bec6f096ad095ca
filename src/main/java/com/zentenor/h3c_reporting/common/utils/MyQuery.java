/*
 * Turns the paging fields of a PageParam into a MyBatis-Plus Page that holds the requested page
 * number and page size.
 */
package com.zentenor.h3c_reporting.common.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

/**
 * 分页查询条件
 */
public class MyQuery<T> {
    public IPage<T> getPage(PageParam pageParam) {
        return new Page<>(pageParam.getPage(), pageParam.getLimit());
    }
}
