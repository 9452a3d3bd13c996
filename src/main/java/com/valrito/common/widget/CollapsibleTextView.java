package com.valrito.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text shown in its first lines; a tap shows it whole, another folds it again.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;
    private boolean collapsed = true;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener; setting another one removes the folding.
        setOnClickListener(this);
    }

    public void setDesc(CharSequence desc, BufferType type) {
        setText(desc, type);
        // New text always starts folded to three lines.
        collapsed = true;
        setMaxLines(COLLAPSED_LINES);
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
