/*
 * Holds one in-video quiz question as a serializable bean. It keeps the question's id and type,
 * two name fields, a comment, its time node in the video and its answer options, plus the user's
 * result and the right answer once marked.
 */
package com.galsarix.play.model;

import java.io.Serializable;
import java.util.List;

/**
 * One in-video quiz question with its answer options; userAnswer and rightAnswer are filled in when it is marked.
 */
public class QuestionModel implements Serializable {

    /**
     * questionId has a setter only.
     */
    private String questionId;
    private String questionType;
    private String name;
    private String questionName;
    private String comment;
    private int videoTimeNode;
    private List<AnswerOptionModel> options;
    /**
     * A single boolean for the whole question, while each option keeps its own choice in
     * AnswerOptionModel.userAswer; the two are set separately, and nothing here keeps them in
     * step.
     */
    private boolean userAnswer;
    /**
     * A String, unlike userAnswer; this class neither sets nor checks its format.
     */
    private String rightAnswer;


    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getVideoTimeNode() {
        return videoTimeNode;
    }

    public void setVideoTimeNode(int videoTimeNode) {
        this.videoTimeNode = videoTimeNode;
    }

    public List<AnswerOptionModel> getOptions() {
        return options;
    }

    public void setOptions(List<AnswerOptionModel> options) {
        this.options = options;
    }

    public boolean getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(boolean userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }
}
