/*
 * Provides the screen for writing a reply in a discussion topic and keeps the unsent text as a
 * draft. initContextView reads the mode ("Source"), topicId, optional PostId, postContext and a
 * list from the launching intent. onPause saves the draft through SharedPreferenceUtils, and
 * onResume and processlogic put it back into the field with its timestamp label. A text watcher
 * sets send_status, which decides whether the send button does anything. In mode "1" a successful
 * POST clears the draft and opens DiscussionActivity with topicId and the list. Vertical flings
 * hide the keyboard.
 */
package com.valrito.u.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.common.Model.UserModel;
import com.valrito.common.util.SharedPreferenceUtils;
import com.valrito.u.student.R;
import com.valrito.u.student.Util.MconfigUtils;
import com.valrito.u.student.Util.MdateUtils;
import com.valrito.u.student.Util.MlogUtils;
import com.valrito.u.student.Util.MtoolUtils;
import com.valrito.u.student.bean.Postresult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class Replydiscussion extends MbaseActivity implements
		GestureDetector.OnGestureListener {
	@ViewInject(R.id.back_button)
	private ImageView backbtn;

	// 发表提交
	private String send_post_url;
	private String update_post_url;
	private Postresult postresult;
	private String topicId;

	@ViewInject(R.id.discussion_send)
	private TextView discussion_send;

	@ViewInject(R.id.reply_layouts)
	private LinearLayout reply_layouts;

	@ViewInject(R.id.send_background)
	LinearLayout send_background;
	/**
	 * 0 while the reply field is empty and 1 once it has text; the send click does nothing while
	 * this is 0.
	 */
	private Integer send_status;

	/**
	 * Mode string from the intent: "1" posts a new reply, while "2" and "3" also read PostId, and
	 * "3" may also read postContext.
	 */
	private String Source;
	private Bundle bundle;
	private String postContext;
	private String tempstr = "";
	/**
	 * Stays "0" in mode "1", because only modes "2" and "3" overwrite it from the extras.
	 */
	private String postId = "0";

	@ViewInject(R.id.replys)
	private EditText replys;// 回复内容

	private Context mContext;
	private AlertDialog.Builder builder;

	@ViewInject(R.id.hidden_linear)
	private LinearLayout hidden_linear;

	@ViewInject(R.id.mainList)
	LinearLayout mainList;
	GestureDetector detector;
	
	@ViewInject(R.id.createTime)
	private TextView createTime;

	@ViewInject(R.id.time_liner)
	private LinearLayout time_liner;
	private String Create_time;
	
	/**
	 * Handed on unchanged as the "list" extra whenever DiscussionActivity is opened from here.
	 */
	private ArrayList<Integer> nextList;
	
	@Override
	protected void initContextView() {
		setContentView(R.layout.replydiscussion);
		mContext = this;
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// The launching intent must carry "Source" and "topicId" extras; calling toString on a
		// missing value throws a NullPointerException.
		Source = bundle.get("Source").toString();
		nextList= (ArrayList<Integer>) bundle.getSerializable("list");
		
		if (Source.equals("1")) {

		} else if (Source.equals("2")) {
			postId = bundle.get("PostId").toString();
		} else if (Source.equals("3")) {
			postId = bundle.get("PostId").toString();
			if (bundle.get("postContext") != null) {
				postContext = bundle.get("postContext").toString();
			}
		}
		// Read in every mode; Integer.valueOf(topicId) later needs it to be a numeric string.
		topicId = bundle.get("topicId").toString();
		detector = new GestureDetector(this, this);
		
		// Confirmation dialog shown by the back button when the field has text; the positive
		// button finishes the activity, and the negative one only closes the dialog.
		builder = new AlertDialog.Builder(this);
//		  不能通过返回键取消
		builder.setCancelable(false);
		builder.setTitle("离开讨论");
		builder.setMessage("讨论还未提交,确认离开?");
		builder.setCancelable(false);
		builder.setPositiveButton("确认离开", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("留在当前", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the draft. With no stored text it saves the field with a "创建于" time and Number
		// "1". Otherwise it saves only when the text has changed, using "编辑于" and Number "2".
		// Example: stored "abc" with field "abc" saves nothing, and field "abcd" saves with a new
		// time.
		Create_time = MdateUtils.getMyDisscuionTime();
		if(SharedPreferenceUtils.getReply().get("ReplyValue").equals("")){
			time_liner.setVisibility(View.GONE);
			SharedPreferenceUtils.save_reply(String.valueOf(UserModel.getUserModel().getUserToken()), "创建于("+Create_time+")", replys.getText().toString(),"1");
		}else{
			if(!replys.getText().toString().equals(SharedPreferenceUtils.getReply().get("ReplyValue"))){
				SharedPreferenceUtils.save_reply(String.valueOf(UserModel.getUserModel().getUserToken()), "编辑于("+Create_time+")", replys.getText().toString(),"2");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both Number values copy the stored text; any other Number leaves tempstr as it was.
		if(SharedPreferenceUtils.getReply().get("ReplyValue").equals("")){
			time_liner.setVisibility(View.GONE);
		}else{
			if(SharedPreferenceUtils.getReply().get("Number").equals("1")){
				tempstr = SharedPreferenceUtils.getReply().get("ReplyValue");
			}else if(SharedPreferenceUtils.getReply().get("Number").equals("2")){
				tempstr = SharedPreferenceUtils.getReply().get("ReplyValue");
			}
			// The draft text goes into the field only when no postContext was passed, so passed
			// content is not replaced on resume.
			if (postContext == null) {
				replys.setText(tempstr);
			}
			createTime.setText(SharedPreferenceUtils.getReply().get("CreateTime"));
			time_liner.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	protected void setLinster() {
		this.mainList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				MtoolUtils.toggleInput(mContext);

			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				// An empty field closes the screen at once; any text asks for confirmation first.
				if(replys.getText().length()==0){
					finish();
				}else{
					builder.create().show();
				}
			}
		});
		discussion_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the keyboard, then runs the request for the current mode.
				if (send_status != 0) {
					MtoolUtils.hideInput(mContext, replys);
					if (Source.equals("1")) {
						sendPostDate();
					} else if (Source.equals("2")) {
						sendSubmitPostDate();
					} else if (Source.equals("3")) {
						UpdatePost(postId);
					}
					// For Source "1", sendPostDate navigates to DiscussionActivity on success. The
					// other modes navigate right after the request is started.
					if (!Source.equals("1")) {
						Intent intent=new Intent(context, DiscussionActivity.class);  
						intent.putExtra( "topicId",Integer.valueOf(topicId));
						intent.putExtra("list", nextList);
						closeExamActivity();
						finish();
						startActivity(intent);
					}
					
					
				}
			}
		});
		hidden_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				MtoolUtils.hideInput(mContext, replys);
			}
		});

		replys.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Keeps send_status and the button colour in step with the text: grey and 0 when
				// empty, blue and 1 otherwise.
				if (s.length() == 0) {
					send_background.setBackgroundResource(R.color.color_qianhui);
					send_status = 0;
				} else {
					send_background.setBackgroundResource(R.color.standard_blue);
					send_status = 1;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});

	}

	public void UpdatePost(String postId) {

	}

	@Override
	protected void processlogic() {
		// Starts with the send button grey and disabled, then shows any saved draft and its time.
		send_background.setBackgroundResource(R.color.color_qianhui);
		send_status = 0;
		if(!SharedPreferenceUtils.getReply().get("ReplyValue").equals("")){
			tempstr = SharedPreferenceUtils.getReply().get("ReplyValue");
			replys.setText(tempstr);
			createTime.setText(SharedPreferenceUtils.getReply().get("CreateTime"));
			time_liner.setVisibility(View.VISIBLE);
		}else{
			time_liner.setVisibility(View.GONE);
		}
		// This runs last, so the field ends up holding postContext; because setText fires
		// afterTextChanged, send_status follows that final text.
		replys.setText(postContext);
	}

	public void sendPostDate() {
		// The body carries topicId as chapterId, plus the message and the user's access token. An
		// empty field sends nothing and shows a toast.
		send_post_url = MconfigUtils.HTTP_HOST + MconfigUtils.SUBMIT_URL;
		MlogUtils.e("-------", send_post_url);
		if (!replys.getText().toString().equals("")) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("chapterId", String.valueOf(topicId));
			params.addBodyParameter("message", replys.getText().toString());
			params.addBodyParameter("access_token", UserModel.getUserModel().getUserToken());

			 getServerData(HttpRequest.HttpMethod.POST, send_post_url, params,
				new CallBack(Postresult.class) {
					@Override
					protected void dataDidAppear(Object data) {
						postresult = (Postresult) data;
						MlogUtils.e("huifu",  postresult.getStatus()+"");
						// On success the stored preferences are cleared so the draft is not
						// restored later, the field is emptied, and DiscussionActivity opens. Any
						// other status shows only a failure toast.
						if (postresult.getStatus()) {
							SharedPreferenceUtils.clearData();
							replys.getText().clear();
							toast("回复成功!");
							Intent intent=new Intent(context, DiscussionActivity.class);  
							intent.putExtra( "topicId",Integer.valueOf(topicId));  
							intent.putExtra("list", nextList);
							closeExamActivity();
							finish();
							startActivity(intent);
						} else {
							toast("回复失败");
						}
					}

					@Override
					protected void dataGetedFailure(HttpException error, String msg) {
						toast("网络不给力!");
					}
				});
		} else {
			toast("请先编辑回复内容!");
		}
	}

	public void sendSubmitPostDate() {
	}

	
//	 触屏事件，即点屏一瞬间和最后离开屏瞬间的事件
	 @Override public boolean onTouchEvent(MotionEvent me) {
		// Hands every touch to the gesture detector so that onFling can see it.
		return detector.onTouchEvent(me); }
	
	 // 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		// 用户按下触摸屏，快速移动后松开由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE, 1个ACTION_UP触发
		// 上下滑动时收起输入法
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			
			// A fling counts when it moves more than 120 px along an axis. Horizontal moves are
			// tested first and do nothing. Example: an X change of 130 with a Y change of 200
			// matches a horizontal branch, so the keyboard stays open; a Y change from 400 to 250
			// alone hides it.
			float beginX = e1.getX();
			float endX = e2.getX();
			float beginY = e1.getY();
			float endY = e2.getY();
			if ((beginX - endX > 120) && (Math.abs(velocityX) > 0)) {
			} else if ((endX - beginX > 120) && (Math.abs(velocityX) > 0)) {
			} else if ((beginY - endY > 120) && (Math.abs(velocityY) > 0)) {
				MtoolUtils.hideInput(mContext, replys);
			} else if ((endY - beginY > 120) && (Math.abs(velocityY) > 0)) {
				MtoolUtils.hideInput(mContext, replys);
			}
		// Returns false, so the fling is not reported as consumed.
		return false;
		}

		// 用户长按触摸屏，由多个MotionEvent ACTION_DOWN触发
		@Override
		public void onLongPress(MotionEvent e) {
		}

		// 用户按下触摸屏、并拖动，由1个MotionEvent ACTION_DOWN, 多个ACTION_MOVE触发
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) {
			return false;
		}

		// 用户（轻触触摸屏后）松开，由一个1个MotionEvent ACTION_UP触发
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		// 用户轻触触摸屏，尚未松开或拖动时触发
		@Override
		public void onShowPress(MotionEvent e) {
		}


}
