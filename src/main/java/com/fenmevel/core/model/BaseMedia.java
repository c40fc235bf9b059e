/*
 * Holds one media's reporting settings: a list of custom report rules, a day count, a fixed value,
 * a money type and a report type. The media types nested in PackageDetailBean extend it unchanged,
 * and only report_out_day and reporttype have setters.
 */
package com.fenmevel.core.model;

import java.util.List;

/**
 * 联运上报配置基类
 */
public class BaseMedia {
    private List<CustomreportItem> customreport;
    private int report_out_day;
    private long reportfixed;
    private int reportmoneytype;
    private String reporttype;

    public List<CustomreportItem> getCustomreport() {
        return customreport;
    }

    public int getReport_out_day() {
        return report_out_day;
    }

    public long getReportfixed() {
        return reportfixed;
    }

    public int getReportmoneytype() {
        return reportmoneytype;
    }

    public String getReporttype() {
        return reporttype;
    }

    public void setReport_out_day(int report_out_day) {
        this.report_out_day = report_out_day;
    }

    public void setReporttype(String reporttype) {
        this.reporttype = reporttype;
    }
}
