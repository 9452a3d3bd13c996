/*
 * A dialog in dialogStyle that shows the discussion-rules layout and dismisses itself when its
 * rules_close view is clicked; the layout must contain that id, or setting the listener throws.
 */
package com.valrito.u.student.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valrito.u.student.R;

/** The rules of a scored discussion, closed by its button. */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_discussion_rules);
		findViewById(R.id.rules_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
