/*
 * Serializable holder of four text values (a body, a report date, an application reason and a
 * password), each read and written through a plain getter and setter pair with no checks or
 * conversion.
 */
package com.galsarix.project.model;

import java.io.Serializable;

public class SubmitWeeklyModel implements Serializable {
    private String body;
    /**
     * Held as text here, while WeeklyModel keeps its report date as a long.
     */
    private String reportDate;
    private String applicationReason;
    private String password;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getApplicationReason() {
        return applicationReason;
    }

    public void setApplicationReason(String applicationReason) {
        this.applicationReason = applicationReason;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
