package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng's feedback SDK (no such library is served here): the feedback screen is a
 * dialog with a text box, and what the user sends is kept in this process instead of being uploaded.
 */
public class FeedbackAgent {

    /** The feedback sent so far, oldest first. */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        final EditText text = new EditText(context);
        new AlertDialog.Builder(context).setTitle("Feedback").setView(text)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sent.add(text.getText().toString());
                    }
                }).setNegativeButton("Cancel", null).show();
    }
}
