/*
 * Holds one quiz answer option as a plain serializable bean: its id, the question it belongs to,
 * its text, whether it is the correct one and whether the user picked it.
 */
package com.galsarix.play.model;

import java.io.Serializable;

/**
 * One answer option of a quiz question: whether it is correct and whether the user chose it.
 */
public class AnswerOptionModel implements Serializable {

    /**
     * answerId and questionId have setters only, so nothing in this class reads them back.
     */
    private String answerId;
    private String questionId;
    private String answerText;
    private boolean correct;
    /**
     * The getter and setter keep this spelling, getUserAswer and setUserAswer.
     */
    private boolean userAswer;


    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public boolean getCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean getUserAswer() {
        return userAswer;
    }

    public void setUserAswer(boolean userAswer) {
        this.userAswer = userAswer;
    }
}
