/*
 * Builds one free-text answer field for a subjective question and reports what the user types. In
 * test mode, a touch on the EditText calls onCheckBefour and starts watching global layout on the
 * window's decor view to notice the soft keyboard. When the keyboard goes away, the watcher
 * removes itself and sends the trimmed text through onCheckAfter; the IME_NULL action instead
 * hides the keyboard and sends the text through onCheck. In explain mode the field is read-only
 * and shows the user's earlier text together with the comment. The constructor order matters
 * because logicProcess reads views found in linster.
 */
package com.valrito.u.student.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.bean.AnswerList;

/**
 * 类描述：自定义view ，主观题的一个答案项(未答和已答两种状态)
 */

public class SigleAnswerView {
    private View view;   //view
    private EditText anwserEt;
    private TextView anwserTv;
    private LayoutInflater inflater;
    public Context context;
    private AnswerList answer;
    private int index;
    private LinearLayout answerLin;
    onCheckLinster linster;
    private String mode;
    private LinearLayout answerLins;   //整体
    /**
     * Set on a touch in test mode; the layout listener and removeKeyboardLister both use it, so
     * they only work after such a touch.
     */
    private View rootView;

    public SigleAnswerView(Context context, AnswerList answer, int index, String mode) {
        this.context = context;
        this.answer = answer;
        this.index = index;
        this.mode = mode;
        view = initContextView();
        linster();
        logicProcess();
    }

    public void setOnCheckLinster(onCheckLinster linster) {
        this.linster = linster;
    }


    /**
     * 方法描述：初始化view
     *
     */
    public View initContextView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.view_sigle_anwser, null);
    }

    /**
     * 方法描述：监听
     *
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void linster() {
        anwserEt = (EditText) view.findViewById(R.id.anwserEt);
        anwserTv = (TextView) view.findViewById(R.id.anwserText);
        answerLin = (LinearLayout) view.findViewById(R.id.anwserLin);
        answerLins = (LinearLayout) view.findViewById(R.id.anwserLins);

        // Clearing focusability and the hint keeps the keyboard from opening on a read-only
        // answer.
        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {  //回顾模式
            anwserEt.setClickable(false);
            anwserEt.setHint("");
            anwserEt.setFocusable(false);

        }

        if (MconfigUtils.EXAM_TEST_MODE.equals(mode)) {    //答题 考试模式

            anwserEt.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MlogUtils.e("hello!");
                    //禁止ViewPager滑动
                    linster.onCheckBefour();

                    // Each touch adds the layout listener to the decor view; the context must be
                    // an Activity for this cast.
                    rootView = ((Activity) context).getWindow().getDecorView();
                    rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

                    // Returning false leaves the touch to the EditText, so it still gains focus
                    // and opens the keyboard.
                    return false;
                }
            });

            anwserEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    MlogUtils.e(actionId + "..." + event);

                    // IME_NULL is the action reported for the Enter key when no editor action
                    // applies. It hides the keyboard and submits the text, and returning true
                    // consumes the event; any other action falls through to the default handling.
                    if (actionId == EditorInfo.IME_NULL) {

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(anwserEt.getWindowToken(), 0); //强制隐藏键盘

                        linster.onCheck(answer, anwserEt.getText().toString().trim());//edittext是文本输入框

                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 方法描述：逻辑处理
     *
     */
    public void logicProcess() {

        if (MconfigUtils.EXAM_EXPLAIN_MODE.equals(mode)) {//回顾模式

            if ("".equals(answer.getComments())) {
                anwserTv.setText("无");
            } else {
                anwserTv.setText(Html.fromHtml(answer.getComments()));
            }

            //设置展示
            anwserEt.setText(answer.getUserText());
            // The grey background and grey comment text mark the row as a review of an earlier
            // answer.
            answerLins.setBackgroundColor(context.getResources().getColor(R.color.setting_press));
            anwserTv.setTextColor(Color.rgb(176, 176, 176));

        }
    }


    public View getView() {
        return view;
    }

    //监听输入法弹出
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

        public void onGlobalLayout() {
            //动态计算键盘高度
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            // r.height() plus r.top equals the frame's bottom edge. For example, a frame from 72
            // to 1100 on a 1920-tall root gives 1100 < 1920, which is read as the keyboard being
            // shown; once the frame reaches 1920, the keyboard is taken as hidden.
            int visibleHeight = r.height() + r.top;
            if (visibleHeight < rootView.getHeight()) {
                MlogUtils.e("键盘显示");
                // keyboard probably just became visible

                linster.onCheckBefour();
            } else {
                // keyboard probably just became hidden
                MlogUtils.e("键盘隐藏");

                removeKeyboardLister();
            }

        }

    };

    //输入法隐藏，解除监听
    public void removeKeyboardLister() {
        // Removing the listener first stops later layout passes from calling back again; after
        // that, the trimmed text goes to onCheckAfter.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);

        linster.onCheckAfter(answer, anwserEt.getText().toString().trim());
    }

    /**
     * 接口声明
     */
    public interface onCheckLinster {
        void onCheck(AnswerList lists, String content);    //对外提供接口监听，将答案信息，填充的答案 回调

        void onCheckBefour();    //点击 开启，禁用 viewpager 监听

        void onCheckAfter(AnswerList answer, String trim);//输入法隐藏，回调

    }
}
