/*
 * Holds a single boolean flag, false until setQuestion changes it.
 */
package com.galsarix.play.model;

public class IsQuestion {


    private boolean isQuestion=false;

    public boolean isQuestion() {
        return isQuestion;
    }

    public void setQuestion(boolean question) {
        isQuestion = question;
    }
}
