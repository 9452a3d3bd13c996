/*
 * Shows graded quiz results. onCreate reads the section and the answered question list from the
 * intent extras, marks each question right or wrong by comparing every option's correct flag with
 * the user's pick, and counts the totals for the header. ExaminationAdapter renders one row per
 * question, and each row holds a nested ListView backed by an AnswerAdapter that draws the options
 * with the user's choices highlighted. ScreenSwitchUtils is started in onStart and stopped in
 * onStop, where the time between the two is reported through Utils.uploadLearnTime. Orientation
 * decides whether the full_go_video button or the footer's go_video button is shown.
 */
package com.galsarix.play;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsarix.play.model.AnswerOptionModel;
import com.galsarix.play.model.PlaySectionModel;
import com.galsarix.play.model.QuestionModel;
import com.valrito.u.student.R;

import java.util.ArrayList;
import java.util.List;

public class ExaminationResultActivity extends Activity implements View.OnClickListener {

    private ListView examination_listview;

    private View titleview;

    private View bottomview;

    private List<QuestionModel> questionList;

    private int rightCount;

    private int wrongCount;

    private ExaminationAdapter examinationAdapter;

    private Context context;

    /**
     * Letters for options by index, shared by the grading loop and AnswerAdapter. A question can
     * have at most 11 options, because a larger index throws ArrayIndexOutOfBoundsException.
     */
    private String[] choice_numbers = {"A", "B", "C", "D", "E", "F", "G", "H", "L", "M", "N"};

    private LayoutInflater inflater;

    private TextView full_go_video;

    private TextView encouraging;

    private TextView right_number;

    private TextView wrong_number;

    /**
     * Object returned by ScreenSwitchUtils.init; onStart and onStop bracket its use with start and
     * stop.
     */
    private ScreenSwitchUtils instance;

    private PlaySectionModel section;

    /**
     * Set in onStart; together with learnStopTime from onStop it gives the span uploaded for each
     * visible period, so every start/stop pair is reported separately.
     */
    private long learnStartTime;

    private long learnStopTime = 0;

    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.examination_result_layout);

        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.containsKey("section")) {
            section = (PlaySectionModel) extras.getSerializable("section");
        }
        // The "result" extra must be present, because questionList is used without a null check
        // from the count comparison onward.
        if (extras != null && extras.containsKey("result")) {
            questionList = (List<QuestionModel>) extras.getSerializable("result");
            // A question counts as right only if every option matches. For example, correct flags
            // [true,false,true] with user picks [true,false,false] give result [true,true,false],
            // so the question is wrong and its right answer string is "AC".
            for (int i = 0; i < questionList.size(); i++) {
                StringBuffer buffer = new StringBuffer();
                List<Boolean> result = new ArrayList<>();
                for (int j = 0; j < questionList.get(i).getOptions().size(); j++) {
                    boolean correct = questionList.get(i).getOptions().get(j).getCorrect();
                    boolean userAswer = questionList.get(i).getOptions().get(j).getUserAswer();
                    if (correct) {
                        // Letters are appended in option order, so the stored right answer lists
                        // the correct options in their positional order.
                        buffer.append(choice_numbers[j]);
                    }
                    if (correct == userAswer) {
                        result.add(true);
                    } else {
                        result.add(false);
                    }
                }
                if (result.contains(false)) {
                    // setUserAnswer replaces the field with the grading outcome, which
                    // ExaminationAdapter later reads to choose the right or wrong badge.
                    questionList.get(i).setUserAnswer(false);
                    wrongCount++;
                } else {
                    questionList.get(i).setUserAnswer(true);
                    rightCount++;
                }
                questionList.get(i).setRightAnswer(buffer.toString());
            }
        }
        instance = ScreenSwitchUtils.init(getApplicationContext());
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        examination_listview = (ListView) findViewById(R.id.examination_listview);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);
        full_go_video = (TextView) findViewById(R.id.full_go_video);
        full_go_video.setOnClickListener(this);
        // Header and footer are inflated without a parent and added before setAdapter, which older
        // Android versions require for ListView headers and footers.
        bottomview = inflater.inflate(R.layout.examination_bottom_layout, null, false);
        titleview = inflater.inflate(R.layout.examination_title_layout, null, false);
        examination_listview.addHeaderView(titleview);
        examination_listview.addFooterView(bottomview);

        // Portrait shows the footer's go_video button and hides full_go_video, and landscape does
        // the reverse; onConfigurationChanged repeats this when the orientation changes in place.
        if (instance.isPortrait()) {
            full_go_video.setVisibility(View.GONE);
            bottomview.setVisibility(View.VISIBLE);
        } else {
            full_go_video.setVisibility(View.VISIBLE);
            bottomview.setVisibility(View.GONE);
        }
        encouraging = (TextView) titleview.findViewById(R.id.result_title_lable);
        right_number = (TextView) titleview.findViewById(R.id.result_right_lable);
        wrong_number = (TextView) titleview.findViewById(R.id.result_wrong_lable);
        right_number.setText(getString(R.string.examination_right_number_lable, rightCount));
        wrong_number.setText(getString(R.string.examination_wrong_number_lable, wrongCount));

        // The all-right case is tested first, so an empty list (both counts 0, size 0) shows the
        // all-right message.
        if (rightCount == questionList.size()) {
            encouraging.setText(getString(R.string.encouraging_all_right_lable));
        } else if (wrongCount == questionList.size()) {
            encouraging.setText(getString(R.string.encouraging_all_wrong_lable));
        } else {
            encouraging.setText(getString(R.string.encouraging_middle_lable));
        }
        // All three buttons (go_video, full_go_video and close) lead to the same finish in
        // onClick.
        bottomview.findViewById(R.id.go_video).setOnClickListener(this);
        examinationAdapter = new ExaminationAdapter(questionList);
        examination_listview.setAdapter(examinationAdapter);

    }

    /**
     * getView reads the question type and grading result through the activity's questionList, and
     * the options and comment through its own questions field; both refer to the same list passed
     * in from onCreate.
     */
    class ExaminationAdapter extends BaseAdapter {

        private List<QuestionModel> questions;
        private EHolder eHolder;
        private AnswerAdapter answerAdapter;
        private LayoutInflater inflater;

        public ExaminationAdapter(List<QuestionModel> questions) {
            this.questions = questions;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) ExaminationResultActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.examination_item_layout, null, false);
            eHolder = (EHolder) view.getTag();
            if (eHolder == null) {
                eHolder = new EHolder();
                eHolder.examination_list = (ListView) view.findViewById(R.id.answer_list);
                eHolder.question_content_tv = (TextView) view.findViewById(R.id.question_tv);
                eHolder.question_type_tv = (TextView) view.findViewById(R.id.question_type);
                eHolder.right_answer_tv = (TextView) view.findViewById(R.id.right_answer_lable);
                eHolder.answer_analysis_tv = (TextView) view.findViewById(R.id.answer_analysis);
                eHolder.question_result_tv = (TextView) view.findViewById(R.id.question_result);
                view.setTag(eHolder);
            }
            // The row widgets are copied into adapter fields, so these fields always refer to the
            // row most recently built.
            elist = eHolder.examination_list;
            content = eHolder.question_content_tv;
            type = eHolder.question_type_tv;
            answer = eHolder.right_answer_tv;
            analysis = eHolder.answer_analysis_tv;
            result = eHolder.question_result_tv;

            // Only these three type strings are recognised; any other leaves the type label with
            // its layout defaults.
            if (questionList.get(position).getQuestionType().equals("multiple_answers")) {
                type.setBackgroundResource(R.drawable.examination_multiple_type_bg);
                type.setTextColor(getResources().getColor(R.color.color_EB9E05));
                type.setText(getString(R.string.examination_multiple));
            } else if (questionList.get(position).getQuestionType().equals("multiple_choice")) {
                type.setBackgroundResource(R.drawable.examination_single_type_bg);
                type.setTextColor(getResources().getColor(R.color.color_FF7E3D));
                type.setText(getString(R.string.examination_single));
            } else if (questionList.get(position).getQuestionType().equals("true_false")) {
                type.setBackgroundResource(R.drawable.examination_truefalse_type_bg);
                type.setTextColor(getResources().getColor(R.color.color_18A8F0));
                type.setText(getString(R.string.examination_truefalse));
            }

            // getUserAnswer holds the grading result from onCreate, and the right-answer line is
            // shown only for questions graded wrong.
            if (questionList.get(position).getUserAnswer()) {
                result.setBackgroundResource(R.drawable.question_result_right_bg);
                result.setText(getString(R.string.question_result_right_lable));
                result.setTextColor(getResources().getColor(R.color.color_36B357));
                answer.setVisibility(View.GONE);
            } else {
                result.setBackgroundResource(R.drawable.question_result_wrong_bg);
                result.setText(getString(R.string.question_result_wrong_lable));
                result.setTextColor(getResources().getColor(R.color.color_ff6666));
                answer.setVisibility(View.VISIBLE);
            }

            // The question name and the comment pass through Utils.delHTMLTag, and Html.fromHtml
            // then renders whatever markup remains.
            content.setText(Html.fromHtml(Utils.delHTMLTag(getString(R.string.examination_ques, questionList.get(position).getQuestionName()))));
            answer.setText(getString(R.string.question_right_answer_lable, questionList.get(position).getRightAnswer()));
            analysis.setText(getString(R.string.question_answer_analysis_lable, Html.fromHtml(Utils.delHTMLTag(questions.get(position).getComment()))));

            // 取消ListView的默认点击效果
            elist.setSelector(new ColorDrawable(0));
            // Each row gets its own AnswerAdapter over that question's options, and the question
            // type picks the multiple or single check drawables.
            answerAdapter = new AnswerAdapter(questions.get(position).getOptions(), questions.get(position).getQuestionType());
            elist.setAdapter(answerAdapter);
            return view;
        }

        private ListView elist;
        private TextView content;
        private TextView type;
        private TextView answer;
        private TextView analysis;
        private TextView result;
    }

    /**
     * Draws the options of one question. Each option gets its letter from choice_numbers by
     * position, its text from the answer, and a checked or unchecked background depending on
     * whether the user picked it. Type multiple_answers uses the multiple drawables, and every
     * other type uses the single ones.
     */
    class AnswerAdapter extends BaseAdapter {

        private List<AnswerOptionModel> answers;
        private Holder holder;
        private LayoutInflater inflater;
        private String questionType;

        public AnswerAdapter(List<AnswerOptionModel> answers, String questionType) {
            this.answers = answers;
            this.questionType = questionType;
            inflater = LayoutInflater.from(context);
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) ExaminationResultActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.answer_item_layout, null, false);
            holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder();
                holder.option_bg = (ImageView) view.findViewById(R.id.answer_option_bg);
                holder.option_tag = (TextView) view.findViewById(R.id.answer_option_tag);
                holder.option_text = (TextView) view.findViewById(R.id.answer_option_text);
                view.setTag(holder);
            }
            bg = holder.option_bg;
            number = holder.option_tag;
            text = holder.option_text;

            text.setText(Html.fromHtml(Utils.delHTMLTag(answers.get(position).getAnswerText())));
            number.setText(choice_numbers[position]);

            if (questionType.equals("multiple_answers")) {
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
            return view;
        }

        private TextView number;
        private ImageView bg;
        private TextView text;
    }

    /**
     * Every handled button finishes the activity with the same slide-out exit animation; ids not
     * listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.full_go_video:
                finish();
                overridePendingTransition(R.anim.no_change_default, R.anim.push_bottom_out);
                break;
            case R.id.go_video:
                finish();
                overridePendingTransition(R.anim.no_change_default, R.anim.push_bottom_out);
                break;
            case R.id.close:
                finish();
                overridePendingTransition(R.anim.no_change_default, R.anim.push_bottom_out);
                break;
        }
    }

    @Override
    protected void onStart() {
        instance.start(this);
        learnStartTime = System.currentTimeMillis();
        super.onStart();
    }

    @Override
    protected void onStop() {
        instance.stop();
        // uploadLearnTime receives the section from the intent, which stays null if no "section"
        // extra was sent.
        learnStopTime = System.currentTimeMillis();
        Utils.uploadLearnTime(this, section, learnStartTime, learnStopTime, 0);
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than portrait and landscape leave both views unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomview.setVisibility(View.VISIBLE);
            full_go_video.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomview.setVisibility(View.GONE);
            full_go_video.setVisibility(View.VISIBLE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * View holder set as the tag of an inflated option row.
     */
    class Holder {
        TextView option_tag;
        ImageView option_bg;
        TextView option_text;
    }

    /**
     * View holder set as the tag of an inflated question row.
     */
    class EHolder {
        ListView examination_list;
        TextView question_content_tv;
        TextView question_type_tv;
        TextView right_answer_tv;
        TextView answer_analysis_tv;
        TextView question_result_tv;
    }

}
