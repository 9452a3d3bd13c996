/*
 * Builds the header row for a topic's comment list. The constructor inflates comment_header and
 * looks up its six text views, and setData then fills them from a title and one dataList post.
 * getView returns the inflated root for the caller to attach.
 */
package com.valrito.u.student.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.Util.Html2Text;
import com.valrito.u.student.Util.MdateUtils;
import com.valrito.u.student.bean.Topic;
import com.valrito.u.student.bean.dataList;

public class CommentHeaderView {
	public Context context;
	TextView topic_title, parent_cont, user_name, like_count, comment_number,add_time;
	private LayoutInflater inflater;
	private View view;
    public Topic topic;
	public CommentHeaderView(Context context) {
		this.context = context;
		view = initContextView();
		linster();
		logicProcess();
	}
	public void setData(String title,dataList postList){
		// The title and the message go through Html2Text, so markup is converted before display.
		topic_title.setText(Html2Text.Html2Text(title));
		parent_cont.setText(Html2Text.Html2Text(postList.getMessage()));
		user_name.setText(postList.getUsername());
		// createdAt is parsed as a long timestamp, formatted by MdateUtils.getTime and cut to its
		// first 16 characters. A non-numeric value throws NumberFormatException, and a formatted
		// string shorter than 16 throws StringIndexOutOfBoundsException.
		add_time.setText(MdateUtils.getTime(Long.valueOf(postList.getCreatedAt())).substring(0, 16));
		// Adding an empty string passes a CharSequence; an int on its own would select
		// TextView.setText(int) and be looked up as a string resource id.
		like_count.setText(""+postList.getVoteUpCount());
		comment_number.setText(postList.getPostsCount());
	}
	// 获取view
	private View initContextView() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.comment_header, null);
	}

	// 查找子控件
	public void linster() {
		
		topic_title = (TextView) view.findViewById(R.id.topic_title);
		parent_cont = (TextView) view.findViewById(R.id.parent_cont);
		user_name = (TextView) view.findViewById(R.id.user_name);
		add_time = (TextView) view.findViewById(R.id.add_time);
		like_count = (TextView) view.findViewById(R.id.like_count);
		comment_number = (TextView) view.findViewById(R.id.comment_number);

	}

	// view逻辑处理
	public void logicProcess() {
		
	}

	public View getView() {
		return view;
	}

}
