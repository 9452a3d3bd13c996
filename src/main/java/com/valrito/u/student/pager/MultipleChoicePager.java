/*
 * Multiple-choice question page: it adds one MultipleChoiceView per answer option. Only in exam
 * test mode does it track ticked options in a map keyed by the string each view reports. Each tick
 * or untick updates the map, then forwards the whole map, this page index, whether that option is
 * correct and rightcount to the onAnwserChangeLister. That listener must be set through
 * setOnAnwserChangeLister before the user interacts, since it is called without a null check.
 */
package com.valrito.u.student.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.bean.Answer;
import com.valrito.u.student.bean.AnswerList;
import com.valrito.u.student.bean.QuizQuestionList;
import com.valrito.u.student.view.MultipleChoiceView;

import java.util.HashMap;

public class MultipleChoicePager extends MbasePager{

	private TextView titleView;
	private LinearLayout choioceLin;
	/**
	 * Its initializer runs after the super constructor has already run processLogic; that works
	 * because the listeners touch the map only on later clicks.
	 */
	private HashMap<String, Answer> answers = new HashMap<String, Answer>();
	onAnwserChangeLister linster;

	public MultipleChoicePager(Context context, QuizQuestionList list,
							   int page, int rightcount, String mode) {
		super(context, list, page, rightcount, mode);
	}

	public MultipleChoicePager(Context context, QuizQuestionList list,
							   int page, String mode1, String quizId) {
		super(context, list, page, mode1, quizId);
	}

	public void setOnAnwserChangeLister(onAnwserChangeLister lin){
		this.linster= lin;
	}

	public interface onAnwserChangeLister{
		public void add(HashMap<String, Answer> hashMap,int page,Boolean correct,int rightcount);
		public void remove(HashMap<String, Answer> hashMap,int page,Boolean correct,int rightcount);
	}
	

	@Override
	protected View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.page_multiple_choice,null);
	}

	@Override
	protected void setListener() {
		titleView=(TextView)view.findViewById(R.id.titleTv);
		choioceLin=(LinearLayout)view.findViewById(R.id.chioceLin);
	}

	@Override
	protected void processLogic() {
		titleView.setText(list.getQuestionName());
		MultipleChoiceView mv;
		int i = 0;
		for(final AnswerList answer:list.getAnswerList()){
			mv = new MultipleChoiceView(context, answer, i++,mode);
			if(MconfigUtils.EXAM_TEST_MODE.equals(mode)){
				mv.setOnCheckLinster(new MultipleChoiceView.onCheckLinster() {

					@Override
					public void onCheck(String s, AnswerList anwser) {
						// A repeated tick for a key already in the map is ignored and not
						// forwarded.
						if(answers.get(s)==null){
							Answer the=new Answer();
							the.setText(s);
							the.setQuesionid(anwser.getQuizQuestionId());
							the.setAnswerid(anwser.getAnswerId());
							// Correctness comes from the loop's captured answer, the option this
							// view was built for, not from the callback's anwser argument.
							the.setConrrt(answer.getCorrect());
							answers.put(s, the);
							linster.add(answers, page,"true".equals(answer.getCorrect()),rightcount);
						}
						
					}
					@Override
					public void onRemove(String s, AnswerList anwser) {
						// Removal is forwarded only when the key was present, so ticks and unticks
						// reach the listener in pairs.
						if(answers.get(s)!=null){
							answers.remove(s);
							linster.remove(answers, page,"true".equals(answer.getCorrect()),rightcount);
						}
						
					}
				});
			}
			choioceLin.addView(mv.getView());
		}
	}
}
