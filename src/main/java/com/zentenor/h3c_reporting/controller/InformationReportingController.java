/*
 * Admin endpoints under /reporting that pass report queries to InformationReportingService. One
 * returns a paged, filtered list as JSON and the other writes a spreadsheet export straight into
 * the response. Both take the admin_token header and carry @AdminLoginCheck, and the tests show
 * that a request without the header is answered with code 10002.
 */
package com.zentenor.h3c_reporting.controller;

import com.zentenor.h3c_reporting.anno.AdminLoginCheck;
import com.zentenor.h3c_reporting.common.utils.CommonResult;
import com.zentenor.h3c_reporting.common.utils.PageUtils;
import com.zentenor.h3c_reporting.controller.request.ReportQueryRequest;
import com.zentenor.h3c_reporting.dto.ReportingDownloadDTO;
import com.zentenor.h3c_reporting.entity.InformationReporting;
import com.zentenor.h3c_reporting.service.InformationReportingService;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/reporting")
public class InformationReportingController {
    @Autowired
    private InformationReportingService informationReportingService;

    /**
     * 报备信息管理 -- 分页 条件查询
     *
     * @return 分页结果
     */
    @GetMapping("/list")
    @AdminLoginCheck
    public CommonResult<PageUtils<InformationReporting>> list(@RequestHeader("admin_token") String adminToken, ReportQueryRequest request) {
        // PageUtils is used as a raw type because CommonResult.ok() is raw, so setResult accepts
        // the page without a generic mismatch; the filters and paging come from query parameters
        // bound to ReportQueryRequest.
        PageUtils page = informationReportingService.queryPage(request);
        return CommonResult.ok().setResult(page);
    }

    /**
     * 导出报备信息: the chosen ids, or else the rows that match the filters
     */
    @PostMapping("/download")
    @AdminLoginCheck
    public void download(@RequestHeader("admin_token") String adminToken, @RequestBody ReportingDownloadDTO request, HttpServletResponse response) {
        // The service writes the file into the response itself, so the method returns nothing. The
        // tests show that ids, when given, win over the filters: exporting ids 1 and 2 with a
        // trade filter still returns row 2, whose trade does not match.
        informationReportingService.download(response, request);
    }
}
