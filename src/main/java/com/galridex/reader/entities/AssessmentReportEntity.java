package com.galridex.reader.entities;

import java.io.Serializable;

/** One assessment report as the backend sends it: its title, its JSON and how it was taken. */
public class AssessmentReportEntity implements Serializable {
    private String reportTitle = "";
    private String reportData = "";
    private boolean instantReport;
    private String postSubmitMessage = "";

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    /** The report's JSON text, with the report under "liveReport" or "practiceReport". */
    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    public boolean isInstantReport() {
        return instantReport;
    }

    public void setInstantReport(boolean instantReport) {
        this.instantReport = instantReport;
    }

    public String getPostSubmitMessage() {
        return postSubmitMessage;
    }

    public void setPostSubmitMessage(String postSubmitMessage) {
        this.postSubmitMessage = postSubmitMessage;
    }
}
