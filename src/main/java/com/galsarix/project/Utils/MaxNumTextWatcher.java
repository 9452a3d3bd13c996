/*
 * Limits an EditText's length and shows the count as "n/max" in an optional TextView. Only
 * afterTextChanged does anything: once the text reaches maxNum it cuts the character before the
 * cursor, writes the text back and restores the cursor, then updates the label.
 */
package com.galsarix.project.Utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制输入框字数的监听
 */

public class MaxNumTextWatcher implements TextWatcher {
    private int maxNum;
    private EditText et;
    private TextView tv;
    private int selectionStart;
    private int selectionEnd;

    // maxNum为允许的最大长度
    public MaxNumTextWatcher(int maxNum, EditText et, TextView tv) {
        this.maxNum = maxNum;
        this.et = et;
        this.tv = tv;
    }

    // 输入框输入前
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    // 输入框输入中
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    // 输入框输入后
    public void afterTextChanged(Editable s) {
        // Counted after trimming and before any removal, so leading and trailing spaces are left
        // out of the label.
        int sum = et.getText().toString().trim().length();

        selectionStart = et.getSelectionStart();
        selectionEnd = et.getSelectionEnd();
        if (et.getText().toString().length() >= maxNum) {
            // 去除光标前刚输入的字符
            s.replace(selectionStart - 1, selectionEnd,"");
            int tempEditTextEditNum = selectionEnd;
            et.setText(s);
            et.setSelection(tempEditTextEditNum);
        }
        // Clamped to 0..maxNum so the label never passes the limit; for example, 7 pasted
        // characters with maxNum 5 read 5/5.
        sum = sum <=0 ?0:sum;
        sum = sum>=maxNum?maxNum:sum;
        if (tv!=null)
        tv.setText(sum + "/" + maxNum);
    }
}
