/*
 * Single-answer question page: it adds one SigleAnswerView per option. In exam test mode it keeps
 * a map holding only the latest selection and reports it to the onAnwserChangeLister. onCheck and
 * onCheckAfter both replace the map with one entry, whose answer id is the reported string itself,
 * then pass the map, page index and a correctness flag. onCheckBefour is only relayed. The
 * listener must be set before any interaction.
 */
package com.valrito.u.student.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.bean.Answer;
import com.valrito.u.student.bean.AnswerList;
import com.valrito.u.student.bean.QuizQuestionList;
import com.valrito.u.student.view.SigleAnswerView;

import java.util.HashMap;

public class SigleAnswersPager extends MbasePager{

	private TextView titleView;
	private LinearLayout choioceLin;
	private HashMap<String, Answer> answers = new HashMap<String, Answer>();
	onAnwserChangeLister linster;

	public SigleAnswersPager(Context context, QuizQuestionList list, int i,
			String mode) {
		super(context, list, i, mode);
	}

	public SigleAnswersPager(Context context, QuizQuestionList list, int i,
			String mode, String quizId) {
		super(context, list, i, mode, quizId);
	}

	public void setOnAnwserChangeLister(onAnwserChangeLister lin){
		this.linster= lin;
	}

	public interface onAnwserChangeLister{
		public void onSet(HashMap<String, Answer> hashMap,int page,boolean b);
		public void onSetAfter(HashMap<String, Answer> hashMap, int page, boolean b);
		public void onSetBefour();
	}

	@Override
	protected View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.page_sigle_answers,null);
	}

	@Override
	protected void setListener() {
		titleView=(TextView)view.findViewById(R.id.titleTv);
		choioceLin=(LinearLayout)view.findViewById(R.id.chioceLin);
	}

	@Override
	protected void processLogic() {
		titleView.setText(list.getQuestionName());
		SigleAnswerView mv;
		int i = 0;
		for(final AnswerList answer:list.getAnswerList()){

			mv = new SigleAnswerView(context, answer, i++,mode);

			if(MconfigUtils.EXAM_TEST_MODE.equals(mode)){
				mv.setOnCheckLinster(new SigleAnswerView.onCheckLinster() {

					@Override
					public void onCheck(AnswerList anwser, String s) {
						// Clearing first keeps at most one entry, so the last choice replaces
						// earlier ones.
						answers.clear();
							Answer the=new Answer();
							the.setText(s);
							the.setQuesionid(anwser.getQuizQuestionId());
							the.setAnswerid(s);
							answers.put(s, the);
							// Correct means the reported string equals the text of the loop's
							// answer, the option this view was built for.
							linster.onSet(answers, page,answer.getText().equals(s));

					}

					@Override
					public void onCheckBefour() {
						MlogUtils.e("hello!2");
						linster.onSetBefour();

					}
					@Override
					public void onCheckAfter(AnswerList answer, String s) {
						// Here the parameter named answer shadows the loop variable, so the id and
						// the correctness check use the callback's argument, unlike onCheck.
						answers.clear();
							Answer the=new Answer();
							the.setText(s);
							the.setQuesionid(answer.getQuizQuestionId());
							the.setAnswerid(s);
							answers.put(s, the);
							linster.onSetAfter(answers, page, answer.getText().equals(s));

					}
				});
			}
			choioceLin.addView(mv.getView());
		}
	}
}
