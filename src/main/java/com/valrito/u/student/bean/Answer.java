/*
 * Holds one answer as four strings: its own id, its question's id, its text and the conrrt value,
 * each with a plain getter and setter and no checks or defaults, so unset fields stay null.
 */
package com.valrito.u.student.bean;

public class Answer {

    private String quesionid;

    private String answerid;

    private String text;

    private String conrrt;

    public String getQuesionid() {
        return quesionid;
    }

    public void setQuesionid(String quesionid) {
        this.quesionid = quesionid;
    }

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getConrrt() {
        return conrrt;
    }

    public void setConrrt(String conrrt) {
        this.conrrt = conrrt;
    }
}
