/*
 * Checks the report list and the spreadsheet export against four fixed rows that each test writes
 * again first. Rows 1, 2 and 4 have delStatus 1 and row 3 has 0; only rows with delStatus 1 show
 * up in the list or in the export, with the latest reporting time first. The exported bytes are
 * read back with EasyExcel, either as raw cell text that includes the header row or as
 * InformationReporting objects.
 */
package com.zentenor.h3c_reporting.controller;

import com.alibaba.excel.EasyExcel;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zentenor.h3c_reporting.IntegrationTest;
import com.zentenor.h3c_reporting.entity.InformationReporting;
import com.zentenor.h3c_reporting.service.InformationReportingService;

import java.io.ByteArrayInputStream;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

class InformationReportingControllerTest extends IntegrationTest {
    @Autowired
    private InformationReportingService informationReportingService;

    /**
     * The day argument sets the day of the month at a fixed time of 09:30:05, so a higher day is a
     * later report; every row gets the same company.
     */
    private InformationReporting report(long id, String name, String trade, String licensing, int day, int delStatus, int status) {
        InformationReporting r = new InformationReporting();
        r.setId(id);
        r.setName(name);
        r.setTrade(trade);
        r.setCompany("甲公司");
        r.setLicensing(licensing);
        r.setReportingTime(LocalDateTime.of(2026, 12, day, 9, 30, 5));
        r.setDelStatus(delStatus);
        r.setStatus(status);
        return r;
    }

    @BeforeEach
    void reports() {
        // An empty wrapper matches every row, so each test starts from exactly these four rows
        // whatever earlier tests left behind.
        informationReportingService.remove(new QueryWrapper<>());
        informationReportingService.saveBatch(List.of(
                report(1, "李四", "教育", "1", 1, 1, 2),
                report(2, "王五", "医疗", "0", 2, 1, 1),
                report(3, "赵六", "教育", "0", 3, 0, 2),
                report(4, "孙七", "教育行业", "0", 4, 1, 3)));
    }

    /**
     * Logs in again on each call, so the token is always fresh.
     */
    private byte[] download(String body) throws Exception {
        return mvc.perform(post("/reporting/download").header("admin_token", adminToken())
                        .contentType(MediaType.APPLICATION_JSON).content(body))
                .andReturn().getResponse().getContentAsByteArray();
    }

    private List<Map<Integer, String>> export(String body) throws Exception {
        // headRowNumber(0) reads the header as data, so index 0 holds the labels and report rows
        // start at index 1, keyed by column index.
        return EasyExcel.read(new ByteArrayInputStream(download(body))).sheet().headRowNumber(0).doReadSync();
    }

    /**
     * The name and the three columns that converters write.
     */
    private static List<String> labelled(Map<Integer, String> row) {
        // Column 0 is the name, and columns 8, 11 and 14 hold licensing, status and reporting
        // time, the three that converters turn into labels or text.
        return List.of(row.get(0), row.get(8), row.get(11), row.get(14));
    }

    @Test
    void listFiltersAndPagesUndeletedReports() throws Exception {
        String token = adminToken();
        // 教育 also matches row 4, whose trade is 教育行业, so the filter matches by containment.
        // Deleted row 3 is left out, and the latest-first order puts row 4 before row 1.
        mvc.perform(get("/reporting/list").header("admin_token", token).param("trade", "教育"))
                .andExpect(jsonPath("$.code").value("200"))
                .andExpect(jsonPath("$.result.totalCount").value(2))
                .andExpect(jsonPath("$.result.list[*].name", contains("孙七", "李四")));
        // Status 2 fits rows 1 and 3, but row 3 is deleted, so only row 1 remains.
        mvc.perform(get("/reporting/list").header("admin_token", token).param("status", "2"))
                .andExpect(jsonPath("$.result.list[*].name", contains("李四")));
        // The three kept rows run 4, 2, 1. Page 2 of size 2 holds only row 1, and its time is
        // serialized as yyyy-MM-dd HH:mm:ss.
        mvc.perform(get("/reporting/list").header("admin_token", token).param("page", "2").param("limit", "2"))
                .andExpect(jsonPath("$.result.totalCount").value(3))
                .andExpect(jsonPath("$.result.list", hasSize(1)))
                .andExpect(jsonPath("$.result.list[0].name").value("李四"))
                .andExpect(jsonPath("$.result.list[0].reportingTime").value("2026-12-01 09:30:05"));
        // Without the admin_token header the reply is code 10002.
        mvc.perform(get("/reporting/list")).andExpect(jsonPath("$.code").value("10002"));
    }

    @Test
    void exportWritesFilteredRowsNewestFirstWithLabels() throws Exception {
        // The header plus rows 4 and 1; row 3 matches the trade but is deleted.
        List<Map<Integer, String>> rows = export("{\"trade\":\"教育\"}");
        assertEquals(3, rows.size());
        assertEquals(List.of("姓名", "是否授权", "项目状态", "提交时间"), labelled(rows.get(0)));
        // Licensing "0" is written as 否 and status 3 as 已失效; row 1 shows the "1" and status 2
        // labels.
        assertEquals(List.of("孙七", "否", "已失效", "2026-12-04 09:30:05"), labelled(rows.get(1)));
        assertEquals(List.of("李四", "是", "已提交", "2026-12-01 09:30:05"), labelled(rows.get(2)));
    }

    @Test
    void exportedStatusLabelsReadBackAsTheirCodes() throws Exception {
        // Reading with the entity as head maps the status labels back to codes; the rows come out
        // in the order 4, 2, 1, which gives 3, 1, 2.
        List<InformationReporting> read = EasyExcel.read(new ByteArrayInputStream(download("{\"ids\":[1,2,4]}")))
                .head(InformationReporting.class).sheet().doReadSync();
        assertEquals(List.of(3, 1, 2), read.stream().map(InformationReporting::getStatus).toList());
    }

    @Test
    void exportByIdsTakesThoseRowsOnly() throws Exception {
        // With ids given, the trade filter is ignored: row 2, whose trade is 医疗, is exported, and
        // the result is the header, row 2, then row 1.
        List<Map<Integer, String>> rows = export("{\"ids\":[1,2],\"trade\":\"教育\"}");
        assertEquals(3, rows.size());
        assertEquals(List.of("王五", "否", "进行中", "2026-12-02 09:30:05"), labelled(rows.get(1)));
        assertEquals("李四", rows.get(2).get(0));
    }
}
