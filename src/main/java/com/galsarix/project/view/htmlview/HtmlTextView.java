package com.galsarix.project.view.htmlview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows an HTML string.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the HTML; images are not loaded here, whatever useLocalDrawables says. */
    public void setHtmlFromString(String html, boolean useLocalDrawables) {
        // null shows as empty text; no image getter is passed, so <img> shows no loaded picture,
        // and UIUtil.replaceHtmlTag can drop those tags first.
        setText(html == null ? "" : Html.fromHtml(html));
    }
}
