/*
 * One exam attempt: an id, a time string and a score, plus a flag for whether it is the highest
 * attempt. The constructor sets the first three; isHighest starts false and must be set afterwards
 * by whatever compares the records.
 */
package com.valrito.common.entity.questions;

public class ExamRecord {
    private int recordId;
    private String recordTime;
    private float examScore;
    private boolean isHighest;

    public ExamRecord(int recordId, String recordTime, float examScore) {
        this.recordId = recordId;
        this.recordTime = recordTime;
        this.examScore = examScore;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public float getExamScore() {
        return examScore;
    }

    /**
     * The int argument is widened into the float field, so setExamScore(87) stores 87.0f, and
     * fractional scores can only come in through the constructor.
     */
    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public boolean isHighest() {
        return isHighest;
    }

    public void setHighest(boolean highest) {
        isHighest = highest;
    }


}
