/*
 * Turns the integer project status into a text label when a sheet is written, and turns the label
 * back into its code when a sheet is read, as an EasyExcel converter for one field.
 */
package com.zentenor.h3c_reporting.conver;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.CellData;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

public class StatusConverter implements Converter<Integer> {
    @Override
    public Class supportJavaTypeKey() {
        // Only Integer fields that name this converter in ExcelProperty are handled by it.
        return Integer.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public Integer convertToJavaData(CellData cellData, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // Each label reads back as the code it was written from; the closed label and any other
        // text read as 0.
        String label = cellData.getStringValue();
        return label.equals("进行中")?1:label.equals("已提交")?2:label.equals("已失效")?3:0;
    }

    @Override
    public CellData convertToExcelData(Integer value, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // Codes 1, 2 and 3 each get their own label. Any other code, for example 0 or 7, is
        // written as the closed label, so it reads back as 0.
        return new CellData(value==1?"进行中":value==2?"已提交":value==3?"已失效":"已关闭");
    }
}
