/*
 * Builds and shows a themed Android dialog from values collected by chained setters, each of which
 * returns the builder. show() inflates one layout and reveals at most one content block and at
 * most one button row, chosen by which fields are set. It then keeps the dialog so that
 * isShowing() and dismiss() can act on it later. The two input fields can only be reached through
 * their getters after show() has revealed the matching block.
 */
package com.galsarix.project.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsarix.project.Utils.MaxNumTextWatcher;
import com.valrito.u.student.R;

public class AlertDialogBuilder {
    /**
     * Context used both to create the dialog and to load the default title drawable.
     */
    private Context mContext;

    private String title;
    private Drawable titleBackGround;

    /**
     * Only one of the three contents is shown: content1 wins over content2, which wins over
     * content3.
     */
    private CharSequence content1;
    private String content2;
    private String content3;

    /**
     * Zero means unset, so show() keeps the layout's own color and size while these are 0.
     */
    private int contentTextColor1;
    private float contentTextSize1;

    private String positiveBtnText;
    private View.OnClickListener positiveListener = null;
    private int positiveBtnBackGround;
    private int positiveBtnTextColor;

    private String negativeBtnText;
    private int negativeBtnTextColor = 0;
    private View.OnClickListener negativeListener = null;
    private int negativeBtnBackGround;

    /**
     * Filled only by show(): et_public when content3 is shown, et_private when content2 is shown;
     * both stay null otherwise.
     */
    private EditText et_public;
    private EditText et_private;

    /**
     * Last dialog made by show(); each show() replaces it, so dismiss() only reaches the newest
     * one.
     */
    private Dialog thisDialog = null;

    private boolean cancelable = true;

    public AlertDialogBuilder(Context context) {
        mContext = context;
    }

    public Dialog show() {
        // A new Dialog is built on every call, so calling show() twice puts up two dialogs.
        Dialog dialog = new Dialog(mContext, R.style.ProjectDialogTheme);
        dialog.setContentView(R.layout.dialog_layout);

        if (title != null) {
            TextView tv = (TextView) dialog.findViewById(R.id.tip_title);
            tv.setText(title);
            // setBackground exists from API 16, so on older devices the title keeps its layout
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (titleBackGround == null) {
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.tip_title_right_bg));
                } else {
                    tv.setBackground(titleBackGround);
                }
            }
        }


        // Else-if chain: with content1 and content3 both set, only content1's view becomes visible
        // and et_public stays null.
        if (content1 != null) {
            TextView tv = (TextView) dialog.findViewById(R.id.tip_content_one);
            tv.setVisibility(View.VISIBLE);
            tv.setText(content1);
            if (contentTextColor1 != 0) tv.setTextColor(contentTextColor1);
            if (contentTextSize1 != 0) tv.setTextSize(contentTextSize1);
        } else if (content2 != null) {
            ((LinearLayout) dialog.findViewById(R.id.tip_content_two)).setVisibility(View.VISIBLE);

            TextView tv = (TextView) dialog.findViewById(R.id.private_tip_content);
            tv.setText(content2);

            EditText et = (EditText) dialog.findViewById(R.id.private_tip_edit);
            // Stored so the caller can read the typed text through getEt_private().
            setEt_private(et);
        } else if (content3 != null) {
            ((LinearLayout) dialog.findViewById(R.id.tip_content_three)).setVisibility(View.VISIBLE);

            TextView tv = (TextView) dialog.findViewById(R.id.public_tip_content);
            tv.setText(content3);

            EditText et = (EditText) dialog.findViewById(R.id.public_tip_edit);
            setEt_public(et);

            et.addTextChangedListener(new MaxNumTextWatcher(100, et, null));
        }

        // Both listeners set picks the two-button row and only a positive listener picks the
        // single-button row. With no positive listener no button row is revealed, even if a
        // negative listener is set.
        if ((positiveListener != null) && (negativeListener != null)) {

            View btnTwoLayout = dialog.findViewById(R.id.tip_bottom_two);
            btnTwoLayout.setVisibility(View.VISIBLE);

            TextView positiveBtn = (TextView) dialog.findViewById(R.id.tip_ok);
            // Null text or a 0 color keeps the layout's defaults for the button.
            if (positiveBtnText != null) positiveBtn.setText(positiveBtnText);
            if (positiveBtnTextColor != 0) positiveBtn.setTextColor(positiveBtnTextColor);
            positiveBtn.setOnClickListener(positiveListener);

            TextView cancelBtn = (TextView) dialog.findViewById(R.id.tip_cancel);
            if (negativeBtnText != null) cancelBtn.setText(negativeBtnText);
            if (negativeBtnTextColor != 0) cancelBtn.setTextColor(negativeBtnTextColor);
            cancelBtn.setOnClickListener(negativeListener);

        } else if (positiveListener != null) {
            dialog.findViewById(R.id.tip_bottom_one).setVisibility(View.VISIBLE);
            TextView iknowBtn = (TextView) dialog.findViewById(R.id.tv_iknow);

            if (positiveBtnText != null) iknowBtn.setText(positiveBtnText);
            if (positiveBtnTextColor != 0) iknowBtn.setTextColor(positiveBtnTextColor);
            iknowBtn.setOnClickListener(positiveListener);
        }

        // cancelable defaults to true, so the dialog can be cancelled unless setCancelable(false)
        // was called first.
        dialog.setCancelable(cancelable);
        // Recorded before the dialog is shown so that isShowing() and dismiss() see this dialog.
        thisDialog = dialog;
        dialog.show();
        return dialog;
    }

    /**
     * Setters only record values; nothing changes on screen until show() reads them, so they must
     * be called before it.
     */
    public AlertDialogBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitleBackGround(Drawable drawable) {
        this.titleBackGround = drawable;
        return this;
    }

    public AlertDialogBuilder setOneContent(CharSequence content) {
        this.content1 = content;
        return this;
    }

    public AlertDialogBuilder setOneContentTextColor(int color) {
        this.contentTextColor1 = color;
        return this;
    }

    public AlertDialogBuilder setOnecontentTextSize(float size) {
        this.contentTextSize1 = size;
        return this;
    }

    public AlertDialogBuilder setTwoContent(String content) {
        this.content2 = content;
        return this;
    }

    public AlertDialogBuilder setThreeContent(String content) {
        this.content3 = content;
        return this;
    }


    public AlertDialogBuilder setPositiveBtnText(String text) {
        this.positiveBtnText = text;
        return this;
    }

    public AlertDialogBuilder setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeBtnText(String text) {
        this.negativeBtnText = text;
        return this;
    }

    public AlertDialogBuilder setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean flag) {
        cancelable = flag;
        return this;
    }

    public AlertDialogBuilder setPositiveBtnTextColor(int color) {
        this.positiveBtnTextColor = color;
        return this;
    }

    public AlertDialogBuilder setNegativeBtnTextColor(int color) {
        this.negativeBtnTextColor = color;
        return this;
    }

    public AlertDialogBuilder setPositiveBtnBackGround(int img) {
        this.positiveBtnBackGround = img;
        return this;
    }

    public AlertDialogBuilder setNegativeBtnBackGround(int img) {
        this.negativeBtnBackGround = img;
        return this;
    }

    public boolean isShowing() {
        // False before the first show(), when no dialog exists yet.
        return (thisDialog != null) && thisDialog.isShowing();
    }

    public void dismiss() {
        // Guarded so that a call before show(), or after the dialog has closed, does nothing.
        if (thisDialog != null && thisDialog.isShowing()) {
            thisDialog.dismiss();
        }
    }

    /**
     * Null unless show() revealed the third content block.
     */
    public EditText getEt_public() {
        return et_public;
    }

    public void setEt_public(EditText et_public) {
        this.et_public = et_public;
    }

    public EditText getEt_private() {
        return et_private;
    }

    public void setEt_private(EditText et_private) {
        this.et_private = et_private;
    }
}
