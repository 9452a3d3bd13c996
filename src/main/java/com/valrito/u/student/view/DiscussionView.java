/*
 * Builds the header of a discussion page, showing a topic's title, creation date, collapsible body
 * and reply count, plus a layout shown when there are no replies. The constructor inflates
 * view_discussion_head and looks up its children. setData fills them from a TopicModel, and
 * setUserPost stores the user's post and toggles the no-reply layout. nextList is only stored and
 * returned for callers.
 */
package com.valrito.u.student.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrito.common.widget.CollapsibleTextView;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.Html2Text;
import com.valrito.u.student.Util.MdateUtils;
import com.valrito.u.student.bean.TopicModel;
import com.valrito.u.student.bean.dataList;

import java.util.ArrayList;

public class DiscussionView {
	public Context context;
	private TextView topic_title, createTime, no_data, reply_addtime,
			reply_context, total_number;

	private CollapsibleTextView collapsible_textview;
	private LinearLayout reply_layout_context, topic_body, no_data_layout;
	private LayoutInflater inflater;
	private View view;
	private dataList postVo;
	private Long push_time;
	public TopicModel topic;
	public int showStatus = 0;
	private ArrayList<Integer> nextList;
	private boolean isExpired = false;

	public DiscussionView(Context context) {
		this.context = context;
		view = initContextView();
		linster();
		logicProcess();
	}

	public void setUserPost(dataList postVo, boolean isExpired,
			RelativeLayout reply_view, String postCount) {
		// A null post clears the stored post but leaves isExpired unchanged; only a non-null post
		// updates the flag.
		if (postVo == null) {
			this.postVo = null;
		} else {
			this.postVo = postVo;
			this.isExpired = isExpired;
		}
		// postCount is compared as text, so only the exact string "0" shows the no-data layout,
		// and a null postCount throws NullPointerException.
		if (postCount.equals("0")) {
			no_data_layout.setVisibility(View.VISIBLE);
		} else {
			no_data_layout.setVisibility(View.GONE);
		}
	}

	public void setData(TopicModel topic) {
		this.topic = topic;
		topic_title.setText(topic.getTitle());
		// createdAt must be a numeric timestamp string; it is parsed here and parsed again for
		// formatting.
		push_time = Long.parseLong(topic.getCreatedAt());
		String temp_time = MdateUtils.getTime(Long.parseLong(topic
				.getCreatedAt()));
		// Shows a fixed prefix and the first 10 characters of the formatted time; a shorter result
		// throws StringIndexOutOfBoundsException.
		createTime.setText("问题发布于" + temp_time.substring(0, 10));
		collapsible_textview.setDesc(Html2Text.Html2Text(topic.getBody()),
				TextView.BufferType.NORMAL);
		total_number.setText("共" + topic.getPostsCount() + "条回复");
	}

	// 获取view
	private View initContextView() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		return inflater.inflate(R.layout.view_discussion_head, null);
	}

	// 查找子控件
	public void linster() {
		topic_body = (LinearLayout) view.findViewById(R.id.topic_body);
		topic_title = (TextView) view.findViewById(R.id.top_title);
		no_data = (TextView) view.findViewById(R.id.no_data);
		no_data_layout = (LinearLayout) view.findViewById(R.id.no_data_layout);
		createTime = (TextView) view.findViewById(R.id.createTime);
		collapsible_textview = (CollapsibleTextView) view
				.findViewById(R.id.collapsible_textview);
		total_number = (TextView) view.findViewById(R.id.total_number);

	}

	// view逻辑处理
	public void logicProcess() {

		if (isExpired) {

		}

	}

	public View getView() {
		return view;
	}

	public void setNextList(ArrayList<Integer> nextList) {
		this.nextList = nextList;
	}

	public ArrayList<Integer> getNextList() {
		return nextList;
	}

}
