package com.valrito.u.student.bean;

import java.util.ArrayList;

/** The answer to one question as it is submitted: the ids of the chosen options, or the text written. */
public class AnserResouce {
    private String question_id;
    /**
     * Option ids for a choice question, or the written text for an answer question; null until
     * set.
     */
    private ArrayList<String> text;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public ArrayList<String> getText() {
        return text;
    }

    public void setText(ArrayList<String> text) {
        this.text = text;
    }
}
