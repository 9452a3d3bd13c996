/*
 * Single-choice question page: it adds one SigleChoiceView per option to a FlowRadioGroup and
 * keeps all of them in al. Listeners are attached in every mode, not only in exam test mode. A
 * check replaces the answer map with the chosen option and reports it to the onAnwserChangeLister.
 * It then marks the checked view selected and clears all the others. The listener must be set
 * before the user interacts.
 */
package com.valrito.u.student.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.bean.Answer;
import com.valrito.u.student.bean.AnswerList;
import com.valrito.u.student.bean.QuizQuestionList;
import com.valrito.u.student.view.FlowRadioGroup;
import com.valrito.u.student.view.SigleChoiceView;

import java.util.ArrayList;
import java.util.HashMap;

public class SigleChoicePager extends MbasePager {

    private TextView titleView;
    private FlowRadioGroup choioceLin;
    private HashMap<String, Answer> answers = new HashMap<String, Answer>();
    onAnwserChangeLister linster;
    /**
     * Has no initializer on purpose: it is assigned in processLogic during the super constructor,
     * and an initializer would reset it afterwards.
     */
    private ArrayList<SigleChoiceView> al;

    public SigleChoicePager(Context context, QuizQuestionList list, int i, String mode) {
        super(context, list, i, mode);
    }


    public SigleChoicePager(Context context, QuizQuestionList list, int page, String mode1, String quizId) {
        super(context, list, page, mode1, quizId);
    }


    public void setOnAnwserChangeLister(onAnwserChangeLister lin){
        this.linster= lin;
    }

    public interface onAnwserChangeLister{
        public void add(HashMap<String, Answer> hashMap,int page,Boolean correct);
    }

    /**
     * Ends up holding the last option's view; the callbacks use al, not this field.
     */
    private SigleChoiceView mv;
    @Override
    protected View initContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.page_sigle_choice,null);
    }

    @Override
    protected void setListener() {
        titleView=(TextView)view.findViewById(R.id.titleTv);
        choioceLin=(FlowRadioGroup)view.findViewById(R.id.chioceLin);
    }

    @Override
    protected void processLogic() {
        titleView.setText(list.getQuestionName());
        al = new ArrayList<>();
        int i = 0;
        for(final AnswerList anwser:list.getAnswerList()){
            mv = new SigleChoiceView(context,anwser,i++,mode);
            al.add(mv);
            mv.setOnCheckLinster(new SigleChoiceView.onCheckLinster() {

                @Override
                public void onCheck(final String s, final AnswerList anwser, final int i) {
                    // Clearing first keeps exactly one entry, the latest choice.
                    answers.clear();
                    Answer the=new Answer();
                    the.setText(s);
                    the.setAnswerid(anwser.getAnswerId());
                    the.setQuesionid(anwser.getQuizQuestionId());
                    the.setConrrt(anwser.getCorrect());
                    answers.put(s, the);
                    linster.add(answers, page,"true".equals(anwser.getCorrect()));
                    // i is the index passed to the callback, which shadows the loop counter. All
                    // views exist in al before any click, so every index is valid once the page is
                    // built.
                    for(int j = 0;j < al.size(); j++){
                        if(i == j){
                            al.get(i).setSelected();
                        }else{
                            al.get(j).clearSelected();
                        }
                    }

                }
            });
            choioceLin.addView(mv.getView());
        }

    }
}
