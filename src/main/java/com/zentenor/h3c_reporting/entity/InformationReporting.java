/*
 * Maps one record of the information_reporting table, which MyBatis-Plus loads and saves, to one
 * exported spreadsheet row. EasyExcel annotations fix each column's header, index and width. The
 * indexes fill columns 0 to 14 in an order that differs from field order: status sits at 11 and
 * content at 12. Four fields are marked ExcelIgnore and so stay out of the sheet: id, wxPhone,
 * delStatus and openid. Three columns pass through converters: licensing, submit time and status,
 * where codes 0 to 3 become labels. Lombok generates the accessors and both constructors.
 */
package com.zentenor.h3c_reporting.entity;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.zentenor.h3c_reporting.conver.LicensingConverter;
import com.zentenor.h3c_reporting.conver.LocalDateTimeConverter;
import com.zentenor.h3c_reporting.conver.StatusConverter;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.validation.constraints.Pattern;

/**
 * AllArgsConstructor takes the fields in declaration order, not in column-index order, so callers
 * must follow the order below.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("information_reporting")
public class InformationReporting implements Serializable {

    /**
     * The primary key is bound by TableId and stays out of the export.
     */
    @TableId
    @ExcelIgnore
    private Long id;

    /**
     * 联系人姓名
     */
    @ExcelProperty(value ="姓名",index = 0)
    @ColumnWidth(15)
    private String name;

    /**
     * 联系人电话
     */
    @ExcelProperty(value ="手机号",index = 1)
    @ColumnWidth(15)
    private String phone;

    /**
     * 联系人绑定的微信电话
     */
    @ExcelIgnore
    @ExcelProperty(value ="微信绑定手机号")
    @ColumnWidth(15)
    private String wxPhone;

    /**
     * 联系单位
     */
    @ExcelProperty(value ="单位名称",index = 2)
    @ColumnWidth(15)
    private String company;



    /**
     * 客户名称
     */
    @ExcelProperty(value ="客户名称",index = 3)
    @ColumnWidth(15)
    private String customerName;

    /**
     * 项目名称
     */
    @ExcelProperty(value ="项目名称",index = 4)
    @ColumnWidth(15)
    private String entryName;

    /**
     * 项目金额
     */
    @ExcelProperty(value ="项目金额",index = 5)
    @ColumnWidth(15)
    private String projectAmount;

    /**
     * 预计投标时间
     */
    @ColumnWidth(20)
    @ExcelProperty(value ="预计投标时间",index = 6)
    private String tenderTime;

    /**
     * 项目基本情况
     */
    @ExcelProperty(value ="项目基本情况",index = 12)
    @ColumnWidth(35)
    private String content;


    /**
     * 所属行业
     */
    @ExcelProperty(value ="所属行业",index = 7)
    @ColumnWidth(15)
    private String trade;

    /**
     * 是否授权
     */
    @ExcelProperty(value ="是否授权",converter = LicensingConverter.class,index = 8)
    @ColumnWidth(15)
    private String licensing;

    /**
     * 填报产品
     */
    @ExcelProperty(value ="产品类型",index = 9)
    @ColumnWidth(20)
    private String product;

    /**
     * 控标参数
     */
    @ExcelProperty(value ="加入的控标参数",index = 10)
    @ColumnWidth(35)
    private String parameters;

    /**
     * 附件材料
     */
    @ExcelProperty(value ="附件材料",index = 13)
    @ColumnWidth(20)
    private String file;

    /**
     * 提交时间
     */
    @ColumnWidth(20)
    @ExcelProperty(value ="提交时间",converter = LocalDateTimeConverter.class,index = 14)
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime reportingTime;

    /**
     * 删除状态
     */
    @ExcelIgnore
    @Pattern(regexp = "[0-1]",message = "删除状态只能为0或1")
    private Integer delStatus;

    /**
     * 项目状态
     */
    @ExcelProperty(value ="项目状态",converter = StatusConverter.class,index = 11)
    @ColumnWidth(15)
    @Pattern(regexp = "[0-3]",message = "项目状态为0、1、2、3中的一个")
    private Integer status;

    /**
     * It is kept with the stored record, but ExcelIgnore keeps it out of any sheet.
     */
    @ExcelIgnore
    private String openid;

}
