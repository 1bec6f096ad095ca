package com.zentenor.h3c_reporting.dto;

import lombok.Data;

/**
 * 报备信息导出条件: the ids, or else the filters.
 */
@Data
public class ReportingDownloadDTO {
    private Long[] ids;
    private String name;
    private String trade;
    private String company;
    private String reportingTime;
    private Integer status;
}
