/*
 * Serializable record of one weekly entry: its report, project, tenant, author and editor ids,
 * body text, report date, timestamps and flags, each exposed by an unchecked getter and setter.
 * The ids are primitive int, so an unset id reads as 0 rather than null. The date and both
 * timestamps are long values.
 */
package com.galsarix.project.model;

import java.io.Serializable;

public class WeeklyModel implements Serializable {
    /**
     * Kept as an int, not a boolean, so callers compare it against numbers; the default is 0.
     */
    private int deleteFlag;                         //是否删除
    private long createdAt;
    private long updatedAt;
    private int projectReportId;
    private int projectId;

    private String body;
    /**
     * A long here, unlike the text report date in SubmitWeeklyModel, so values moving between the
     * two types must be converted.
     */
    private long reportDate;
    private int tenantId;
    private int userId;                            //周总创建者id
    private String userName;                        //周总创建者name
    private int editorId;
    private boolean isEdit;                         //title是否编辑
    /**
     * Plain boolean field; its getter is isCreator(), following the usual is-prefix for booleans.
     */
    private boolean creator;

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getProjectReportId() {
        return projectReportId;
    }

    public void setProjectReportId(int projectReportId) {
        this.projectReportId = projectReportId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getReportDate() {
        return reportDate;
    }

    public void setReportDate(long reportDate) {
        this.reportDate = reportDate;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getEditorId() {
        return editorId;
    }

    public void setEditorId(int editorId) {
        this.editorId = editorId;
    }

    /**
     * The field and getter share the name isEdit, so JavaBeans-style tools see a property named
     * edit, matched by setEdit below.
     */
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isCreator() {
        return creator;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }
}
