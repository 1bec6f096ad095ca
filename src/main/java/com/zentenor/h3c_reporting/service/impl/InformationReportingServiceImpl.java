/*
 * Serves report records through a filtered paged search and an Excel export that share the same
 * filters. Each filter is applied only when given: the text filters match partially, status must
 * match exactly, and both paths keep only rows with del_status 1 and sort by reporting_time,
 * newest first. The export can instead take an explicit list of ids. In that case the filters are
 * skipped and the rows are sorted in memory. Any I/O failure during the export is turned into the
 * application's RRException.
 */
package com.zentenor.h3c_reporting.service.impl;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zentenor.h3c_reporting.common.exception.BizCodeEnume;
import com.zentenor.h3c_reporting.common.exception.RRException;
import com.zentenor.h3c_reporting.common.utils.MyQuery;
import com.zentenor.h3c_reporting.common.utils.PageParam;
import com.zentenor.h3c_reporting.common.utils.PageUtils;
import com.zentenor.h3c_reporting.controller.request.ReportQueryRequest;
import com.zentenor.h3c_reporting.dto.ReportingDownloadDTO;
import com.zentenor.h3c_reporting.entity.InformationReporting;
import com.zentenor.h3c_reporting.mapper.InformationReportingMapper;
import com.zentenor.h3c_reporting.service.InformationReportingService;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 报备信息 服务 接口实现
 *
 */
@Service("InformationReportingService")
public class InformationReportingServiceImpl extends ServiceImpl<InformationReportingMapper, InformationReporting> implements InformationReportingService {

    @Override
    public PageUtils queryPage(ReportQueryRequest request) {
        PageParam pageParam = new PageParam();
        // Copies same-named properties from the request into PageParam, which MyQuery then turns
        // into the page object.
        BeanUtils.copyProperties(request, pageParam);
        QueryWrapper<InformationReporting>  queryWrapper = new QueryWrapper();
        // Wrapping the clauses in and(...) puts them in one parenthesised group. A clause whose
        // condition argument is false is left out, so a blank name or a null status adds no
        // restriction.
        queryWrapper.and(condition ->{
            condition.like(StringUtils.hasText(request.getName()),"name",request.getName())
                    .like(StringUtils.hasText(request.getTrade()),"trade",request.getTrade())
                    .like(StringUtils.hasText(request.getCompany()),"company",request.getCompany())
                    .like(StringUtils.hasText(request.getReportingTime()),"reporting_time",request.getReportingTime())
                    .eq(ObjectUtils.isNotEmpty(request.getStatus()),"status",request.getStatus())
                    .eq("del_status", 1);//1是未删除
        });
        // Sorting is fixed to newest reporting_time first, whatever the request asks.
        queryWrapper.orderByDesc("reporting_time");
        // page() runs the count and the limited select for the page built from pageParam.
        IPage<InformationReporting> page = this.page(new MyQuery<InformationReporting>().getPage(pageParam), queryWrapper);
        return new PageUtils<>(page);
    }
    /**
     * 获取统计信息
     * @return
     */
    private Integer queryNumber() { //查询报备信息数量
        // Loads every row of the table into memory and returns the list size. No del_status
        // condition is applied.
        return this.list().size();
    }
    /**
     * 条件查询导出 报备信息
     * @param response
     * @param request
     */
    @Override
    public void download(HttpServletResponse response, ReportingDownloadDTO request) {
        // Only IOException is caught here, which covers the filename encoding and getting the
        // response stream. Other exceptions propagate unchanged.
        try{
            List<InformationReporting> list;
            // A non-empty ids array takes priority. A null or empty array falls back to the filter
            // path.
            if(request.getIds() != null && request.getIds().length > 0){ //判断是按条件导出, 还是指定ids 数据
                // Only the ids are used as a condition here. The name, trade, company, time,
                // status and del_status filters are not added.
                list = baseMapper.selectBatchIds(Arrays.asList(request.getIds())); //列表需要根据时间排序
                // The rows are sorted newest first in memory. Every row needs a non-null
                // reportingTime for this comparator.
                list.sort(Comparator.comparing(InformationReporting::getReportingTime).reversed());
            }else { //按条件导出
                QueryWrapper<InformationReporting>  queryWrapper = new QueryWrapper();
                // These are the same clauses as in queryPage, without the and() grouping. Because
                // every clause is joined by AND, the result is the same.
                queryWrapper.like(StringUtils.hasText(request.getName()),"name",request.getName())
                        .like(StringUtils.hasText(request.getTrade()),"trade",request.getTrade())
                        .like(StringUtils.hasText(request.getCompany()),"company",request.getCompany())
                        .like(StringUtils.hasText(request.getReportingTime()),"reporting_time",request.getReportingTime())
                        .eq(ObjectUtils.isNotEmpty(request.getStatus()),"status",request.getStatus())
                        .eq("del_status", 1); //表示未删除
                queryWrapper.orderByDesc("reporting_time");
                // There is no paging here: every matching row goes into one sheet.
                list = this.list(queryWrapper);
            }
            // 1.配置表头样式
            WriteCellStyle headWriteCellStyle = new WriteCellStyle();
            // 2.配置内容样式
            WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
            // 3.设置excel中的文字水平居中
            contentWriteCellStyle.setHorizontalAlignment(HorizontalAlignment.CENTER);
            // 4.初始化样式策略
            HorizontalCellStyleStrategy horizontalCellStyleStrategy =
                    new HorizontalCellStyleStrategy(headWriteCellStyle, contentWriteCellStyle);
            // The content type and encoding are set before the output stream is taken, so they
            // reach the client ahead of the file body.
            response.setContentType("application/vnd.ms-excel");
            response.setCharacterEncoding("utf-8");
            // 这里URLEncoder.encode可以防止中文乱码 当然和easyexcel没有关系
            String fileName = URLEncoder.encode("报备信息" + new Date().getTime(), "UTF-8");
            response.setHeader("Content-disposition", "attachment;filename=" + fileName + ".xlsx");
            // EasyExcel derives the columns from the InformationReporting class and writes all
            // rows to a single sheet on the response stream.
            EasyExcel.write(response.getOutputStream(), InformationReporting.class)
                    .registerWriteHandler(horizontalCellStyleStrategy)
                    .sheet("报备信息")
                    .doWrite(list);
        } catch (IOException e) {
            e.printStackTrace();
            // Headers may already have been sent at this point. The caller only receives the
            // UNKNOW_EXCEPTION code.
            throw new RRException(BizCodeEnume.UNKNOW_EXCEPTION);
        }
    }

}
