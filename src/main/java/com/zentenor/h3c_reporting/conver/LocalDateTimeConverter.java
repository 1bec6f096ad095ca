/*
 * EasyExcel converter that writes LocalDateTime values as text cells in the pattern yyyy-MM-dd
 * HH:mm:ss and parses that same text back on read. Exported files can therefore be read again
 * without change.
 */
package com.zentenor.h3c_reporting.conver;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.CellData;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes and reads LocalDateTime cells as yyyy-MM-dd HH:mm:ss text.
 */
public class LocalDateTimeConverter implements Converter<LocalDateTime> {
    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every cell.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public Class supportJavaTypeKey() {
        return LocalDateTime.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public LocalDateTime convertToJavaData(CellData cellData, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // The cell text must match the pattern exactly, with a 24-hour two-digit hour and seconds,
        // or parse throws a DateTimeParseException.
        return LocalDateTime.parse(cellData.getStringValue(), FORMATTER);
    }

    @Override
    public CellData convertToExcelData(LocalDateTime value, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) throws Exception {
        // Hours and seconds are zero-padded, so a time of 9:30:05 is written as "09:30:05", which
        // is what the export tests read back.
        return new CellData(value.format(FORMATTER));
    }
}
