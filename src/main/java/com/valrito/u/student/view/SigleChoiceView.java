/*
 * Builds one option row of a single-choice question, with a letter badge created in code as a
 * RadioButton inside radioLin. The badge takes no clicks itself. In test mode a tap on the row
 * only reports the letter, the answer and the index through onCheckLinster, and the look changes
 * only when the caller calls setSelected or clearSelected; this lets the caller decide which
 * single row shows as selected. Explain mode attaches no listener and shows the user's earlier
 * choice and the comment. The constructor order matters because logicProcess uses the RadioButton
 * created in linster.
 */
package com.valrito.u.student.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.bean.AnswerList;

/**
 * 类描述：单选题目
 */

public class SigleChoiceView {
    private View view;
    private RadioButton radioButton;
    private TextView checkTv;
    private TextView answerTv;
    private LinearLayout sigleLin;
    private LinearLayout answerLin;
    private LayoutInflater inflater;
    public Context context;
    /**
     * The index chooses the letter, so it must be 0 to 7; index 0 gives A.
     */
    private String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H"};
    private AnswerList answer;
    private int index;
    private LinearLayout radioLin;
    onCheckLinster linster;
    private String mode;

    public SigleChoiceView(Context context, AnswerList answer, int index, String mode) {
        this.context = context;
        this.answer = answer;
        this.index = index;
        this.mode = mode;
        view = initContextView();
        linster();
        logicProcess();
    }

    /**
     * 方法描述：设置监听接口
     *
     */
    public void setOnCheckLinster(onCheckLinster linster) {
        this.linster = linster;
    }

    /**
     * 方法描述：初始化view
     *
     */
    public View initContextView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.view_sigle_choice, null);
    }

    /**
     * setBackground needs API level 16, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void linster() {
        checkTv = (TextView) view.findViewById(R.id.checkText);
        answerTv = (TextView) view.findViewById(R.id.anwserText);
        radioLin = (LinearLayout) view.findViewById(R.id.radioLin);
        sigleLin = (LinearLayout) view.findViewById(R.id.sigleLin);
        answerLin = (LinearLayout) view.findViewById(R.id.anwserLin);

        radioButton = new RadioButton(context);

        radioButton.setBackground(context.getResources().getDrawable(R.drawable.exam_sigle_choice));

        radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.exan_select_button));
        radioButton.setTextColor(Color.rgb(179, 184, 193));
        radioButton.setChecked(false);
        // Making the button unclickable leaves every tap to the row, so the button never changes
        // its checked state on its own.
        radioButton.setClickable(false);
        radioButton.setLongClickable(false);
        radioLin.addView(radioButton);

        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {
            radioButton.setChecked(false);
        }

        if (MconfigUtils.EXAM_TEST_MODE.equals(mode)) {
            sigleLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linster.onCheck(alphabet[index], answer, index);   //提供接口 交给上一层进行处理
                }
            });
        }
    }


    /**
     * 方法描述：逻辑处理
     *
     */
    public void logicProcess() {
        checkTv.setText(Html.fromHtml(answer.getText() + ""));
        // An empty comment shows 无; any other comment is rendered from HTML.
        if ("".equals(answer.getComments())) {
            answerTv.setText("无");
        } else {
            answerTv.setText(Html.fromHtml(answer.getComments()));
        }
        radioButton.setText(alphabet[index]);


        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {

            answerTv.setTextColor(Color.rgb(176, 176, 176));

            // The option the user picked earlier gets the selected background and a white letter.
            if (answer.getUserSelect()) {
                radioButton.setBackgroundResource(R.drawable.exam_siglechoice_select);  //设置自定义背景
                radioButton.setTextColor(Color.WHITE);
            }
        }
        //考试状态
        else if (MconfigUtils.EXAM_TEST_MODE.equals(mode)) {


        }

    }


    public View getView() {

        return view;
    }


    /**
     * 接口声明
     */
    public interface onCheckLinster {
        void onCheck(String str, AnswerList list, int index); //选中之后对外提供的接口

    }

    /**
     * Applies the selected look, with a highlighted badge, a white letter and the selected text
     * style; the RadioButton's checked state is left unchanged.
     */
    public void setSelected() {
        radioButton.setBackgroundResource(R.drawable.exam_singlechoice_sel);
        radioButton.setTextColor(Color.WHITE);
        checkTv.setTextAppearance(context, R.style.examQuestionSelectedStyle);
    }

    //取消选择
    public void clearSelected() {
        // Restores the default badge, the grey letter and the unselected text style.
        radioButton.setBackgroundResource(R.drawable.exam_singlechoice_def);
        radioButton.setTextColor(Color.rgb(179, 184, 193));
        checkTv.setTextAppearance(context, R.style.examQuestionOnSelectStyle);

    }
}
