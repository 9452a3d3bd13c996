/*
 * Reads the ArticleModel from the launching intent and fills three text views: the title, the
 * author joined to the formatted creation date by two spaces, and the content parsed from HTML
 * into styled text.
 */
package com.galsarix.article;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.galsarix.Utils.TimeUtils;
import com.valrito.u.student.R;

/**
 * Shows the article handed in the "article" extra: title, author and date, and its HTML content.
 */
public class ArticleDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Needs the intent to carry an ArticleModel under "article", because the next lines
        // dereference it without a check.
        ArticleModel article = (ArticleModel) getIntent().getSerializableExtra("article");
        ((TextView) findViewById(R.id.article_title)).setText(article.getTitle());
        ((TextView) findViewById(R.id.article_author)).setText(article.getAuthor() + "  " + TimeUtils.timeToYearMouthDay(article.getCreatedAt()));
        ((TextView) findViewById(R.id.article_content)).setText(Html.fromHtml(article.getContent() == null ? "" : article.getContent()));
    }
}
