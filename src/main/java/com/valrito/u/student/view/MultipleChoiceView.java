/*
 * Builds one option row of a multiple-choice question from an AnswerList. The constructor inflates
 * the layout, looks up the controls, then fills in text and state, so the order initContextView,
 * linster, logicProcess must hold: each step reads views found by the step before it. In explain
 * mode the row is read-only and only shows whether the user picked this option. In other modes,
 * tapping either the checkbox or the surrounding row toggles the option and reports it through
 * onCheckLinster with the option letter. The caller takes the row from getView and must register
 * the listener before the user can tap.
 */
package com.valrito.u.student.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.bean.AnswerList;

/**
 * 类描述：多选题目选项
 */

public class MultipleChoiceView {
    private View view;
    private CheckBox checkBox;
    private TextView checkTv;
    private TextView answerTv;
    private LinearLayout answerLin;
    private LayoutInflater inflater;
    public Context context;
    /**
     * The option letter is picked by index, so index must be 0 to 7; for example, index 2 shows
     * and reports C.
     */
    private String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private AnswerList answer;
    private int index;
    /**
     * Holds the selection so the row click can toggle it; both the checkbox listener and the row
     * click write this flag.
     */
    private Boolean checked = false;
    private LinearLayout checkLin;
    onCheckLinster linster;
    private String mode;

    public MultipleChoiceView(Context context, AnswerList answer, int index, String mode) {
        this.context = context;
        this.answer = answer;
        this.index = index;
        this.mode = mode;
        view = initContextView();
        linster();
        logicProcess();
    }

    /**
     * 方法描述：对外的设置监听接口
     *
     * @param linster onCheckLinster 类
     */
    public void setOnCheckLinster(onCheckLinster linster) {
        this.linster = linster;
    }

    /**
     * 方法描述：初始化
     *
     */
    public View initContextView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.view_multiple_choice, null);
    }

    /**
     * 方法描述：监听设置
     *
     */
    public void linster() {
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        checkTv = (TextView) view.findViewById(R.id.checkText);
        answerTv = (TextView) view.findViewById(R.id.anwserText);
        checkLin = (LinearLayout) view.findViewById(R.id.checkLin);
        answerLin = (LinearLayout) view.findViewById(R.id.anwserLin);
        // Grey letter text marks the unselected state; selecting turns it white, and removing the
        // selection brings back this same grey.
        checkBox.setTextColor(Color.rgb(179, 184, 193));

        // Explain mode attaches no listeners, so taps there neither change the row nor report
        // anything.
        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the stored flag in step with a tap made directly on the checkbox.
                    checked = isChecked;
                    if ((isChecked)) {
                        linster.onCheck(alphabet[index], answer);
                        checkBox.setTextColor(Color.WHITE);
                        checkTv.setTextAppearance(context, R.style.examQuestionSelectedStyle);
                    } else {
                        linster.onRemove(alphabet[index], answer);
                        checkBox.setTextColor(Color.rgb(179, 184, 193));
                        checkTv.setTextAppearance(context, R.style.examQuestionOnSelectStyle);
                    }
                }
            });
            checkLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click flips the stored flag and pushes it into the checkbox, so the
                    // box and the flag agree afterwards.
                    checked = !checked;
                    if ((checked)) {
                        linster.onCheck(alphabet[index], answer);
                        checkBox.setChecked(checked);
                        checkBox.setTextColor(Color.WHITE);
                        checkTv.setTextAppearance(context, R.style.examQuestionSelectedStyle);
                    } else {
                        checkBox.setChecked(checked);
                        linster.onRemove(alphabet[index], answer);
                        checkBox.setTextColor(Color.rgb(179, 184, 193));
                        checkTv.setTextAppearance(context, R.style.examQuestionOnSelectStyle);
                    }
                }
            });
        }
    }


    /**
     * 方法描述：逻辑处理
     *
     */
    public void logicProcess() {

        checkTv.setText(Html.fromHtml(answer.getText()));

        // An empty comment shows the placeholder 无 instead of a blank line; any other comment is
        // rendered as HTML.
        if ("".equals(answer.getComments())) {
            answerTv.setText("无");
        } else {
            answerTv.setText(Html.fromHtml(answer.getComments()));
        }
        checkBox.setText(alphabet[index]);


        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {    //回顾答案模式
            answerTv.setTextColor(Color.rgb(176, 176, 176));
            // Only an option the user chose gets the selected background and white letter;
            // unchosen options keep the default look.
            if (answer.getUserSelect()) {
                checkBox.setBackgroundResource(R.drawable.exam_muttchoice_select);
                checkBox.setTextColor(Color.WHITE);
            }
            //考试状态
        } else if (MconfigUtils.EXAM_TEST_MODE.equals(mode)) {


        }

    }

    public View getView() {

        return view;
    }

    /**
     * 接口声明
     */
    public interface onCheckLinster {
        /**
         * Receives the option letter and its AnswerList when the option becomes selected; onRemove
         * gets the same pair when it is deselected.
         */
        void onCheck(String letter, AnswerList answer);    //选中监听

        void onRemove(String letter, AnswerList answer);    //取消选中监听
    }
}
