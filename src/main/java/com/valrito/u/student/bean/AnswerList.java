package com.valrito.u.student.bean;

import java.io.Serializable;

/**
 * A serializable answer option that carries the option data as strings, along with two client-side
 * fields recording the user's choice and typed text. Both client-side fields get non-null
 * defaults, so a fresh option reads as unselected and empty.
 */
public class AnswerList implements Serializable {

    /**
     * 答案选项id
     */
    private String answerId;
    /**
     * 题目id
     */
    private String quizQuestionId;
    /**
     * 答案选项内容
     */
    private String text;
    /**
     * 解析
     */
    private String comments;
    /**
     * 是否是正确答案
     */
    private String correct;


    /**
     * 用来保存选项是否被点击
     */
    private Boolean userSelect = false;

    /**
     * 用来保存用户输入的文本字段
     */
    private String userText = "";

    public String getUserText() {
        return userText;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setUserText(String userText) {
        this.userText = userText;
    }

    /**
     * Returns a boxed Boolean that starts false; if setUserSelect was given null, unboxing the
     * result into a boolean throws NullPointerException.
     */
    public Boolean getUserSelect () {
        return userSelect;
    }

    public void setUserSelect (Boolean userSelect) {
        this.userSelect = userSelect;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getQuizQuestionId() {
        return quizQuestionId;
    }

    public void setQuizQuestionId(String quizQuestionId) {
        this.quizQuestionId = quizQuestionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }
}
