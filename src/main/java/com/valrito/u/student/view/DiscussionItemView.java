/*
 * Builds one reply row under a discussion. The constructor inflates discussion_child_item and at
 * once writes the given child's username in bold, followed by its message. getView returns the row
 * for the caller to add.
 */
package com.valrito.u.student.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrito.u.student.R;
import com.valrito.u.student.bean.children;

public class DiscussionItemView {
	public Context context;
	private TextView child_username;
	private LayoutInflater inflater;
	private View view, child_view;
	private children row;

	public DiscussionItemView(Context context, children row) {
		// row is assigned before logicProcess runs from this constructor, because logicProcess
		// reads it.
		this.row = row;
		this.context = context;

		view = initContextView();
		linster();
		logicProcess();
	}

	// 获取view
	private View initContextView() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		child_view = inflater.inflate(R.layout.discussion_child_item, null);
		child_username = (TextView) child_view.findViewById(R.id.child_username);
		return child_view;
	}

	// view事件监听器
	public void linster() {

	}

	// view逻辑处理
	public void logicProcess() {
		// The string is parsed as HTML, so only the username is bold; the separator is a
		// full-width colon.
		String username= "<b>"+row.getUsername()+"</b>"+"："+row.getMessage();
		 child_username.setText(Html.fromHtml(username));
	}

	public View getView() {
		return view;
	}

}
