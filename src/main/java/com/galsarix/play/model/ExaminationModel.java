/*
 * Groups the quiz questions that share one popup time as a serializable bean.
 */
package com.galsarix.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * The quiz questions that pop up at one second of the video.
 */
public class ExaminationModel implements Serializable {

    private int examinationTime;
    /**
     * Null until set; getQuestions returns the stored list itself.
     */
    private List<QuestionModel> questions;


    public int getExaminationTime() {
        return examinationTime;
    }

    public void setExaminationTime(int examinationTime) {
        this.examinationTime = examinationTime;
    }

    public List<QuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionModel> questions) {
        this.questions = questions;
    }
}
