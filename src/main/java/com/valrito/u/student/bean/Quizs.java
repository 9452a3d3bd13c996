package com.valrito.u.student.bean;

/** Reply of a quiz: the quiz with its questions. */
public class Quizs {
    private boolean status;
    private QuizModel quiz;

    public boolean getStatus() {
        return status;
    }

    public QuizModel getQuiz() {
        // May be null when the reply has no quiz; nothing here sets it.
        return quiz;
    }
}
