/*
 * Mutable holder describing one course unit and its videos, with task progress kept as two counts;
 * no value is checked or derived here.
 */
package com.galsarix.download.model;

import java.util.List;

public class UnitModel {
    private int unitId;
    /**
     * The two counts are independent plain fields; nothing keeps finishTasksNum at or below
     * allTasksNum.
     */
    private int allTasksNum;
    private int finishTasksNum;
    private String unitName;
    private int unitIndex;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getAllTasksNum() {
        return allTasksNum;
    }

    public void setAllTasksNum(int allTasksNum) {
        this.allTasksNum = allTasksNum;
    }

    public int getFinishTasksNum() {
        return finishTasksNum;
    }

    public void setFinishTasksNum(int finishTasksNum) {
        this.finishTasksNum = finishTasksNum;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitIndex() {
        return unitIndex;
    }

    public void setUnitIndex(int unitIndex) {
        this.unitIndex = unitIndex;
    }

    /**
     * Null until setVideoModels runs; the setter keeps the caller's list itself, so later changes
     * to that list show through the getter.
     */
    private List<VideoModel> videoModels;

    public List<VideoModel> getVideoModels() {
        return videoModels;
    }

    public void setVideoModels(List<VideoModel> videoModels) {
        this.videoModels = videoModels;
    }
}
