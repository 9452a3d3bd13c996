/*
 * Shows a quiz's start screen from the quiz id, class id and optional chapter list in the
 * launching intent, then loads the quiz details and the student's past submissions through two
 * separate asynchronous GET requests. Both callbacks write the shared fields allowedAttempts,
 * attemptsTime, end and clickAble, and both call setAlertView. That method only draws the status
 * banner once a limit and a count are both known, so whichever reply arrives second completes it.
 * The attempt limit, due time and submission count are also saved in a SharedPreferences file for
 * this quiz. The start button opens the answering screen with these values, and tapping a past
 * submission opens its explanation screen.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrito.common.Model.UserModel;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MjsonUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.adapter.ExamRecordAdapter;
import com.valrito.u.student.bean.Chapters;
import com.valrito.u.student.bean.CoureseItem;
import com.valrito.u.student.bean.Course;
import com.valrito.u.student.bean.CourseList;
import com.valrito.u.student.bean.QuizModel;
import com.valrito.u.student.bean.QuizSubmissionList;
import com.valrito.u.student.bean.Quizs;
import com.valrito.u.student.bean.Submission;
import com.valrito.u.student.bean.SubmissionData;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class ExamActivity extends MbaseActivity {
	@ViewInject(R.id.limitLin)
	LinearLayout limitLin;
	@ViewInject(R.id.Current_effective_results)
	LinearLayout effectiveLin;
	@ViewInject(R.id.endView)
	View endView;
	@ViewInject(R.id.startView)
	View startView;
	@ViewInject(R.id.endIv)
	ImageView endIv;
	@ViewInject(R.id.endTv)
	TextView endTv;
	@ViewInject(R.id.commitIv)
	ImageView commitIv;
	@ViewInject(R.id.commitTv)
	TextView commitTv;
	@ViewInject(R.id.startIv)
	ImageView startIv;
	@ViewInject(R.id.startTv)
	TextView startTv;
	@ViewInject(R.id.alertLin)
	LinearLayout alertLin;
	@ViewInject(R.id.alertTv)
	TextView alertTv;
	@ViewInject(R.id.alertTvmsg)
	TextView alertMsgTv;
	@ViewInject(R.id.recodeLin)
	LinearLayout recodeLin;// 测验提交记录
	@ViewInject(R.id.timeLimit)
	private TextView timeLimit;
	@ViewInject(R.id.protocol)
	private CheckBox protocol;
	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;
	@ViewInject(R.id.exam_go)
	private LinearLayout exam_go;

	@ViewInject(R.id.titles)
	private TextView titles;
	@ViewInject(R.id.questionName)
	private TextView questionName;
	@ViewInject(R.id.totalScore)
	private TextView totalScore;
	@ViewInject(R.id.totalNumber)
	private TextView totalNumber;
	@ViewInject(R.id.dueAtStr)
	private TextView dueAtStr;
	@ViewInject(R.id.back_button)
	private ImageView backbtn;
	@ViewInject(R.id.current_score)
	private TextView current_score;
	@ViewInject(R.id.listView)
	private ListView listView;
	@ViewInject(R.id.text_button_color)
	LinearLayout text_button_color;

	private Quizs quizeObject;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Filled by the submission callback; the item click handler indexes it by list row position,
	 * so rows must match the adapter's order.
	 */
	private QuizSubmissionList[] sublist;
	private QuizModel quiz;
	private ExamRecordAdapter examrecordAdpter;
	private String quizs_list_url;
	private String test_list_url;
	/**
	 * -1 means either no limit or the quiz reply has not arrived yet; setAlertView cannot tell
	 * these apart and skips the banner in both cases.
	 */
	int allowedAttempts = -1;// 可提交次数
	/**
	 * Stays -1 until the submission reply arrives, which lets the quiz callback know whether the
	 * count can be compared yet.
	 */
	int attemptsTime = -1;// 测验次数
	private int quizId;
	private int classId;
	/**
	 * 0 before the quiz loads, 1 while open or with no due date, -1 once past due; passed on to
	 * the answering screen.
	 */
	int end = 0;
	private ArrayList<Course> al;
	int count=0;
	/**
	 * Cleared once attempts are used up or the due time has passed; it blocks the start button and
	 * freezes the checkbox colour.
	 */
	private boolean clickAble=true;

	protected void initContextView() {
		// Both ids default to 0 when the extra is missing, and al stays null when no list was
		// passed, which makes processlogic fetch the chapters itself.
		quizId = getIntent().getIntExtra("quizId", 0);
		classId = getIntent().getIntExtra("classId", 0);
		al = (ArrayList<Course>) getIntent().getSerializableExtra("list");
		// The file name includes quizId, so each quiz keeps its own cached values.
		sp = context.getSharedPreferences("exams" + quizId,
				MODE_APPEND);
		editor = sp.edit();
		setContentView(R.layout.exam_main);
	}

	protected void setLinster() {
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// While a finger is down or moving, the outer ScrollView is told not to steal the gesture,
		// so the nested list can scroll; ACTION_UP hands control back. Returning false lets the
		// list still handle the event.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					scrollView.requestDisallowInterceptTouchEvent(true);

				}
				return false;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Both fields are set asynchronously, so taps before the quiz reply arrives are
				// ignored.
				if (quiz != null && al != null) {
					Intent intent = new Intent(context,
							ExamExplainActivity.class);
					intent.putExtra("quiz", quiz);
					intent.putExtra("classId", classId);
					intent.putExtra("title", quizeObject.getQuiz().getTitle());
					// Counts entries whose correct flag is the string "true"; wrong answers are
					// the question count minus that, e.g. 10 questions with 7 correct entries
					// gives 3 wrong.
					int right = 0;// 答对的数量
					LinkedList<SubmissionData> answerList = toJson(sublist[position]
							.getSubmissionData());
					for (SubmissionData data : answerList) {
						if ("true".equals(data.getCorrect())) {
							right++;
						}
					}
					intent.putExtra("json", MjsonUtils.parseJson(answerList));
					intent.putExtra(
							"msg",
							"本次成绩"
									+ sublist[position].getScore()
									+ "分,共"
									+ quiz.getQuizQuestionList().length
									+ "题,答错"
									+ (quiz.getQuizQuestionList().length - right)
									+ "题");
					intent.putExtra("list", al);
					startActivity(intent);
				}
			}

		});
		exam_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Starting needs every condition at once: attempts remain, the quiz has loaded, a
				// chapter list exists, and the agreement box is checked.
				if (clickAble&&quiz != null && al != null && protocol.isChecked()) {
					Intent intent = new Intent(context,
							ExamDeatilActivity.class);
					intent.putExtra("classId", classId);
					intent.putExtra("title", quizeObject.getQuiz().getTitle());
					intent.putExtra("list", al);
					intent.putExtra("quiz", quiz);
					intent.putExtra("end", end);
					intent.putExtra("allowedAttempts", allowedAttempts);
					intent.putExtra("attemptsTime", attemptsTime);
					startActivity(intent);
				}

			}
		});
		protocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The colour only follows the checkbox while starting is allowed, so a disabled
				// button keeps its grey.
				if(clickAble){
					if (protocol.isChecked()) {
						text_button_color.setBackgroundColor(getResources()
								.getColor(R.color.exam_xieyi_color));
					} else {
						text_button_color.setBackgroundColor(getResources()
								.getColor(R.color.top_bottom_line));
					}
				}
			
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void processlogic() {
		// An empty list is created right away and filled later by the units reply with only the
		// chapters whose content type is "Quiz"; until then al is non-null but may be empty.
		if(al==null){
			al = new ArrayList<Course>();
			getServerData(HttpRequest.HttpMethod.GET, MconfigUtils.HTTP_HOST + MconfigUtils.CLASS_IFNO_URL + classId
					+ "/units?access_token="
					+ UserModel.getUserModel().getUserToken(), null,
					new CallBack(CourseList.class) {
						@Override
						protected void dataDidAppear(Object obj) {
							CourseList cl = (CourseList) obj;
							if (cl.getStatus()) {
								for (CoureseItem item : cl.getData()) {
									if (item.getChapters() != null) {

										for (Chapters c : item.getChapters()) {
											if ("Quiz".equals(c.getContent_type())) {
												al.add(new Course(c.getTitle(),
														c.getChapter_id()));
											}
										}
									}
								}
								
							}
						}

						@Override
						protected void dataGetedFailure(HttpException error,
								String msg) {
							toast("章节目录请求失败,请重新尝试!!!");
						}
					});
		}
		
		// The agreement box starts checked; setAlertView unchecks and locks it if the quiz has not
		// opened yet.
		protocol.setChecked(true);
		quizs_list_url = MconfigUtils.HTTP_HOST + MconfigUtils.QUIZ_URL + "/" + quizId
				+ "?access_token=" + UserModel.getUserModel().getUserToken();
		getServerData(HttpRequest.HttpMethod.GET, quizs_list_url, null,
				new CallBack(Quizs.class) {
					@SuppressWarnings("deprecation")
					@Override
					protected void dataDidAppear(Object obj) {
						quizeObject = (Quizs) obj;
						if(quizeObject.getStatus()){
						quiz = quizeObject.getQuiz();
						quiz.setQuizId("" + quizId);
						if (quizeObject.getStatus()) {
							// The limit arrives as a string and is parsed with Integer.valueOf.
							if (quizeObject.getQuiz().getAllowedAttempts() != null) {
								allowedAttempts = Integer.valueOf(quizeObject
										.getQuiz().getAllowedAttempts()) ;// 限制次数
								editor.putInt("allowedAttempts",
										allowedAttempts);
								editor.commit();
								// This check only runs if the submission reply came first; the
								// submission callback repeats it for the other order. Example:
								// limit 3 and 3 submissions disables the button.
								if ((attemptsTime != -1)
										&& (attemptsTime >= allowedAttempts)) {// 历史记录比可提交的还大，按钮置灰
									clickAble=false;
									text_button_color
											.setBackgroundColor(getResources()
													.getColor(
															R.color.top_bottom_line));
								}
							} else {
								editor.putInt("allowedAttempts", -1);
								editor.commit();
								allowedAttempts = -1;// 无限次提交
							}
							// The server sends the text "null", not a JSON null, when there is no
							// due date. In that case the quiz is treated as still open (1).
							if ("null".equals(quizeObject.getQuiz().getDueAt())) {
								end = 1;
								editor.putString("dueat", "-1");
								editor.commit();
							} else if (Long.valueOf(quizeObject.getQuiz()
									.getDueAt()) > Long.valueOf(quizeObject
									.getQuiz().getTimes())) { // 当前时间小于结束时间
								editor.putString("dueat", ""
										+ quizeObject.getQuiz().getDueAt());
								editor.commit();
								end = 1;
							} else {
								end = -1;
								editor.putString("dueat", "-1");
								editor.commit();
							}
							// Called after end is set, because the banner branches on it.
							setAlertView();
							titles.setText(quizeObject.getQuiz().getTitle());
							questionName.setText(quizeObject.getQuiz()
									.getTitle());
							totalScore.setText(quizeObject.getQuiz()
									.getTotalScore() + "分");
							dueAtStr.setText(quizeObject.getQuiz().getDueAtStr());
							totalNumber.setText(quizeObject.getQuiz()
									.getQuizQuestionList().length+ "题");
							// This second check uses the device clock rather than the server time,
							// so the button can still be greyed even if the server comparison
							// above found the quiz open.
							if(!"null".equals(quizeObject.getQuiz().getDueAt())
									&& (Long.valueOf(quizeObject.getQuiz().getDueAt())<new Date().getTime())){
								text_button_color
								.setBackgroundColor(getResources()
										.getColor(R.color.top_bottom_line));
								clickAble=false;
							}
						} else {
							toast("服务器数据获取失败,,请重新尝试!!!");
							MlogUtils.i("测验列表请求失败或无数据");
						}
					}
					}

					@Override
					protected void dataGetedFailure(HttpException error,
							String msg) {
						toast("服务器数据获取失败");
					}
				});
		// 测验记录
		test_list_url = MconfigUtils.HTTP_HOST + MconfigUtils.QUIZ_URL + "/" + quizId
				+ "/submission" + "?access_token="
				+ UserModel.getUserModel().getUserToken();
		getServerData(HttpRequest.HttpMethod.GET, test_list_url, null,
				new CallBack(Submission.class) {

					@SuppressWarnings("deprecation")
					@Override
					protected void dataDidAppear(Object obj) {
						Submission submissionObject = (Submission) obj;
						if (submissionObject.getStatus()) {
							// The number of past submissions is the number of attempts used.
							attemptsTime = submissionObject.getSubmission()
									.getQuizSubmissionList().length;
							sublist = submissionObject.getSubmission()
									.getQuizSubmissionList();
							setAlertView();
							String score = submissionObject.getSubmission()
									.getScore();
							// The record list, the limit check and the cached count are all
							// updated only when the submission has a score.
							if (score != null) {
								current_score.setText(score);

								if (submissionObject.getSubmission()
										.getQuizSubmissionList().length != 0) {
									examrecordAdpter = new ExamRecordAdapter(
											submissionObject.getSubmission()
													.getQuizSubmissionList(),
											context);
									listView.setAdapter(examrecordAdpter);
									// Resizing to full content height lets the ListView show every
									// row inside the ScrollView instead of scrolling on its own.
									setListViewHeight(listView);
									scrollView.smoothScrollTo(0, 20);
								}
								if((allowedAttempts != -1)&&(attemptsTime >= allowedAttempts)){
									clickAble=false;
									text_button_color.setBackgroundColor(getResources().getColor(R.color.top_bottom_line));
								}
								editor.putInt("time",
										submissionObject.getSubmission()
												.getQuizSubmissionList().length);
								editor.commit();
							}
						} else {
							toast("获取测验记录请求失败,,请重新尝试!!!!!");
							MlogUtils.i("测验记录数据请求失败或无数据");
						}
					}

					@Override
					protected void dataGetedFailure(HttpException error,
							String msg) {
						toast("获取测验记录请求失败,请重新尝试!!!!!");
					}
				});

	}

	// 设置listview的高度
	public void setListViewHeight(ListView listView) {
		// Each row is measured with no size constraint, 90 px is added per row, and the dividers
		// between rows are added at the end. Example: 3 rows of 100 px with a 2 px divider give 3
		// × 190 + 2 × 2 = 574.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		final int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight() + 90;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	public void setAlertView() {// 判断总的次数
		// Does nothing unless both the limit and the count are known, so unlimited quizzes never
		// show this banner.
		if (allowedAttempts != -1 && attemptsTime != -1) {
			alertLin.setVisibility(View.VISIBLE);
			// An empty or null unlock time counts as already open; otherwise the unlock time must
			// not be later than the server time.
			if (("".equals(quiz.getUnlockAt()) || quiz.getUnlockAt() == null)
					|| (Long.valueOf(quiz.getUnlockAt()) <= Long.valueOf(quiz
							.getTimes()))) {
				// While the quiz is open, the text depends on attempts used. With limit 3: 0 used
				// shows the limit, 2 used shows 1 remaining, and 3 or more shows that the limit is
				// full.
				if (end == 1) {
					if (attemptsTime == 0) {
						alertTv.setText("本测验可尝试" + allowedAttempts
								+ "次，取最高分数为最终成绩");
					} else if ((attemptsTime > 0)
							&& (attemptsTime < allowedAttempts)) {
						effectiveLin.setVisibility(View.VISIBLE);
						alertTv.setText("已提交" + attemptsTime + "次,剩余"
								+ (allowedAttempts - attemptsTime) + "次有效提交机会");
						recodeLin.setVisibility(View.VISIBLE);
					} else {// 可提交次数剩余0
						effectiveLin.setVisibility(View.VISIBLE);
						alertTv.setText("本次提交次数已满");
						recodeLin.setVisibility(View.VISIBLE);
					}
				} else {// 过期了
					alertTv.setText("本测验已截止");
					commitIv.setImageResource(R.drawable.exam_past);
					endIv.setImageResource(R.drawable.exam_present);
					endTv.setTextColor(getResources().getColor(
							R.color.exam_status_pass));
					endView.setBackgroundColor(getResources().getColor(
							R.color.exam_status_pass));
					if (attemptsTime > 0) {
						recodeLin.setVisibility(View.VISIBLE);
						effectiveLin.setVisibility(View.VISIBLE);
					}
				}
			} else {// 还未到测试时间
				// Not yet open: the timeline shows only the start step as reached, and the
				// agreement box is unchecked and made unclickable, so the start button's checkbox
				// condition cannot be met.
				alertTv.setText("本测验暂未开始答题");
				commitIv.setImageResource(R.drawable.exam_furure);
				endIv.setImageResource(R.drawable.exam_furure);
				startIv.setImageResource(R.drawable.exam_present);
				endTv.setTextColor(getResources().getColor(
						R.color.exam_status_future));
				commitTv.setTextColor(getResources().getColor(
						R.color.exam_status_future));
				startTv.setTextColor(getResources().getColor(
						R.color.exam_status_pass));
				endView.setBackgroundColor(getResources().getColor(
						R.color.exam_status_future));
				startView.setBackgroundColor(getResources().getColor(
						R.color.exam_status_future));
				protocol.setButtonDrawable(R.drawable.exam_checkbox2);
				protocol.setTextColor(context.getResources().getColor(
						R.color.exam_protocol2));
				protocol.setChecked(false);
				protocol.setClickable(false);
			}
		}
	}

	public LinkedList<SubmissionData> toJson(String list) {
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// SubmissionData objects instead of generic maps.
		Type type = new TypeToken<LinkedList<SubmissionData>>() {
		}.getType();
		return new Gson().fromJson(list, type);
	}

}
