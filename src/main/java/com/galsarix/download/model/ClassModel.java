package com.galsarix.download.model;

import java.util.List;

/**
 * Groups one class's download state for display: id and name, counts of finished tasks and of
 * units still downloading, and its unit models. It has no logic, so the counts are whatever
 * callers set. Nothing derives them from the unit list.
 */
public class ClassModel {

    private String classId;
    private String className;
    private int finishedTasksNum;
    private int downloadingUnitNum;
    /**
     * Held by reference as given; null until set.
     */
    private List<UnitModel> unitModel;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getFinishedTasksNum() {
        return finishedTasksNum;
    }

    public void setFinishedTasksNum(int finishedTasksNum) {
        this.finishedTasksNum = finishedTasksNum;
    }

    public int getDownloadingUnitNum() {
        return downloadingUnitNum;
    }

    public void setDownloadingUnitNum(int downloadingUnitNum) {
        this.downloadingUnitNum = downloadingUnitNum;
    }

    public List<UnitModel> getUnitModel() {
        return unitModel;
    }

    public void setUnitModel(List<UnitModel> unitModel) {
        this.unitModel = unitModel;
    }
}
