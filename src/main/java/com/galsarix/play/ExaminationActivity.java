/*
 * Runs a course quiz that shows one question at a time, lets the user pick options and move
 * between questions with horizontal swipes, and on the last question sends the whole answered list
 * to ExaminationResultActivity. Questions arrive as intent extras. Each pick is stored on the
 * option models through setUserAswer, so moving away from a question and back shows the same
 * choices. The activity and its inner adapter share index, selectedPosition and intag: changeTopic
 * switches intag to redraw mode, while an item click switches it to tap mode before the rows are
 * redrawn. Time on screen is measured from onStart to onStop and uploaded with the section.
 */
package com.galsarix.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galsarix.play.model.AnswerOptionModel;
import com.galsarix.play.model.PlaySectionModel;
import com.galsarix.play.model.QuestionModel;
import com.valrito.u.student.R;

import java.io.Serializable;
import java.util.List;

/**
 * 课程测试
 */
public class ExaminationActivity extends Activity implements OnClickListener,
		OnGestureListener {
	/**
	 * A horizontal fling must travel more than 100 pixels between its down and up events, and its
	 * x velocity magnitude must exceed 100, before it changes the question.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private static final int FLING_MIN_VELOCITY = 100;
	/**
	 * getView's two modes: IN_CLICK_TAG applies the tap recorded in selectedPosition, and
	 * IN_LAST_TAG redraws each row from the answers already stored on the options.
	 */
	private static final int IN_CLICK_TAG = 1;
	private static final int IN_LAST_TAG = 2;
	private ImageView close;// 关闭页面
	private TextView ques_type;// 问题类型
	private TextView ques_lable;// 第几题问题
	private TextView title;
	private LinearLayout answer_item_layout;
	private ListView answer_list;
	private AnswerAdapter adapter;
	private Context context;
	private TextView full_commit;// 横竖屏两套提交按钮
	private Button commit;// 提交完成按钮
	private List<QuestionModel> questionList;
	private PlaySectionModel section;
	/**
	 * The row most recently tapped on the current question, cleared once a multiple-answer tap is
	 * applied; -1 means no row, so on a new question
	 * no row matches and the stored answers are drawn unchanged.
	 */
	private int selectedPosition = -1;
	private int index = 0;// 记录当前第几题

	private TextView full_tip,tip;// 提示信息，完成、下一个等
	private RelativeLayout indicator_layout;
	private Button know;
	/**
	 * Scratch flag shared by onFling and the commit handler; it becomes true when at least one
	 * option of the current question is selected.
	 */
	private boolean ischeck;

	private RelativeLayout bottom_layout;
	private RelativeLayout quest_layout;
	private String uid;

	private GestureDetector detector;
	/**
	 * Row labels indexed by position, so a question may have at most eleven options before getView
	 * reads past the end of this array.
	 */
	private String[] choice_numbers = { "A", "B", "C", "D", "E", "F", "G", "H",
			"L", "M", "N" };
	/**
	 * Starts at 0, which matches neither mode; changeTopic(0) at the end of initData sets redraw
	 * mode before the list is first laid out.
	 */
	private int intag = 0;
	/**
	 * Orientation helper that is started in onStart and stopped in onStop; its isPortrait decides
	 * which of the two sets of tip and commit views is shown.
	 */
	private ScreenSwitchUtils instance;
	private long learnStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 禁止横屏
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setContentView(R.layout.examination_layout);
		// questionList must be present and non-empty, because initData reads question 0 without a
		// check.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("questionList")) {
			questionList = (List<QuestionModel>) bundle
					.getSerializable("questionList");
		}
		if (bundle != null && bundle.containsKey("section")) {
			section = (PlaySectionModel) bundle.getSerializable("section");
		}
		if (bundle != null && bundle.containsKey("uid")) {
			uid = bundle.getString("uid");
		}
		// Receives touches both from the answer list and from the activity itself, and reports
		// them to this activity's gesture callbacks.
		detector = new GestureDetector(context, this);
		instance = ScreenSwitchUtils.init(getApplicationContext());
		initData();

	}

	/**
	 * Binds the views and wires the listeners, builds the adapter on the first question's options,
	 * then renders question 0.
	 */
	private void initData() {
		close = (ImageView) this.findViewById(R.id.close);
		title = (TextView) this.findViewById(R.id.examination_title);
		full_commit = (TextView) this.findViewById(R.id.full_commit);
		quest_layout = (RelativeLayout) this.findViewById(R.id.quest_layout);
		indicator_layout = (RelativeLayout) this
				.findViewById(R.id.indicator_layout);
		
		// The guide overlay is shown only while the stored flag for this uid is set; both the know
		// button and onPause clear that flag.
		if (SPUtils.isExaminationToast(uid, context)) {
			indicator_layout.setVisibility(View.VISIBLE);
		} else {
			indicator_layout.setVisibility(View.GONE);
		}
		know = (Button) this.findViewById(R.id.indicator_know);
		bottom_layout = (RelativeLayout) this
				.findViewById(R.id.examination_bottom);

		full_tip = (TextView) this.findViewById(R.id.full_tip_lable);
		tip = (TextView) this.findViewById(R.id.tip_lable);

		commit = (Button) this.findViewById(R.id.examination_commit);

		answer_list = (ListView) this.findViewById(R.id.answer_list);
		
		close.setOnClickListener(this);
		know.setOnClickListener(this);
		commit.setOnClickListener(this);
		full_commit.setOnClickListener(this);

		// The list consumes its own touches, so they are forwarded here so swipes over the options
		// still change the question. The gesture callbacks here return false, which leaves the
		// events to the list and keeps item clicks working.
		answer_list.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		});
		// A transparent selector leaves the option backgrounds set in getView as the only sign of
		// a selection.
		answer_list.setSelector(new ColorDrawable(0));
		ques_type = (TextView) this.findViewById(R.id.question_type);
		ques_lable = (TextView) this.findViewById(R.id.question_tv);
		adapter = new AnswerAdapter(questionList.get(index).getOptions());
		answer_list.setAdapter(adapter);
		answer_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tap mode plus the stored position let the full redraw below apply the tap inside
				// getView.
				intag = IN_CLICK_TAG;
				if (questionList.get(index).getQuestionType()
						.equals("multiple_answers")) {
				} else {
					adapter.setSelectionPostion(0);
				}
				answer_item_layout = (LinearLayout) view
						.findViewById(R.id.answer_item);

				adapter.setSelectionPostion(position);
				AnswerOptionModel p = (AnswerOptionModel) adapter
						.getItem(position);
				// Every visible row is redrawn in tap mode, which applies the selection rules to
				// the stored answers.
				adapter.notifyDataSetInvalidated();
			}
		});
		changeTopic(0);
	}

	/**
	 * Renders question i. Callers set index to i first, because the adapter reads the question
	 * type through index rather than i. Setting redraw mode makes the rows show stored answers
	 * instead of re-applying an old tap.
	 */
	private void changeTopic(int i) {
		intag = IN_LAST_TAG;
		// Locks the screen to whichever orientation the helper currently reports.
		if(instance.isPortrait()){
			bottom_layout.setVisibility(View.VISIBLE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			bottom_layout.setVisibility(View.GONE);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Only the last question shows the end tip and a commit button, each in the set that
		// matches the orientation; on every other question both commit buttons are hidden.
		if (i == questionList.size() - 1) {
			tip.setText(getString(R.string.quest_end_tip));
			full_tip.setText(getString(R.string.quest_end_tip));

			if(instance.isPortrait()){
				commit.setVisibility(View.VISIBLE);
				full_commit.setVisibility(View.GONE);

				tip.setVisibility(View.VISIBLE);
				full_tip.setVisibility(View.GONE);
			}else{
				tip.setVisibility(View.GONE);
				full_tip.setVisibility(View.VISIBLE);
				
				commit.setVisibility(View.GONE);
				full_commit.setVisibility(View.VISIBLE);
			}
			
		} else {
			tip.setText(getString(R.string.quest_tip));
			full_tip.setText(getString(R.string.quest_tip));
			
			commit.setVisibility(View.GONE);
			full_commit.setVisibility(View.GONE);
			if(instance.isPortrait()){
				tip.setVisibility(View.VISIBLE);
				full_tip.setVisibility(View.GONE);
			}else{
				tip.setVisibility(View.GONE);
				full_tip.setVisibility(View.VISIBLE);
			}
			
		}
		// The type badge covers three type strings; any other type leaves the badge as it was for
		// the previous question.
		if (questionList.get(i).getQuestionType().equals("multiple_answers")) {
			ques_type
					.setBackgroundResource(R.drawable.examination_multiple_type_bg);
			ques_type.setTextColor(getResources().getColor(R.color.color_EB9E05));
			ques_type.setText(getString(R.string.examination_multiple));
		} else if (questionList.get(i).getQuestionType()
				.equals("multiple_choice")) {
			ques_type
					.setBackgroundResource(R.drawable.examination_single_type_bg);
			ques_type.setTextColor(getResources().getColor(R.color.color_FF7E3D));
			ques_type.setText(getString(R.string.examination_single));
		} else if (questionList.get(i).getQuestionType().equals("true_false")) {
			ques_type
					.setBackgroundResource(R.drawable.examination_truefalse_type_bg);
			ques_type.setTextColor(getResources().getColor(R.color.color_18A8F0));
			ques_type
					.setText(getString(R.string.examination_truefalse));
		}
		// Fills a 1-based counter; for example, i = 2 with five questions passes 3 and 5.
		title.setText(getString(R.string.examination_title, i + 1,
				questionList.size()));
		// HTML tags are stripped from the question name before Html.fromHtml renders the formatted
		// string.
		ques_lable.setText(Html.fromHtml(Utils.delHTMLTag(getString(
				R.string.examination_ques,
				questionList.get(i).getQuestionName()))));
		// The adapter now points at this question's own option list, so setUserAswer calls land on
		// the question's models.
		adapter.setAnswers(questionList.get(i).getOptions());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Draws one question's options and, in tap mode, writes the user's choices onto the option
	 * models.
	 */
	class AnswerAdapter extends BaseAdapter {
		private List<AnswerOptionModel> answers;
		private LayoutInflater inflater;
		/**
		 * These hold the views of the row most recently built and are overwritten on every getView
		 * call.
		 */
		private Holder holder;
		private ImageView bg;
		private TextView number;
		private TextView text;

		public AnswerAdapter(List<AnswerOptionModel> answers) {
			this.answers = answers;
			inflater = LayoutInflater.from(context);
		}

		public List<AnswerOptionModel> getAnswers() {
			return answers;
		}

		public void setAnswers(List<AnswerOptionModel> answers) {
			this.answers = answers;
		}

		@Override
		public int getCount() {
			return answers.size();
		}

		@Override
		public Object getItem(int position) {
			return answers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Writes the activity's selectedPosition, which getView compares against each row.
		 */
		public void setSelectionPostion(int position) {

			selectedPosition = position;
		}

		/**
		 * Each call inflates a new row and ignores convertView, so the tag is always empty and a
		 * new Holder is built.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.answer_item_layout, null,
					false);
			holder = (Holder) view.getTag();
			if (holder == null) {
				holder = new Holder();
				holder.option_bg = (ImageView) view
						.findViewById(R.id.answer_option_bg);
				holder.option_tag = (TextView) view
						.findViewById(R.id.answer_option_tag);
				holder.option_text = (TextView) view
						.findViewById(R.id.answer_option_text);
				view.setTag(holder);
			}
			bg = holder.option_bg;
			number = holder.option_tag;
			text = holder.option_text;

			text.setText(Html.fromHtml(Utils.delHTMLTag(answers.get(position)
					.getAnswerText())));
			number.setText(choice_numbers[position]);

			if (intag == IN_CLICK_TAG) {
				if (questionList.get(index).getQuestionType()
						.equals("multiple_answers")) {
					// In a multiple-answer question only the tapped row flips its stored answer.
					// For example, tapping B (position 1) while it is checked unchecks it, and the
					// other rows keep their stored state.
					if (selectedPosition == position) {
						selectedPosition = -1;
						if (answers.get(position).getUserAswer()) {
							answers.get(position).setUserAswer(false);
							bg.setBackgroundResource(R.drawable.answer_multiple_uncheck_bg);
							number.setTextColor(getResources().getColor(R.color.color_000000));
						} else {
							answers.get(position).setUserAswer(true);
							bg.setBackgroundResource(R.drawable.answer_multiple_check_bg);
							number.setTextColor(getResources().getColor(R.color.color_ffffff));
						}
					} else {
						if (answers.get(position).getUserAswer()) {
							answers.get(position).setUserAswer(true);
							bg.setBackgroundResource(R.drawable.answer_multiple_check_bg);
							number.setTextColor(getResources().getColor(R.color.color_ffffff));
						} else {
							answers.get(position).setUserAswer(false);
							bg.setBackgroundResource(R.drawable.answer_multiple_uncheck_bg);
							number.setTextColor(getResources().getColor(R.color.color_000000));
						}
					}
				} else {
					// In a single-choice question the tapped row becomes the only true answer. For
					// example, tapping C after A sets row 0 false and row 2 true. The position is
					// kept, so later redraws in tap mode give the same result.
					if (selectedPosition == position) {
						answers.get(position).setUserAswer(true);
						bg.setBackgroundResource(R.drawable.answer_single_check_bg);
						number.setTextColor(getResources().getColor(R.color.color_ffffff));
					} else {
						answers.get(position).setUserAswer(false);
						bg.setBackgroundResource(R.drawable.answer_single_uncheck_bg);
						number.setTextColor(getResources().getColor(R.color.color_000000));

					}
				}
			} else if (intag == IN_LAST_TAG) {
				if (questionList.get(index).getQuestionType()
						.equals("multiple_answers")) {
					if (answers.get(position).getUserAswer()) {
						answers.get(position).setUserAswer(true);
						bg.setBackgroundResource(R.drawable.answer_multiple_check_bg);
						number.setTextColor(getResources().getColor(R.color.color_ffffff));

					} else {
						answers.get(position).setUserAswer(false);
						bg.setBackgroundResource(R.drawable.answer_multiple_uncheck_bg);
						number.setTextColor(getResources().getColor(R.color.color_000000));

					}
				} else {
					if (answers.get(position).getUserAswer()) {
						answers.get(position).setUserAswer(true);
						bg.setBackgroundResource(R.drawable.answer_single_check_bg);
						number.setTextColor(getResources().getColor(R.color.color_ffffff));

					} else {
						answers.get(position).setUserAswer(false);
						bg.setBackgroundResource(R.drawable.answer_single_uncheck_bg);
						number.setTextColor(getResources().getColor(R.color.color_000000));

					}
				}
			}
			// Writes the list back onto the current question; because the adapter was given that
			// question's list, this normally stores the same list it already holds.
			questionList.get(index).setOptions(answers);
			return view;
		}
	}

	/**
	 * Touches outside the list reach the same gesture callbacks.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * A leftward swipe moves to the next question only when this is not the last question and at
	 * least one option here is chosen; a rightward swipe goes back when index is at least 1. For
	 * example, moving from x = 500 to x = 350 is a 150-pixel leftward move. The method always
	 * returns false.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// The framework can report a fling without a down event, so a missing event ends the
		// check.
		if (e1 == null || e2 == null) {
			return false;
		}
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			if (index >= 0 && index < questionList.size() - 1) {
				ischeck = false;
				for (int i = 0; i < questionList.get(index).getOptions().size(); i++) {
					if (questionList.get(index).getOptions().get(i)
							.getUserAswer()) {
						ischeck = true;
					}

				}

				if (ischeck) {
					getNext();
				}
			
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			if (index >= 1 && index < questionList.size()) {
				getLast();
				
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Clears the pending tap before moving, so no row on the new question counts as tapped.
	 */
	private void getNext() {
		selectedPosition = -1;
		index++;
		changeTopic(index);
	}

	private void getLast() {
		selectedPosition = -1;
		index--;
		changeTopic(index);
	}

	/**
	 * Close and commit both end the activity. Close returns the current question's video time node
	 * as "examtime", while commit requires an answer on the current question and opens the result
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			Intent mintent = new Intent();
			mintent.putExtra("examtime", questionList.get(index)
					.getVideoTimeNode());
			setResult(RESULT_OK, mintent);

			this.finish();
			this.overridePendingTransition(R.anim.no_change_default,
					R.anim.push_bottom_out);
			break;
		case R.id.indicator_know:
			indicator_layout.setVisibility(View.GONE);
			SPUtils.saveIsExaminationToast(uid, false, context);
			break;
		case R.id.full_commit:
		case R.id.examination_commit:
			// The commit buttons appear only on the last question, so this checks that the last
			// question has an answer.
			ischeck = false;
			for (int i = 0; i < questionList.get(index).getOptions().size(); i++) {
				if (questionList.get(index).getOptions().get(i).getUserAswer()) {
					ischeck = true;
				}
			}
			if (ischeck) {
				this.finish();
				this.overridePendingTransition(R.anim.no_change_default,
						R.anim.push_left_out);
				Intent intent = new Intent(ExaminationActivity.this,
						ExaminationResultActivity.class);
				// The list came from getSerializable, so the cast holds; it carries the user's
				// stored answers to the result screen.
				intent.putExtra("result", (Serializable) questionList);
				intent.putExtra("section", section);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.no_change_default);
			} else {
				Toast.makeText(this, getString(R.string.examination_noover_tip),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Releasing Back closes the test and returns the current question's video
		// time node.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mintent = new Intent();
			mintent.putExtra("examtime", questionList.get(index)
					.getVideoTimeNode());
			setResult(RESULT_OK, mintent);

			this.finish();
			this.overridePendingTransition(R.anim.no_change_default,
					R.anim.push_bottom_out);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Starts the orientation helper and marks the beginning of the time span that onStop uploads.
	 */
	@Override
	protected void onStart() {
		instance.start(this);
		learnStartTime = System.currentTimeMillis();
		super.onStart();
	}
	
	private long learnStopTime = 0;

	@Override
	protected void onStop() {
		// Uploads the span from the last onStart to now for this section, so each start and stop
		// pair is reported separately.
		instance.stop();
		learnStopTime = System.currentTimeMillis();
		Utils.uploadLearnTime(this, section, learnStartTime, learnStopTime, 0);

		super.onStop();
	}
	@Override
	protected void onPause() {
		// Sets the popup flag keyed by the current question's video time node and turns the guide
		// off for this uid, so after the first pause the guide overlay no longer shows.
		SPUtils.saveIsExamPopup("" + questionList.get(index).getVideoTimeNode(), true, context);
		SPUtils.saveIsExaminationToast(uid, false, context);
		super.onPause();
	}
	/**
	 * Caches a row's three views in its tag.
	 */
	class Holder {
		ImageView option_bg;
		TextView option_tag;
		TextView option_text;
	}
	
	/**
	 * Shows the tip and commit set for the new orientation, with commit only on the last question.
	 * changeTopic then re-renders the current question, which also locks the orientation and
	 * redraws the stored answers.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			bottom_layout.setVisibility(View.VISIBLE);
			if(index == (questionList.size()-1)){
				commit.setVisibility(View.VISIBLE);
			}else{
				commit.setVisibility(View.GONE);
			}
			tip.setVisibility(View.VISIBLE);
			full_commit.setVisibility(View.GONE);
			full_tip.setVisibility(View.GONE);
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			bottom_layout.setVisibility(View.GONE);
			if(index == (questionList.size()-1)){
				full_commit.setVisibility(View.VISIBLE);
			}else{
				full_commit.setVisibility(View.GONE);
			}
			commit.setVisibility(View.GONE);
			full_tip.setVisibility(View.VISIBLE);
			tip.setVisibility(View.GONE);
		}
		changeTopic(index);
		super.onConfigurationChanged(newConfig);
	}

}
