/*
 * A serializable description of one quiz: identity and context, title, scoring values, due and
 * unlock times, level, pass percent and a times value, all held as strings, plus the array of its
 * questions. The class only stores values. Numeric-looking fields such as totalScore or
 * passPercent must be parsed by callers, and that parsing fails on null or non-numeric text.
 * toString prints the questions through each element's own toString.
 */
package com.valrito.u.student.bean;

import java.io.Serializable;
import java.util.Arrays;

public class QuizModel  implements Serializable {

    /**
     * quizId : 10
     * contextId : 159
     * contextType : chapter
     * title : 啊实打实苏打撒大
     * totalScore : 2.0
     * allowedAttempts : -1
     * scoringPolicy : take_highest
     * dueAt : 2017-11-25 09:32
     * dueAtStr : 2018-02-01 09:32
     * level : easy
     * passPercent : 30
     * quizQuestionList : [{"quizQuestionId":7,"quizId":10,"text":"aaa","type":"radio_button","score":1,"sort":1,"type_str":"单选","status":1,"quizAnswerList":[{"answerId":29,"quizQuestionId":7,"text":"是打算","comments":"是大所多","correct":0},{"answerId":30,"quizQuestionId":7,"text":"水电费","comments":"是的","correct":1}]},{"quizQuestionId":13,"quizId":10,"text":"aaaaaa?","type":"radio_button","score":1,"sort":1,"type_str":"单选","status":1,"quizAnswerList":[{"answerId":65,"quizQuestionId":13,"text":"以为是你撒的","comments":"","correct":1},{"answerId":66,"quizQuestionId":13,"text":"同时企图","comments":"","correct":0}]}]
     */
    private String quizId;
    /**
     * Read together with contextType, which says what kind of object this id refers to.
     */
    private String contextId;
    private String contextType;
    private String title;
    /**
     * Kept as text even though the sample above holds a decimal score, so any comparison against
     * it needs parsing first.
     */
    private String totalScore;
    /**
     * Stored as text and never interpreted here; any limit it expresses is applied by callers.
     */
    private String allowedAttempts;
    /**
     * A free string; nothing here checks it against a set of policy names.
     */
    private String scoringPolicy;
    private String dueAt;
    /**
     * Held separately from dueAt, and this class does not keep the two in step.
     */
    private String dueAtStr;
    /**
     * Not part of the sample above and not printed by toString.
     */
    private String unlockAt;
    private String level;
    private String passPercent;
    /**
     * Like unlockAt, this is absent from the sample and from the toString output.
     */
    private String times;

    public String getTimes() {
        return times;
    }

    public void setTimes( String times ) {
        this.times = times;
    }

    /**
     * quizQuestionList : [{"quizQuestionId":7,"quizId":10,"text":"aaa","type":"radio_button","score":1,"sort":1,"type_str":"单选","status":1,"quizAnswerList":[{"answerId":29,"quizQuestionId":7,"text":"是打算","comments":"是大所多","correct":0},{"answerId":30,"quizQuestionId":7,"text":"水电费","comments":"是的","correct":1}]},{"quizQuestionId":13,"quizId":10,"text":"aaaaaa?","type":"radio_button","score":1,"sort":1,"type_str":"单选","status":1,"quizAnswerList":[{"answerId":65,"quizQuestionId":13,"text":"以为是你撒的","comments":"","correct":1},{"answerId":66,"quizQuestionId":13,"text":"同时企图","comments":"","correct":0}]}]
     */
    private QuizQuestionList[] quizQuestionList;

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getContextType() {
        return contextType;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getAllowedAttempts() {
        return allowedAttempts;
    }

    public void setAllowedAttempts(String allowedAttempts) {
        this.allowedAttempts = allowedAttempts;
    }

    public String getScoringPolicy() {
        return scoringPolicy;
    }

    public void setScoringPolicy(String scoringPolicy) {
        this.scoringPolicy = scoringPolicy;
    }

    public String getDueAt() {
        return dueAt;
    }

    public void setDueAt(String dueAt) {
        this.dueAt = dueAt;
    }

    public String getDueAtStr() {
        return dueAtStr;
    }

    public void setDueAtStr(String dueAtStr) {
        this.dueAtStr = dueAtStr;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPassPercent() {
        return passPercent;
    }

    public void setPassPercent(String passPercent) {
        this.passPercent = passPercent;
    }

    /**
     * Returns the stored array itself, so writing into its elements changes this model; it is null
     * if never set.
     */
    public QuizQuestionList[] getQuizQuestionList() {
        return quizQuestionList;
    }

    public void setQuizQuestionList(QuizQuestionList[] quizQuestionList) {
        this.quizQuestionList = quizQuestionList;
    }

    /**
     * Omits times and unlockAt, so two models differing only in those print the same text.
     */
    @Override
    public String toString() {
        return "QuizModel{" +
                "quizId='" + quizId + '\'' +
                ", contextId='" + contextId + '\'' +
                ", contextType='" + contextType + '\'' +
                ", title='" + title + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", allowedAttempts='" + allowedAttempts + '\'' +
                ", scoringPolicy='" + scoringPolicy + '\'' +
                ", dueAt='" + dueAt + '\'' +
                ", dueAtStr='" + dueAtStr + '\'' +
                ", level='" + level + '\'' +
                ", passPercent='" + passPercent + '\'' +
                ", quizQuestionList=" + Arrays.toString(quizQuestionList) +
                '}';
    }

    /**
     * Returns null until setUnlockAt is called; no format is enforced on the string.
     */
    public String getUnlockAt() {
        return unlockAt;
    }

    public void setUnlockAt( String unlockAt ) {
        this.unlockAt = unlockAt;
    }
}
