package com.zentenor.h3c_reporting.common.utils;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.util.List;

import lombok.Data;

/**
 * 分页结果
 */
@Data
public class PageUtils<T> {
    private long totalCount;
    private long pageSize;
    private long totalPage;
    private long currPage;
    private List<T> list;

    /**
     * Copies a MyBatis-Plus page result into the JSON shape the list endpoints return: the rows
     * plus the total, the page size, the current page and the page count.
     */
    public PageUtils(IPage<T> page) {
        this.list = page.getRecords();
        this.totalCount = page.getTotal();
        this.pageSize = page.getSize();
        this.currPage = page.getCurrent();
        // getPages is the total divided by the size, rounded up, so two matching rows with a limit
        // of 1 give a totalPage of 2.
        this.totalPage = page.getPages();
    }
}
