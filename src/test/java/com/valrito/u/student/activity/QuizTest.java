/*
 * Takes a three-question quiz through its intro, question, result and explanation screens. It then
 * checks that attempts run out and that a past-due quiz cannot be started. `intro` builds
 * ExamActivity with a one-entry quiz list and waits for its data. `option` reaches a view inside
 * one answer choice. `startGreyed` clicks start and reports whether the button is grey and nothing
 * was started. The submission count is kept on the server, so two extra submissions made through
 * Student change what a freshly built intro shows.
 */
package com.valrito.u.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valrito.ContextUtil;
import com.valrito.u.student.NativeApp;
import com.valrito.u.student.R;
import com.valrito.u.student.bean.Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** ExamActivity as the learn screen opens a Quiz chapter, once the quiz and the submissions are in. */
    private static ExamActivity intro(int quizId) throws Exception {
        // The "list" extra holds one Course with the quiz's title and id 1112, as the learn screen
        // would pass it.
        ArrayList<Course> quizzes = new ArrayList<>();
        quizzes.add(new Course("线性表测验", 1112));
        Intent intent = new Intent(ContextUtil.getContext(), ExamActivity.class)
                .putExtra("quizId", quizId).putExtra("classId", 11).putExtra("list", quizzes);
        final ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, intent).setup().get();
        NativeApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title filling in and attemptsTime leaving -1 together mark both loads as
                // done. Reading the alert or the score before then could see defaults.
                return ((TextView) exam.findViewById(R.id.titles)).length() > 0 && exam.attemptsTime != -1;
            }
        });
        return exam;
    }

    /**
     * Looks up question `question` in the screen's `al` list, takes the choice at index `option`
     * inside chioceLin, and returns that choice's child with the given id.
     */
    private static View option(ExamDeatilActivity exam, int question, int option, int id) {
        ViewGroup options = (ViewGroup) exam.al.get(question).findViewById(R.id.chioceLin);
        return options.getChildAt(option).findViewById(id);
    }

    private static boolean startGreyed(ExamActivity exam) {
        int grey = exam.getResources().getColor(R.color.top_bottom_line);
        // The body is empty because each call removes one queued intent. Draining the queue first
        // means the check after the click sees only an activity started by that click.
        while (shadowOf(exam).getNextStartedActivity() != null) {
            // the screens started before (the log-in's tabs) are not this click's
        }
        exam.findViewById(R.id.exam_go).performClick();
        // Greyed means the start button's background equals the top_bottom_line colour and the
        // click started no activity. Both must hold.
        return ((ColorDrawable) exam.text_button_color.getBackground()).getColor() == grey
                && shadowOf(exam).getNextStartedActivity() == null;
    }

    @Test
    public void takesTheQuizGradesItAndExplainsTheWrongAnswer() throws Exception {
        NativeApp.logIn("lina", "secret123");
        ExamActivity intro = intro(1112);
        assertEquals("本测验可尝试3次，取最高分数为最终成绩", NativeApp.text(intro, R.id.alertTv));
        assertEquals("3题", NativeApp.text(intro, R.id.totalNumber));
        intro.findViewById(R.id.exam_go).performClick();
        final ExamDeatilActivity exam = NativeApp.follow(intro, ExamDeatilActivity.class);

        // The answers are one wrong single choice, a right two-box multiple choice and a right
        // written answer. This gives the 2 right and 1 wrong checked on the result screen.
        option(exam, 0, 1, R.id.sigleLin).performClick();          // O(n): wrong
        exam.findViewById(R.id.nextBut).performClick();
        option(exam, 1, 0, R.id.checkLin).performClick();          // 栈 and 队列: right
        option(exam, 1, 1, R.id.checkLin).performClick();
        exam.findViewById(R.id.nextBut).performClick();
        EditText written = (EditText) option(exam, 2, 0, R.id.anwserEt);
        written.setText("O(1)");                                   // right
        // The editor action on the last question ends the quiz. The detail screen submits and
        // finishes, which the wait below detects.
        written.onEditorAction(EditorInfo.IME_NULL);
        NativeApp.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exam.isFinishing();
            }
        });
        // The last request the server received must be this quiz's submission. Its quizSubmission
        // form field carries the written answer as a JSON text array.
        StandInServer.Request sent = StandInServer.start().received().get(StandInServer.start().received().size() - 1);
        assertEquals("/gxb-app/quizzes/1112/submission", sent.path);
        assertTrue(sent.form("quizSubmission").contains("\"text\":[\"O(1)\"]"));

        ExamResultActivity result = NativeApp.follow(exam, ExamResultActivity.class);
        assertEquals("2题", NativeApp.text(result, R.id.Correct_answers));
        assertEquals("1题", NativeApp.text(result, R.id.Wrong_answers));
        assertEquals("2", NativeApp.text(result, R.id.current_score));
        // Three attempts are allowed, so one submission leaves two.
        assertEquals("已提交1次,剩余2次有效提交机会", NativeApp.text(result, R.id.alertTv));

        result.findViewById(R.id.wrongTv).performClick();
        ExamExplainActivity explain = NativeApp.follow(result, ExamExplainActivity.class);
        assertEquals("1/1", NativeApp.text(explain, R.id.pageTv));
        View wrong = explain.errorAl.get(0);
        assertEquals("顺序表按下标访问的时间复杂度是?", ((TextView) wrong.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("答题错误", ((TextView) wrong.findViewById(R.id.correctTv)).getText().toString());

        // two more attempts use up the three allowed: the intro greys the start
        String answers = "quizSubmission=" + java.net.URLEncoder.encode("[{\"question_id\":\"1\",\"text\":[\"11\"]}]", "UTF-8");
        Student.call("quizzes/1112/submission", answers);
        Student.call("quizzes/1112/submission", answers);
        ExamActivity full = intro(1112);
        assertEquals("本次提交次数已满", NativeApp.text(full, R.id.alertTv));
        assertEquals("2", NativeApp.text(full, R.id.current_score));
        assertTrue(startGreyed(full));
    }

    /**
     * Quiz 1119 is only checked for a greyed start that opens nothing. No submissions are made for
     * it.
     */
    @Test
    public void aQuizPastItsDueDateCannotBeStarted() throws Exception {
        NativeApp.logIn("lina", "secret123");
        assertTrue(startGreyed(intro(1119)));
    }
}
