/*
 * Base for one quiz question page. The constructors store the question, page index and mode, then
 * run initProgram, which asks the subclass for its view and then wires and fills it. setCorrect
 * later shows a right or wrong bar inside that view. On a wrong answer it reads saved per-quiz
 * preferences to decide whether to reveal the correct letters.
 */
package com.valrito.u.student.pager;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.bean.QuizQuestionList;

import java.util.Date;

// 选择题 填空题 基类
//中间区域 类似于Fragment
public abstract class MbasePager {

	public Context context;
	public View view;
	public LayoutInflater inflater;
	private SharedPreferences sp;
	//页面
	public int page;
	public int rightcount;
	public String mode;
	/**
	 * Set only by the five-argument constructor; the others leave it null, so setCorrect then
	 * opens the preferences file named "examsnull".
	 */
	private String quizId;

	public QuizQuestionList list;

	public MbasePager(Context context, QuizQuestionList list, int page, String mode) {
		this.context = context;
		this.list=list;
		this.page=page;
		this.mode=mode;
		initProgram();
	}

	public MbasePager(Context context, QuizQuestionList list, int page, int rightcount, String mode) {
		this.context = context;
		this.list=list;
		this.page=page;
		this.mode=mode;
		this.rightcount = rightcount;
		initProgram();
	}

	public MbasePager(Context context, QuizQuestionList list, int page, String mode1, String quizId) {
		this.context = context;
		this.list=list;
		this.page=page;
		this.mode=mode1;
		this.quizId = quizId;
		initProgram();
	}

	// 初始化 程序
	public void initProgram() {
		// Runs inside the constructor, before subclass field initializers. A subclass field
		// assigned in these hooks must have no initializer, or the initializer would overwrite it
		// after super() returns. The order matters: setListener looks views up in view, and
		// processLogic fills them.
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// 1..初始化initContentView -- abstract 方法
		// 子类必须实现，具体的界面必须由子类具体来提供
		view = initContentView(inflater);
		setListener();
		processLogic();

	}

	protected abstract View initContentView(LayoutInflater inflater);
	protected abstract void setListener();
	// 加载数据 + 刷新UI等
	protected abstract void processLogic();



	public View getView() {
		return view;
	}



	public void setView(View view) {
		this.view = view;
	}

	/**
	 *给正确 错误 打标记
	 * @param b
	 * @param list
	 */
	public void setCorrect(Boolean b, QuizQuestionList list){
		// The layout must contain correctLin, correctTv and correctIv. The list parameter shadows
		// the field of the same name.
		LinearLayout correctLin = (LinearLayout)view.findViewById(R.id.correctLin);
		correctLin.setVisibility(View.VISIBLE);
		TextView correctTv =(TextView)view.findViewById(R.id.correctTv);
		ImageView correctIv = (ImageView)view.findViewById(R.id.correctIv);
		if(b){
			correctIv.setImageResource(R.drawable.notice_right);
			correctTv.setText("答题正确");
			correctTv.setTextColor(context.getResources().getColor(R.color.task_unfinished2));
			correctLin.setBackgroundColor(context.getResources().getColor(R.color.exam_alertbg_right));
		}else{
			StringBuffer text = new StringBuffer();
			text.append("。正确答案是");
			// Option index i maps to a letter, so only indexes 0 to 7 have one.
			String[]  alphabet=new String[]{"A","B","C","D","E","F","G","H"};
			if(list!=null){
				sp = context.getSharedPreferences("exams" + quizId, Context.MODE_PRIVATE);
				long dueats = 0;
				String dueat = sp.getString("dueat","-1");
				MlogUtils.e("提交次数 dueat:"+sp.getString("dueat","-1")
						+"   allowedAttempts:"+sp.getInt("allowedAttempts",-1)
						+" time:"+sp.getInt("time", 0)+"..." +quizId);
				// A missing due time becomes 0, so any current time counts as past due.
				if("-1".equals(dueat)){
					dueats = 0;
				}else{
					dueats = Long.valueOf(dueat);
				}
				long date = new Date().getTime();
				int allowedAttempts = sp.getInt("allowedAttempts",-1);
				int times = sp.getInt("time",0);
				for(int i=0;i<list.getAnswerList().length;i++){
					if("true".equals(list.getAnswerList()[i].getCorrect())){
						text.append(alphabet[i]+"、");
					}
				}
				// The letters are shown once attempts are used up or the due time has passed. With
				// nothing saved, time is 0 and allowedAttempts is -1, so 0 >= -1 and they are
				// shown.
				if(times >=allowedAttempts){
					// The substring drops the trailing "、". Example: options 1 and 3 correct give
					// "答题错误。正确答案是B、D".
					correctTv.setText("答题错误" + text.substring(0,text.length()-1).toString());
				}else if(new Date().getTime() > dueats){
					correctTv.setText("答题错误" + text.substring(0,text.length()-1).toString());
				}else{
					correctTv.setText("答题错误");
				}
			}else{
				correctTv.setText("答题错误");
			}

			correctIv.setImageResource(R.drawable.notice_wrong);
			correctTv.setTextColor(context.getResources().getColor(R.color.task_unfinished1));
			correctLin.setBackgroundColor(context.getResources().getColor(R.color.exam_alertbg_wrong));
		}
	}
}
