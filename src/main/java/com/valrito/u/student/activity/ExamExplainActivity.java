/*
 * Shows a review of a submitted quiz. count() grades each question of the QuizModel from the
 * Intent against the answer JSON and adds one Recode per question to recodes. processlogic then
 * builds one pager view per question into al and, through errorConut, copies the wrong ones into
 * errorAl and errorRecodes. The ViewPager shows either the full list or the wrong-only list,
 * depending on looking, and SelectPopView callbacks can switch between them. setButtonStyle keeps
 * the page counter and the end-of-quiz controls in step with index, and every way out reopens
 * ExamActivity.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.adapter.Madapter;
import com.valrito.u.student.bean.AnserResouce;
import com.valrito.u.student.bean.AnswerList;
import com.valrito.u.student.bean.Course;
import com.valrito.u.student.bean.QuizModel;
import com.valrito.u.student.bean.QuizQuestionList;
import com.valrito.u.student.bean.Recode;
import com.valrito.u.student.pager.MultipleChoicePager;
import com.valrito.u.student.pager.SigleAnswersPager;
import com.valrito.u.student.pager.SigleChoicePager;
import com.valrito.u.student.view.SelectPopView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ExamExplainActivity extends MbaseActivity {

	@ViewInject(R.id.titleTvs)
	TextView titlsTvs;
	@ViewInject(R.id.questionView)
	ViewPager questionView;
	/**
	 * Holds one page view per question, in quiz order; errorAl holds only the views whose Recode
	 * is wrong, so the same index means different questions depending on which list the pager
	 * shows.
	 */
	ArrayList<View> al = new ArrayList<View>();
	@ViewInject(R.id.backIv)
	ImageView backIv;
	@ViewInject(R.id.pageIv)
	ImageView pageIv;
	@ViewInject(R.id.pageTv)
	TextView pageTv;
	/**
	 * Filled by count() in question order; errorConut reads it with a 1-based position, so count()
	 * has to run before the pages are built.
	 */
	ArrayList<Recode> recodes = new ArrayList<Recode>();
	ArrayList<View> errorAl = new ArrayList<View>();
	ArrayList<Recode> errorRecodes = new ArrayList<Recode>();
	private SelectPopView selectPopView;
	/**
	 * True means the pager shows only wrong questions (errorAl) and the popup lists errorRecodes;
	 * the selection callbacks can flip it.
	 */
	private boolean looking;
	@ViewInject(R.id.selectLin)
	LinearLayout selectLin;
	@ViewInject(R.id.shadowView)
	View shadowView;
	@ViewInject(R.id.actionLin)
	LinearLayout actionLin;
	/**
	 * Position within whichever list the pager currently shows.
	 */
	private int index = 0;
	int i = 0;
	@ViewInject(R.id.submitLin)
	LinearLayout submitLin;
	@ViewInject(R.id.menuLin)
	LinearLayout menuLin;
	@ViewInject(R.id.nextBut)
	Button nextBut;
	@ViewInject(R.id.aginBut)
	Button aginBut;
	@ViewInject(R.id.nextTv)
	TextView nextTv;
	private ArrayList<Course> coureList;
	private String nextTitle = "没有了";
	/**
	 * "-1" marks that no following chapter was found; processlogic overwrites nextTitle and nextId
	 * together, and at most once.
	 */
	private String nextId = "-1";
	private QuizModel qm;
	private String jsonForServer;
	@ViewInject(R.id.nextStuBut)
	Button nextStuBut;
	private int classId;
	private String msg;
	String title;

	@Override
	protected void initContextView() {
		setContentView(R.layout.activity_exam_detail);
		qm = (QuizModel) getIntent().getSerializableExtra("quiz");
		looking = getIntent().getBooleanExtra("looking", false);
		jsonForServer = getIntent().getStringExtra("json");
		classId = getIntent().getIntExtra("classId", 0);
		msg = getIntent().getStringExtra("msg");
		title = getIntent().getStringExtra("title");
		coureList = (ArrayList<Course>) getIntent().getSerializableExtra("list");

	}

	@Override
	protected void setLinster() {
		titlsTvs.setVisibility(View.VISIBLE);
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExamExplainActivity.this.finish();

			}
		});

		aginBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retrying restarts ExamActivity for the same quiz; the String quiz id goes
				// through Integer.valueOf, which throws NumberFormatException for non-numeric
				// text.
				closeExamActivity();
				Intent intent = new Intent(context, ExamActivity.class);
				intent.putExtra("quizId", Integer.valueOf(qm.getQuizId()));
				intent.putExtra("classId", classId);
				startActivity(intent);
				finish();

			}
		});
		nextStuBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// nextId is still "-1" when the quiz's chapter is the last one in the course list
				// or is not in it at all.
				if ("-1".equals(nextId)) {
					toast("没有了");
				} else {
					closeExamActivity();
					Intent intent = new Intent(context, ExamActivity.class);
					intent.putExtra("quizId", Integer.valueOf(nextId));
					intent.putExtra("classId", classId);
					startActivity(intent);
					finish();
				}

			}
		});
		submitLin.setVisibility(View.GONE);
		selectPopView = new SelectPopView(this, MconfigUtils.EXAM_EXPLAIN_MODE);
		selectLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup receives the summary text and the current mode on every open, and is
				// given the record list that matches the list the pager shows.
				selectPopView.setBody(msg, looking);

				if (looking) {
					shadowView.setVisibility(View.VISIBLE);
					selectPopView.showPopWindow(errorRecodes,
							MconfigUtils.EXAM_EXPLAIN_MODE);
				} else {
					shadowView.setVisibility(View.VISIBLE);
					selectPopView.showPopWindow(recodes,
							MconfigUtils.EXAM_EXPLAIN_MODE);
				}

			}
		});
		questionView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps index in step with swiping, so the counter and the last-page controls
				// follow the visible page.
				index = position;
				setButtonStyle();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		selectPopView.setOnSelectLinster(new SelectPopView.onSelectLinster() {

			@Override
			public void onSelectItem(final int position, boolean lookings) {
				// In the same mode the popup only jumps to a page; in the other mode the adapter
				// is swapped first so position refers to the new list, e.g. picking item 2 while
				// viewing all questions shows errorAl.get(2).
				if (looking == lookings) {
					selectPopView.dismissPopWindow();
					shadowView.setVisibility(View.GONE);
					questionView.setCurrentItem(position);
					index = position;
					setButtonStyle();
				} else {
					looking = lookings;
					if (looking) {
						questionView.setAdapter(new Madapter(errorAl));
					} else {
						questionView.setAdapter(new Madapter(al));
					}
					selectPopView.dismissPopWindow();
					shadowView.setVisibility(View.GONE);
					questionView.setCurrentItem(position);
					index = position;
					setButtonStyle();
				}

			}

			@Override
			public void onSelect(boolean looking) {
				if (ExamExplainActivity.this.looking == looking) {
					selectPopView.dismissPopWindow();
					shadowView.setVisibility(View.GONE);
				} else {
					// Only the mode changes here: the adapter is replaced and the counter
					// refreshed, with no jump to a chosen page.
					ExamExplainActivity.this.looking = looking;
					if (ExamExplainActivity.this.looking) {
						questionView.setAdapter(new Madapter(errorAl));
					} else {
						questionView.setAdapter(new Madapter(al));
					}
					selectPopView.dismissPopWindow();
					shadowView.setVisibility(View.GONE);
					setButtonStyle();
				}

			}

			@Override
			public void onCheck(boolean isCheck) {

			}
		});

	}

	/**
	 * The counter is the 1-based index over the active list, e.g. index 2 with 5 wrong questions
	 * shows "3/5"; the action area appears only when that page is the last one.
	 */
	private void setButtonStyle() {
		if (looking) {
			pageIv.setBackgroundResource(R.drawable.nav_wrong);
			pageTv.setText((index + 1) + "/" + errorAl.size() + "");
			if ((index + 1) == errorAl.size()) {
				isNextPage(true);
			} else {
				isNextPage(false);
			}
		} else {
			pageIv.setBackgroundResource(R.drawable.nav_layers);
			pageTv.setText((index + 1) + "/" + al.size() + "");

			if ((index + 1) == al.size()) {
				isNextPage(true);
			} else {
				isNextPage(false);
			}
		}

	}

	/**
	 * True shows the retry and next-chapter controls, labelled with nextTitle; false hides all of
	 * them.
	 */
	public void isNextPage(Boolean flag) {
		if (flag) {
			actionLin.setVisibility(View.VISIBLE);
			nextStuBut.setVisibility(View.VISIBLE);
			aginBut.setVisibility(View.VISIBLE);
			nextTv.setVisibility(View.VISIBLE);
			nextTv.setText(nextTitle);
			menuLin.setVisibility(View.VISIBLE);
		} else {
			actionLin.setVisibility(View.GONE);
			nextStuBut.setVisibility(View.GONE);
			aginBut.setVisibility(View.GONE);
			nextTv.setVisibility(View.GONE);
			menuLin.setVisibility(View.GONE);

		}

	}

	@Override
	protected void processlogic() {
		actionLin.setVisibility(View.GONE);
		nextBut.setVisibility(View.GONE);
		count();
		// The quiz id is compared as text with each course's chapter_id, so here a quiz is
		// identified by its chapter.
		String chapterId = qm.getQuizId();
		// the next course after the current quiz becomes the "next" target
		Boolean nextFlag = false;
		// E.g. chapters 10, 11 and 12 with quiz 11: nextFlag is set at 11, so at 12 nextId becomes
		// "12"; the "-1" check keeps only the first chapter after the match.
		for (int i = 0; i < coureList.size(); i++) {
			MlogUtils.e(coureList.size() + ".." + coureList.get(i).getTitle());
			if (nextFlag && "-1".equals(nextId)) {
				nextTitle = coureList.get(i).getTitle();
				nextId = coureList.get(i).getChapter_id() + "";
			}

			if (chapterId.equals(coureList.get(i).getChapter_id() + "")) {
				nextFlag = true;
			}
		}
		if (qm != null) {
			// This local shadows the field. It is post-incremented, so errorConut gets the 1-based
			// number, e.g. the first question passes 1 and reads recodes.get(0).
			int index = 0;

			for (QuizQuestionList qql : qm.getQuizQuestionList()) {
				if (MconfigUtils.SIGLE_CHOICE.equals(qql.getQuestionType())) {
					SigleChoicePager scPage = new SigleChoicePager(context,
							qql, index++, MconfigUtils.EXAM_EXPLAIN_MODE,chapterId);
					// For single-choice questions the page's correctness is set before its view
					// joins al; the other types add the view first. The order within al is the
					// same either way.
					Boolean flag = errorConut(index, scPage.getView());
					scPage.setCorrect(flag, qql);
					al.add(scPage.getView());
				} else if (MconfigUtils.MULTIPLE_CHOICE.equals(qql
						.getQuestionType())) {
					MultipleChoicePager mcPage = new MultipleChoicePager(
							context, qql, index++, MconfigUtils.EXAM_EXPLAIN_MODE,chapterId);
					al.add(mcPage.getView());
					Boolean flag = errorConut(index, mcPage.getView());
					mcPage.setCorrect(flag, qql);
				} else if (MconfigUtils.SIGLE_ANWSER.equals(qql
						.getQuestionType())) {
					SigleAnswersPager maPage = new SigleAnswersPager(context,
							qql, index++, MconfigUtils.EXAM_EXPLAIN_MODE,chapterId);
					al.add(maPage.getView());
					Boolean flag = errorConut(index, maPage.getView());
					// Short-answer pages receive null instead of the question.
					maPage.setCorrect(flag, null);

				}
			}
			// The pager starts in whichever list the Intent asked for.
			if (looking) {
				questionView.setAdapter(new Madapter(errorAl));

				setButtonStyle();
			} else {
				questionView.setAdapter(new Madapter(al));

				setButtonStyle();
			}
		}
		// Both record lists are handed over so the popup can list either mode.
		selectPopView.setDate(recodes, errorRecodes);

	}

	/**
	 * position is 1-based and needs at least that many entries in recodes. A question is counted
	 * as wrong only when its status equals EXAM_WRONG; its view and record are then added to the
	 * wrong-only lists and false is returned.
	 */
	public Boolean errorConut(int position, View view) {
		Boolean flag = true;
		Recode recode = recodes.get(position - 1);

		if (MconfigUtils.EXAM_WRONG.equals(recode.getStatus())) {
			errorAl.add(view);
			errorRecodes.add(recode);
			flag = false;
		}
		return flag;
	}

	// grades every question against the submitted answers and fills recodes
	public void count() {

		// The anonymous TypeToken subclass captures the generic type, so Gson builds a LinkedList
		// of AnserResouce and not of untyped maps.
		Type type = new TypeToken<LinkedList<AnserResouce>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<AnserResouce> anserResouceList = gson.fromJson(
				jsonForServer, type);
		// Answers are keyed by question id, so when an id repeats, the later entry wins.
		HashMap<String, AnserResouce> map = new HashMap<String, AnserResouce>();
		Iterator<AnserResouce> iter = anserResouceList.iterator();
		for (int j = 0; j < anserResouceList.size(); j++) {
			AnserResouce ar = iter.next();
			map.put(ar.getQuestion_id(), ar);

		}
		int countNum = 0;
		// rightCount is the number of options marked "true"; the multiple-choice check compares it
		// with the number of options the user picked.
		for (QuizQuestionList qql : qm.getQuizQuestionList()) {
			int count = 0;
			for (AnswerList al : qql.getAnswerList()) {

				if ("true".equals(al.getCorrect())) {
					count++;
				}

			}
			qql.setRightCount(count);
		}
		for (QuizQuestionList qql : qm.getQuizQuestionList()) {
			AnserResouce ar = map.get(qql.getQuestionId());
			// 1-based question number stored in each Recode; every question adds exactly one
			// Recode, answered or not, so recodes stays aligned with quiz order.
			countNum++;
			if (ar != null) {
				// woRong ends up true when the answer is judged right. Each option overwrites it,
				// so for single-choice questions the result is decided mostly by the last option
				// examined that changes it; a multiple-choice answer stays wrong once any option fails.
				boolean woRong = false;
				boolean mcWrong = false;
				for (AnswerList al : qql.getAnswerList()) {

					if (MconfigUtils.SIGLE_CHOICE.equals(qql.getQuestionType())) {
						if (ar.getText().contains(al.getAnswerId())) {
							if ("true".equals(al.getCorrect())) {
								woRong = true;

							} else {
								woRong = false;
							}
						} else {
							if ("true".equals(al.getCorrect())) {
								woRong = false;
							}
						}

					} else if (MconfigUtils.MULTIPLE_CHOICE.equals(qql
							.getQuestionType())) {
						// E.g. 2 correct options and the user picks both: each picked option is
						// correct and the picked count 2 equals rightCount, so woRong is true;
						// with 3 options picked, every picked option fails the size test.
						if (ar.getText().contains(al.getAnswerId())) {
							if ("true".equals(al.getCorrect())
									&& ar.getText().size() == qql
											.getRightCount()) {
								woRong = !mcWrong;

							} else {
								mcWrong = true;
								woRong = false;
							}
						} else {
							if ("true".equals(al.getCorrect())) {
								mcWrong = true;
								woRong = false;
							}
						}
					} else if (MconfigUtils.SIGLE_ANWSER.equals(qql
							.getQuestionType())) {
						// Only the first submitted text is compared with each option's text, and
						// the last option examined decides the result; every option also receives
						// that text as the user's answer.
						if (ar.getText().get(0).equals(al.getText())) {
							woRong = true;
						} else {
							woRong = false;
						}
						al.setUserText(ar.getText().get(0));

					}
					// Marks the options whose id appears in the user's answer, so the page can
					// show what was chosen.
					if (ar.getText().contains(al.getAnswerId())) {
						al.setUserSelect(true);
					}
				}

				Recode recode = new Recode();
				if (woRong) {
					recode.setStatus(MconfigUtils.EXAM_RIGHT);
				} else {
					recode.setStatus(MconfigUtils.EXAM_WRONG);
				}
				recode.setIndex(countNum);
				recodes.add(recode);

			} else {
				// A question with no submitted answer is recorded as wrong.
				Recode recode = new Recode();

				recode.setStatus(MconfigUtils.EXAM_WRONG);

				recode.setIndex(countNum);
				recodes.add(recode);
			}

		}

	}

	public void addRecode() {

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
