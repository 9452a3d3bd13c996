/*
 * Shows one post's comments: the post and its topic title in a header view, and its child comments
 * in a pull-to-refresh list. All data comes from the launching intent's extras.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrito.u.student.R;
import com.valrito.u.student.adapter.CommentListAdapter;
import com.valrito.u.student.bean.children;
import com.valrito.u.student.bean.dataList;
import com.valrito.u.student.view.CommentHeaderView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommentActivity extends MbaseActivity {

	@ViewInject(R.id.back_button)
	private ImageView back_button;
	@ViewInject(R.id.discussion_list)
	public PullToRefreshListView  discussion_list;
	private CommentHeaderView commentHeaderView;
	private Bundle bundle;
	private children[] childList;
	private dataList postObject;
	private String postId;

	@Override
	protected void initContextView() {
		setContentView(R.layout.comment_list);
	}

	@Override
	protected void setLinster() {
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void processlogic() {

		// The launching intent must carry the extras "childList", "topicTitle" and "postObject".
		// Without "postObject", the getPostId call fails.
		Intent mIntent = getIntent();
		bundle = mIntent.getExtras();
		// The child comments arrive as a serialised array and are handed to the adapter as they
		// are, with no further loading here.
		childList = (children[])mIntent.getSerializableExtra("childList");
		String topic_title = bundle.getString("topicTitle");
		postObject = (dataList) mIntent.getSerializableExtra("postObject");
		postId = postObject.getPostId();
		commentHeaderView = new CommentHeaderView(context);

		// The header is added before setAdapter is called, so it appears as the list's first row
		// above the comments.
		discussion_list.getRefreshableView().addHeaderView(commentHeaderView.getView());
		commentHeaderView.setData(topic_title, postObject);
		CommentListAdapter commentListAdapter = new CommentListAdapter(context, childList);
		discussion_list.getRefreshableView().setAdapter(commentListAdapter);

	}
}
