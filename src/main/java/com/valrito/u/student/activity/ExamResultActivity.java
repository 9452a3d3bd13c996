/*
 * Shows the score summary of a quiz submission, using the Count passed in the Intent, along with
 * the start time and a notice about attempts or the deadline. Two links open ExamExplainActivity
 * with the same answer JSON, quiz, course list and summary message. The wrong-only link also sets
 * "looking" and does nothing but show a toast when no answers are wrong. The back button and the
 * back key close the exam screens and reopen ExamActivity for the quiz.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MdateUtils;
import com.valrito.u.student.bean.Count;
import com.valrito.u.student.bean.Course;
import com.valrito.u.student.bean.QuizModel;
import com.valrito.u.student.bean.QuizSubmissionList;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;

public class ExamResultActivity extends MbaseActivity {
	@ViewInject(R.id.Correct_answers)
	private TextView correct_answers;
	@ViewInject(R.id.Wrong_answers)
	private TextView wrong_answers;
	@ViewInject(R.id.testNumber)
	private TextView testNumber;
	@ViewInject(R.id.current_score)
	private TextView current_score;
	@ViewInject(R.id.analysis)
	private LinearLayout analysis;
	@ViewInject(R.id.errors)
	private LinearLayout errors;
	@ViewInject(R.id.questionTime)
	private TextView questionTime;
	@ViewInject(R.id.answers_time)
	private TextView answers_time;
	@ViewInject(R.id.back_button)
	private ImageView backbtn;
	@ViewInject(R.id.titles)
	private TextView titles;
	private String jsonStr;
	private QuizModel qm;
	private Count count;
	private QuizSubmissionList[] total;
	@ViewInject(R.id.alertTv)
	TextView alertTv;
	@ViewInject(R.id.allTv)
	TextView allTv;
	@ViewInject(R.id.wrongTv)
	TextView wrongTv;
	@ViewInject(R.id.alertTvmsg)
	TextView alertMsgTv;
	@ViewInject(R.id.useTimeLin)
	LinearLayout userTimeLin;
	private long start;
	private long use;
	private int allowedAttempts;
	private int attemptsTime;
	/**
	 * 1 takes the attempts branch of setAlertView; any other value is treated as past the deadline
	 * and the score is zeroed.
	 */
	private int end;
	private int classId;
	private String title;
	private ArrayList<Course> coureList;

	@Override
	protected void initContextView() {
		setContentView(R.layout.exam_result);
		count = (Count) getIntent().getExtras().getSerializable("count");
		qm = (QuizModel) getIntent().getSerializableExtra("quiz");
		jsonStr = getIntent().getExtras().getString("json");
		title = getIntent().getExtras().getString("title");
		start = getIntent().getExtras().getLong("start");
		use = getIntent().getExtras().getLong("use");
		classId = getIntent().getExtras().getInt("classId");
		allowedAttempts = getIntent().getIntExtra("allowedAttempts", 0);
		attemptsTime = getIntent().getIntExtra("attemptsTime", 0);
		end = getIntent().getIntExtra("end", 0);
		coureList=(ArrayList<Course>) getIntent().getSerializableExtra("list");

	}

	@Override
	protected void setLinster() {
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeExamActivity();
				Intent intent = new Intent(context, ExamActivity.class);
				intent.putExtra("quizId", Integer.valueOf(qm.getQuizId()));
				intent.putExtra("classId", classId);
				startActivity(intent);
				finish();
			}
		});
		allTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ExamExplainActivity.class);
				intent.putExtra("json", jsonStr);
				intent.putExtra("quiz", qm);
				intent.putExtra("title", title);
				intent.putExtra("list", coureList);
				intent.putExtra("classId", classId);
				// The message is built at click time from count, so it shows any zeroing done by
				// setAlertView; the total is right plus wrong.
				intent.putExtra("msg", "本次成绩" + count.getCount() + "分,共"
						+ (count.getRight() + (count.getWrong())) + "题,答错"
						+ count.getWrong() + "题");
				startActivity(intent);
				finish();

			}
		});

		wrongTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no wrong answers the screen stays open and only a toast is shown.
				if (count.getWrong() == 0) {
					toast("没有错题");
				} else {
					Intent intent = new Intent(context,
							ExamExplainActivity.class);
					intent.putExtra("json", jsonStr);
					intent.putExtra("quiz", qm);
					intent.putExtra("title", title);
					intent.putExtra("looking", true);
					intent.putExtra("list", coureList);
					intent.putExtra("classId", classId);
					intent.putExtra("msg",
							"本次成绩" + count.getCount() + "分,共"
									+ (count.getRight() + (count.getWrong()))
									+ "题,答错" + count.getWrong() + "题");
					startActivity(intent);
					finish();

				}

			}
		});

	}

	@Override
	protected void processlogic() {
		titles.setText(title);
		correct_answers.setText(count.getRight() + "题");
		wrong_answers.setText(count.getWrong() + "题");
		testNumber.setText((count.getRight() + count.getWrong()) + "题");
		current_score.setText(count.getCount() + "");
		Date startTime = new Date(start);
		// The pattern string is passed to MdateUtils as it stands.
		questionTime.setText(MdateUtils
				.sigleToDouble(startTime, "YY-MM-DD HH:MM"));

		setAlertView();

	}

	public void setAlertView() {
		 // The increment counts this submission, e.g. 1 earlier attempt out of 3 allowed becomes
		 // 2, and the notice reads 2 submitted, 1 remaining; -1 in allowedAttempts turns the
		 // notice off.
		 attemptsTime=attemptsTime+1;
		if (allowedAttempts != -1 && attemptsTime != -1) {
			if (end == 1) {
				// 还有可提交次数
				if (attemptsTime > 0 && attemptsTime < allowedAttempts) {

					alertTv.setText("已提交" + attemptsTime + "次,剩余"
							+ (allowedAttempts - attemptsTime) + "次有效提交机会");
				} else {
					// 超过提交次数
					if ((attemptsTime - 1) >= allowedAttempts) {
						current_score.setText("0");
						count.setCount("0");
					}
					alertMsgTv.setVisibility(View.VISIBLE);
					alertTv.setText("本次提交次数已满");

				}
			} else {
				// 时间到达
				count.setCount("0");
				// Past the deadline the score is zeroed both on screen and in count, which later
				// feeds the summary message.
				current_score.setText("0");
				alertTv.setText("本测验已截止");
			}

		}

	}

	@Override
	public void onBackPressed() {
		closeExamActivity();
		Intent intent = new Intent(context, ExamActivity.class);
		intent.putExtra("quizId", Integer.valueOf(qm.getQuizId()));
		intent.putExtra("classId", classId);
		startActivity(intent);
		finish();
	}

}
