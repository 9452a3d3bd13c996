package com.valrito.u.student.bean;

import java.io.Serializable;

/** One question of a quiz with its answer options. */
public class QuizQuestionList implements Serializable {
    private String questionId;
    private String questionName;
    /** MconfigUtils.SIGLE_CHOICE, MULTIPLE_CHOICE or SIGLE_ANWSER */
    private String questionType;
    /**
     * AnswerList must also be Serializable, or serializing a question fails.
     */
    private AnswerList[] answerList;
    /** How many options are correct. */
    private int rightCount;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionType() {
        return questionType;
    }

    public AnswerList[] getAnswerList() {
        return answerList;
    }

    public int getRightCount() {
        return rightCount;
    }

    /**
     * The only setter: rightCount can be changed by the app, the other fields come from the reply.
     */
    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }
}
