/*
 * Shows a loading dialog in the dialogStyle theme and rewrites its text view once a second while
 * it is showing. show sets flag and queues the first delayed message. Each handled message updates
 * the text, advances the counter and queues the next one while flag is true, and dismiss clears
 * flag to end the loop.
 */
package com.valrito.u.student.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.valrito.u.student.R;

public class Mdialog extends  Dialog{
	private TextView proTv;
	private Boolean flag;
	private int i=0;
    private String text="正在加载中";
	public Mdialog(Context context) {
		super(context, R.style.dialogStyle);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog);
		proTv=(TextView) this.findViewById(R.id.pro_tv);
	}
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * dialog, so that thread must have one.
	 */
	public Handler myHandle = new Handler() {
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(i%3==0){
				proTv.setText(text+"...");
			}
			else if(i%3==1){
				proTv.setText(text+"...");
			}else if(i%3==2){
				proTv.setText(text+"...");
			}
			i++;
			// A message already queued when dismiss runs is still handled once, and the loop stops
			// here because flag is then false.
			if (flag)
				flash();
		}
	};
	public void flash(){
		// handleMessage ignores the message code 0; only the 1000 ms delay matters.
		myHandle.sendEmptyMessageDelayed(0, 1000);
	}
	
	@Override
	public void show() {
		super.show();
		flag=true;
		flash();
	
	}
	@Override
	public void dismiss() {
		super.dismiss();
		flag=false;
	}
	
}
