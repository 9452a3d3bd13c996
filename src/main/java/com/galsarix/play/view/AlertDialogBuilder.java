/*
 * Fluent builder for a custom alert dialog. The setters record button texts, colours, listeners
 * and either a custom content view or a plain message, and each returns the builder for chaining.
 * show() creates a new Dialog from alertdialog_layout and fills it from those fields. It picks a
 * three-button, two-button or single-button layout according to which listeners are set. The last
 * shown dialog is kept in thisDialog so that isShowing and dismiss act on it.
 */
package com.galsarix.play.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrito.u.student.R;

public class AlertDialogBuilder {

    private String positiveBtnText;
    private View.OnClickListener positiveListener = null;

    private String negativeBtnText;
    /**
     * A value of 0, the default for every colour field, means the layout's own text colour is
     * kept. Because of that, the colour int 0 itself can never be applied.
     */
    private int negativeBtnTextColor = 0;
    private View.OnClickListener negativeListener = null;

    private String message;
    private View contentView = null;

    private String thirdBtnText;
    private int thirdBtnTextColor;
    private View.OnClickListener thirdListener = null;

    private Context mContext;
    private Dialog thisDialog = null;
    private boolean cancelable = true;

    private int positiveBtnTextColor;

    public AlertDialogBuilder(Context context) {
        super();
        this.mContext = context;
    }


    /**
     * Every call builds a fresh Dialog from the current builder state, so one builder can show the
     * same configuration more than once.
     */
    public Dialog show() {
        Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.setContentView(R.layout.alertdialog_layout);

        // A custom content view takes precedence over the message: it is inserted and the message
        // view is hidden. The message is used only when no view was set.
        if (contentView != null) {
            LinearLayout root = (LinearLayout) dialog.findViewById(R.id.root);
            // A view that already has a parent cannot be added again (addView throws
            // IllegalStateException). Detaching it first lets a second show() reuse the same view.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            // Index 0 places the custom view before every existing child of root, including the
            // hidden message.
            root.addView(contentView, 0);
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else if (message != null) {
            TextView messageText = (TextView) dialog.findViewById(R.id.message);
            messageText.setText(message);
        }

        // The three-button row needs all three listeners. Example: positive and third set without
        // negative skip both multi-button branches, so only the single positive button appears and
        // the third listener is ignored.
        if (thirdListener != null && positiveListener != null && negativeListener != null) {
            dialog.findViewById(R.id.threeBtnLayout).setVisibility(View.VISIBLE);
            Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn_thirdlayout);
            if (positiveBtnText != null) {
                positiveBtn.setText(positiveBtnText);
            }
            if (positiveBtnTextColor != 0) {
                positiveBtn.setTextColor(positiveBtnTextColor);
            }
            positiveBtn.setOnClickListener(positiveListener);
            Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn_thirdlayout);
            if (negativeBtnText != null) {
                negativeBtn.setText(negativeBtnText);
            }
            if (negativeBtnTextColor != 0) {
                negativeBtn.setTextColor(negativeBtnTextColor);
            }
            negativeBtn.setOnClickListener(negativeListener);
            Button thirdBtn = (Button) dialog.findViewById(R.id.thirdBtn_thirdlayout);
            if (thirdBtnText != null) {
                thirdBtn.setText(thirdBtnText);
            }
            if (thirdBtnTextColor != 0) {
                thirdBtn.setTextColor(thirdBtnTextColor);
            }
            thirdBtn.setOnClickListener(thirdListener);
        } else if (positiveListener != null && negativeListener != null) {
            dialog.findViewById(R.id.bothBtnLayout).setVisibility(View.VISIBLE);
            Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
            if (positiveBtnText != null) {
                positiveBtn.setText(positiveBtnText);
            }

            if (positiveBtnTextColor != 0) {
                positiveBtn.setTextColor(positiveBtnTextColor);
            }
            positiveBtn.setOnClickListener(positiveListener);

            Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
            if (negativeBtnText != null) {
                negativeBtn.setText(negativeBtnText);
            }
            if (negativeBtnTextColor != 0) {
                negativeBtn.setTextColor(negativeBtnTextColor);
            }
            negativeBtn.setOnClickListener(negativeListener);
        } else if (positiveListener != null) {
            Button positiveBtn = (Button) dialog.findViewById(R.id.sigleBtn);
            positiveBtn.setVisibility(View.VISIBLE);
            if (positiveBtnText != null) {
                positiveBtn.setText(positiveBtnText);
            }

            if (positiveBtnTextColor != 0) {
                positiveBtn.setTextColor(positiveBtnTextColor);
            }
            positiveBtn.setOnClickListener(positiveListener);
        } else {
            // When there is no positive listener, no button layout is revealed and the divider
            // above the buttons is hidden.
            dialog.findViewById(R.id.divider_line).setVisibility(View.GONE);
        }

        // Also controls whether the back key can close the dialog. It defaults to true.
        dialog.setCancelable(cancelable);

        // Replaces any earlier reference, so isShowing and dismiss only ever see the latest dialog
        // from this builder.
        thisDialog = dialog;
        dialog.show();

        return dialog;
    }

    public AlertDialogBuilder setPositiveBtnText(String positiveBtnText) {
        this.positiveBtnText = positiveBtnText;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public AlertDialogBuilder setNegativeBtnText(String negativeBtnText) {
        this.negativeBtnText = negativeBtnText;
        return this;
    }

    public AlertDialogBuilder setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public AlertDialogBuilder setThirdBtnText(String thirdBtnText) {
        this.thirdBtnText = thirdBtnText;
        return this;
    }

    public AlertDialogBuilder setThirdListener(View.OnClickListener thirdListener) {
        this.thirdListener = thirdListener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setPositiveBtnTextColor(int positiveBtnTextColor) {
        this.positiveBtnTextColor = positiveBtnTextColor;
        return this;
    }

    public AlertDialogBuilder setNegativeBtnTextColor(int negativeBtnTextColor) {
        this.negativeBtnTextColor = negativeBtnTextColor;
        return this;
    }

    public AlertDialogBuilder setThirdBtnTextColor(int thirdBtnTextColor) {
        this.thirdBtnTextColor = thirdBtnTextColor;
        return this;
    }

    public AlertDialogBuilder setContentView(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null root returns the layout's top view unattached. show() then adds it
        // to the dialog's root.
        this.contentView = inflater.inflate(layoutId, null);
        return this;
    }

    public AlertDialogBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Despite its name, this overload sets the text message and leaves contentView untouched.
     */
    public AlertDialogBuilder setContentView(String message) {
        this.message = message;
        return this;
    }

    public final View findViewById(int id) {
        // Searches only the custom content view, not the dialog's own layout. It returns null when
        // no view is set or the id is negative.
        return null == contentView || id < 0 ? null : contentView.findViewById(id);
    }

    public boolean isShowing() {
        return thisDialog != null && thisDialog.isShowing();
    }

    public void dismiss() {
        // Safe to call repeatedly. It does nothing before show() or once the dialog is already
        // closed.
        if (thisDialog != null && thisDialog.isShowing())
            thisDialog.dismiss();
    }
}
