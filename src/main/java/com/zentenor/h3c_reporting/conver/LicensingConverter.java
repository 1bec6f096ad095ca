/*
 * EasyExcel converter for the licensing column of the export and import. On write it shows the
 * stored code as 是 or 否, and on read it turns the label back into a code.
 */
package com.zentenor.h3c_reporting.conver;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.CellData;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

/**
 * Maps the stored licensing code ("1" licensed, anything else not) to and from 是/否.
 */
public class LicensingConverter implements Converter<String> {
    @Override
    public Class supportJavaTypeKey() {
        return String.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public String convertToJavaData(CellData cellData, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // Only the exact text 是 reads back as "1"; any other text in the cell becomes "0".
        return cellData.getStringValue().equals("是")?"1":"0";
    }

    @Override
    public CellData convertToExcelData(String value, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // "1".equals(value) also copes with a null value, which is written as 否, as is "0".
        return new CellData("1".equals(value)?"是":"否");
    }
}
