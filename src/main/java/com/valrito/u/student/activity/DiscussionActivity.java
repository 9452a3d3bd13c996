/*
 * Shows one discussion topic and its replies in a pull-to-refresh list that can be pulled from
 * both ends. processlogic requests the topic together with the first page of replies. It decides
 * whether the discussion has expired by comparing the server time with the due time, then installs
 * the topic header and the adapter. Finally it sets loadding to 1 so that pull gestures start
 * calling getPostList. A pull-down fetches page 1 and prepends replies not yet shown, and a
 * pull-up fetches the next page and appends it.
 */
package com.valrito.u.student.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrito.common.Model.UserModel;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MdateUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.adapter.DiscussionListAdapter;
import com.valrito.u.student.bean.Posts;
import com.valrito.u.student.bean.TopicAll;
import com.valrito.u.student.bean.dataList;
import com.valrito.u.student.view.DiscussionView;
import com.valrito.u.student.view.MyDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscussionActivity extends MbaseActivity {

	@ViewInject(R.id.discussion_list)
	public PullToRefreshListView discussion_list;
	@ViewInject(R.id.dueAtStr)
	private TextView dueAtStr;
	@ViewInject(R.id.reply_go)
	private LinearLayout reply_go;
	@ViewInject(R.id.reply_view)
	private RelativeLayout reply_view;
	@ViewInject(R.id.score_role)
	TextView score_role;
	@ViewInject(R.id.infor)
	ImageView infor;
	@ViewInject(R.id.back_button)
	private ImageView backbtn;
	public Long serviceTime;
	private String topic_all, post_list, total;
	/**
	 * Page number of the last page appended; starts at 1 because the initial topic request already
	 * loads page 1.
	 */
	private int currentPage = 1;
	private final int pageSize = 5;
	private DiscussionView discussionView;
	private DiscussionListAdapter discussionListAdapter;
	private Posts posts;
	private TopicAll all;
	/**
	 * Stays 0 until the initial topic request succeeds; both pull handlers check it, so
	 * getPostList, which dereferences all, never runs before all is set.
	 */
	private int topicId,loadding=0;
	private boolean   isVisibility;
	/**
	 * Replies currently shown; the adapter receives this same list through its constructor and
	 * setData, so changes here are what notifyDataSetChanged displays.
	 */
	private ArrayList<dataList> list = new ArrayList<dataList>();
	public boolean isExpired = false;
	/**
	 * Taken unchanged from the launching intent and passed on to the reply screen, the header view
	 * and every adapter created here.
	 */
	private ArrayList<Integer> nextList;

	@Override
	protected void initContextView() {
		Intent intent=getIntent();
		topicId = intent.getIntExtra("topicId", 0);

		MlogUtils.e("--------"+topicId);
		nextList = (ArrayList<Integer>) getIntent().getSerializableExtra("list");
		setContentView(R.layout.discussion_main);
		discussionView = new DiscussionView(context);

	}

	@Override
	protected void setLinster() {

		reply_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, Replydiscussion.class);
				intent.putExtra("PostId", "0");
				intent.putExtra("topicId", topicId);
				intent.putExtra("Source", "1");
				intent.putExtra("list", nextList);
				startActivityForResult(intent, 100);

			}

		});

		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		score_role.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialog myDialog = new MyDialog(DiscussionActivity.this);
				myDialog.show();
			}
		});

		infor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDialog myDialog = new MyDialog(DiscussionActivity.this);
				myDialog.show();
			}
		});

	}

	@Override
	protected void processlogic() {

		// The dialog appears only while the stored count is 0; saving 1 right away keeps it from
		// opening on later visits.
		int comReplyInfoCount = SharedPreferenceUtils.getComeReplyCount();
		if (comReplyInfoCount == 0) {
			SharedPreferenceUtils.saveReplyInfoCount(1);
			MyDialog myDialog = new MyDialog(this);
			myDialog.show();
		}


		  // Runs one second later, by which time the refresh listener registered below is in
		  // place; if that listener is invoked for this refresh, the loadding check decides
		  // whether a page-1 reload happens.
		  new Handler().postDelayed(new Runnable(){       
		  public void run() {   
			  discussion_list.setRefreshing(); 
		   } }, 1000);

		// 设置为同时支持上拉下拉
		discussion_list.setMode(PullToRefreshBase.Mode.BOTH);
        // 发起请求
		topic_all = MconfigUtils.HTTP_HOST + MconfigUtils.DISCUSSION_URL + topicId + "/all?curPage=1&pageSize="
				+ pageSize + "&sort=1&access_token=" + UserModel.getUserModel().getUserToken();
		MlogUtils.e("------"+MconfigUtils.HTTP_HOST + MconfigUtils.DISCUSSION_URL + topicId);
		getServerData(HttpRequest.HttpMethod.GET, topic_all, null, new CallBack(TopicAll.class) {

			@Override
			protected void dataDidAppear(Object obj) {
				all = (TopicAll) obj;
				if ("-1".equals(all.getStatus())) {
					toast("服务器连接超时");
					return;
				}
				// Both values are parsed with Long.valueOf and compared directly, so a non-numeric
				// string throws NumberFormatException here.
				serviceTime = Long.valueOf(all.getServiceTime());
				Long times = Long.valueOf(all.getTopic().getDueAt());
				if (serviceTime > times) {
					isVisibility=true;
					isExpired = true;
				} else {
					isVisibility=true;
					isExpired=false;
				}
				if (isExpired) {
					dueAtStr.setText("本得分讨论已截止");
					score_role.setVisibility(View.GONE);
					infor.setVisibility(View.GONE);
				} else {
					 // substring(0, 16) keeps only the first 16 characters of the formatted time
					 // and throws if the string is shorter.
					 dueAtStr.setText("在" + MdateUtils.getTime(times).substring(0, 16) + "前" + "参与本讨论");
				}

				// The header is added before setAdapter below; older ListView versions reject
				// addHeaderView once an adapter is set.
				discussion_list.getRefreshableView().addHeaderView(discussionView.getView());
				//设置问题
				discussionView.setData(all.getTopic());
				discussionView.setNextList(nextList);
				discussionView.setUserPost(null, isExpired, reply_view, all.getTopic().getPostsCount());
				// The reply page replaces the empty default only when it has items, so the adapter
				// never receives a null list.
				if(all.getReply()!=null&&all.getReply().getDataList()!=null&&all.getReply().getDataList().size()>0){
					list =all.getReply().getDataList();
				}
				discussionListAdapter = new DiscussionListAdapter(context, list,isVisibility,all.getTopic());
				discussionListAdapter.setNextList(nextList);
				discussion_list.getRefreshableView().setAdapter(discussionListAdapter);
				loadding=1;
				discussion_list.onRefreshComplete();
				

			}

			@Override
			protected void dataGetedFailure(HttpException e, String info) {
				toast("网络异常，稍后再试!");

				// Completion is delayed two seconds after a failure; loadding stays 0, so later
				// pulls only end the refresh animation.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						discussion_list.onRefreshComplete();
					}
				}, 2000);
			}
		});
		discussion_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//刷新问题
				if(loadding!=0){
					getPostList(1, "PULL_DOWN_TYPE");
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (loadding != 0) {
					// Pre-incrementing makes the first pull-up request page 2; with pageSize 5
					// that is replies 6 to 10.
					getPostList(++currentPage, "PULL_UP_TYPE");
				} else {
					// Posted to the view's queue rather than called directly, so completion runs
					// after the current refresh callback returns.
					discussion_list.post(new Runnable() {
						public void run() {
							discussion_list.onRefreshComplete();
						}
					});
				}
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	/**
	 * Reads the latest response in posts, whose data list must be non-null; an empty page switches
	 * the footer to the reply count (for example "共0条回复") with no progress indicator.
	 */
	private void setRefreshLabel() {
		if (posts.getPost().getDataList().size() == 0) {
			discussion_list.setFooterProgressVisiable(false);
			discussion_list.setReleaseLabel("共" + posts.getPost().getDataList().size() + "条回复",
					PullToRefreshBase.Mode.PULL_FROM_END);
			discussion_list.setRefreshingLabel("共" + posts.getPost().getDataList().size() + "条回复",
					PullToRefreshBase.Mode.PULL_FROM_END);
			discussion_list.setPullLabel("共" + posts.getPost().getDataList().size() + "条回复",
					PullToRefreshBase.Mode.PULL_FROM_END);
		} else {
			discussion_list.setFooterProgressVisiable(true);
			discussion_list.setReleaseLabel("松开加载", PullToRefreshBase.Mode.PULL_FROM_END);
			discussion_list.setRefreshingLabel("加载中...", PullToRefreshBase.Mode.PULL_FROM_END);
			discussion_list.setPullLabel("上拉加载更多", PullToRefreshBase.Mode.PULL_FROM_END);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void getPostList(int currentPage, final String sort) {
		// The topic id is sent as chapterId, with the same page size as the initial request.
		post_list = MconfigUtils.HTTP_HOST + MconfigUtils.POST_LIST_URL + "?" + "chapterId" + "="
				+ String.valueOf(topicId) + "&" + "curPage" + "=" + String.valueOf(currentPage) + "&"
				+ "pageSize" + "=" + String.valueOf(pageSize)
				+ "&sort=1&access_token=" + UserModel.getUserModel().getUserToken();
		getServerData(HttpRequest.HttpMethod.GET, post_list, null, new CallBack(Posts.class) {

			@Override
			protected void dataDidAppear(Object obj) {
				posts = (Posts) obj;
				if ("0".equals(posts.getStatus())) {
					// Kept as a string and parsed with Integer.valueOf only on the pull-up path.
					total = posts.getPost().getPaging().getTotal();

					if (posts.getPost().getDataList() == null) {
						discussion_list.onRefreshComplete();
						toast("没有最新数据");
						return;
					}
					if (sort.equals("PULL_DOWN_TYPE")) {
						// With nothing shown yet, page 1 is taken as the whole list and bound to a
						// new adapter.
						if (list.size() == 0) {
							list = posts.getPost().getDataList();
							discussionListAdapter = new DiscussionListAdapter(context, list,isVisibility,all.getTopic());
							discussionListAdapter.setNextList(nextList);
							discussion_list.getRefreshableView().setAdapter(discussionListAdapter);
						} else {

							ArrayList<dataList> plist = posts.getPost().getDataList();
							if (plist != null) {
								if (list.get(0).getPostId().equals(plist.get(0).getPostId())) {
									toast("没有最新数据");
								} else {
									// Known ids go into a map, and plist is walked from its end
									// while inserting at index 0, so new posts keep the server's
									// order at the top. Example: list [C,B] and plist [E,D,C] give
									// [D,C,B], then [E,D,C,B].
									HashMap<String, dataList> tempMap = new HashMap<String, dataList>();
									for (dataList d : list) {
										tempMap.put(d.getPostId(), d);
									}
									for (int i = plist.size() - 1; i >= 0; i--) {
										if (!tempMap.containsKey(plist.get(i).getPostId())) {
											list.add(0, plist.get(i));
										}
									}
									tempMap.clear();
									discussionListAdapter.setData(list);
									discussionListAdapter.notifyDataSetChanged();

									setRefreshLabel();
								}
							}
						}
					} else {
						if (sort.equals("PULL_UP_TYPE")) {
							// Once the list reaches the server total, the fetched page is not
							// appended. Example: total "12" with 10 shown appends the last 2, and
							// the next pull-up only shows the toast.
							if (list.size() >= Integer.valueOf(total)) {
								toast("没有最新数据");
							} else {
								list.addAll(posts.getPost().getDataList());
								discussionListAdapter.setData(list);
								discussionListAdapter.notifyDataSetChanged();
							}

						}
					}
					setRefreshLabel();
				} else {
					// A non-"0" status rebinds the current list only when the response has no post
					// object.
					if (posts.getPost() == null) {
						discussionListAdapter = new DiscussionListAdapter(context, list, isVisibility,all.getTopic());
						discussionListAdapter.setNextList(nextList);
						discussion_list.getRefreshableView().setAdapter(discussionListAdapter);
						toast("暂无回复数据!");
					}
				}
				// Ends the refresh animation on every path except the null-list early return,
				// which ends it itself.
				discussion_list.onRefreshComplete();
			}

			@Override
			protected void dataGetedFailure(HttpException e, String info) {
				toast("网络异常，请重新请求!");
				discussion_list.onRefreshComplete();
			}
		});
	}
}
