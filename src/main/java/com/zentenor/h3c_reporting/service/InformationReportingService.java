/*
 * Declares the report-information service. It inherits the generic MyBatis-Plus CRUD methods for
 * InformationReporting and adds a filtered paged query and a spreadsheet export written straight
 * to an HTTP response.
 */
package com.zentenor.h3c_reporting.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zentenor.h3c_reporting.common.utils.PageUtils;
import com.zentenor.h3c_reporting.controller.request.ReportQueryRequest;
import com.zentenor.h3c_reporting.dto.ReportingDownloadDTO;
import com.zentenor.h3c_reporting.entity.InformationReporting;

import javax.servlet.http.HttpServletResponse;

public interface InformationReportingService extends IService<InformationReporting> {

    PageUtils queryPage(ReportQueryRequest request);

    void download(HttpServletResponse response, ReportingDownloadDTO request);
}
