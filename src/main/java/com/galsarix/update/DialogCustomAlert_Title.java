/*
 * Builds a themed alert dialog with a title, a message and two text buttons, and keeps the most
 * recently built one in the static mInstance. Title, message and listeners are first stored in
 * fields. show() then triggers onCreate, which inflates the layout and looks up the views. The
 * explicit onResume call copies the fields onto those views. Any method that touches a view
 * therefore works only after show(). One flag controls whether both the back key and touches
 * outside the dialog cancel it, and onStop clears the static reference.
 */
package com.galsarix.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrito.u.student.R;

public class DialogCustomAlert_Title extends Dialog implements android.view.View.OnClickListener {
	private View.OnClickListener leftOnClick ,rightOnClick;
	private CharSequence message;
	private CharSequence title;
	private TextView tv_message ;
	private TextView tv_title;
	private TextView tv_left;
	private TextView tv_right;
	private CharSequence left_name;
	private CharSequence right_name;
	private int width;
	
	/**
	 * Replaced by each getIstance call; set to null when construction fails and again whenever any
	 * instance stops.
	 */
	public static DialogCustomAlert_Title mInstance;
	
	/**
	 * Starts true, so a dialog built with a constructor alone can be cancelled by back and outside
	 * touch.
	 */
	private boolean isOutCanle = true;
	
	public DialogCustomAlert_Title(Context context, int theme) {
		super(context, theme);
	}
	
	
	public DialogCustomAlert_Title(Context context) {
		super(context);
	}
	
	/**
	 * The order matters. setMessage and setTitle only store fields. show() runs onCreate, which
	 * finds the views. Only after that can setLeftName and setRightName write to tv_left and
	 * tv_right. onResume then applies the title, the message and the click handlers. Any exception
	 * along the way returns null and leaves mInstance null.
	 */
	public static DialogCustomAlert_Title getIstance(Context context,CharSequence title, CharSequence message, CharSequence left_name,CharSequence right_name,final boolean isOutCancle , View.OnClickListener leftOnClick,View.OnClickListener rightOnClick) {
		try {
			mInstance = new DialogCustomAlert_Title(context, R.style.MyDialog);
			mInstance.setMessage(message);
			mInstance.setTitle(title);
			mInstance.isOutCancele(isOutCancle);
			mInstance.rightOnClick = rightOnClick;
			mInstance.leftOnClick = leftOnClick;
			mInstance.show();
			mInstance.setLeftName(left_name);
			mInstance.setRightName(right_name);
			// This is an ordinary method of this class, not a lifecycle callback, so it must be
			// called explicitly to fill the views.
			mInstance.onResume();
			return mInstance;
		} catch (Exception e) {
			mInstance = null;
			return null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_title);
		initViews();
	}
	
	void initViews(){
		tv_message = (TextView)findViewById(R.id.message);
		tv_title = (TextView)findViewById(R.id.title);
		tv_left = (TextView)findViewById(R.id.tv_left);
		tv_right = (TextView)findViewById(R.id.tv_right);
	}
	
	public void onResume() {
		tv_title.setText(title);
		tv_message.setText(message);
		
		// A null listener is replaced by one that just dismisses, so each button always closes the
		// dialog at least.
		tv_right.setOnClickListener(rightOnClick != null ? rightOnClick : new View.OnClickListener() {//如果有右监听事件，则交给右监听事件选取处理，否则默认关闭窗口
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		tv_left.setOnClickListener(leftOnClick != null ? leftOnClick : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		// Re-applies the stored button names so the text matches the fields even if they were set
		// before the views existed.
		tv_left.setText(left_name);
		tv_right.setText(right_name);
		
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * When cancelling is disabled, the back key is swallowed and the dialog stays open.
	 */
	@Override
	public void onBackPressed() {
		if (isOutCanle)
			super.onBackPressed();
	}

	/**
	 * Needs tv_left, which exists only after onCreate, so call this after show().
	 */
	public void setLeftColor(int color){
		tv_left.setTextColor(color);
	}
	
	public void setRightColor(int color){
		tv_right.setTextColor(color);
	}
	
	/**
	 * One flag drives two behaviours: it is stored for onBackPressed and also passed to
	 * setCanceledOnTouchOutside.
	 */
	public void isOutCancele(boolean isOutCan) {
		this.isOutCanle = isOutCan;
		setCanceledOnTouchOutside(isOutCan);
	}
	
	public void setMessage(CharSequence message) {
		this.message = message;
	}
	
	/**
	 * Stores the text only and does not call super, so the window's own title is untouched; the
	 * text reaches tv_title in onResume.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}
	
	public void setLeftName(CharSequence name) {
		this.left_name = name;
		tv_left.setText(name);
	}
	
	public void setRightName(CharSequence name) {
		this.right_name = name;
		tv_right.setText(name);
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getWidth() {
		return width;
	}
	
	public CharSequence getMessage() {
		return message;
	}
	
	/**
	 * Clears the static reference when the dialog stops, so mInstance does not keep a stopped
	 * dialog.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		onDestory();
	}
	
	/**
	 * Static, so it clears the shared field regardless of which instance is stopping.
	 */
	public static void onDestory() {
		if (mInstance != null) {
			mInstance = null;
		}
	}

}
