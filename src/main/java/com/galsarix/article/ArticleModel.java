/*
 * Carries one article's fields between screens. Implementing Serializable lets an instance travel
 * as an Intent extra, which ArticleDetailActivity reads back with getSerializableExtra.
 */
package com.galsarix.article;

import java.io.Serializable;

/**
 * One article as the server gives it, handed to ArticleDetailActivity.
 */
public class ArticleModel implements Serializable {
    private String articleId;
    private String title;
    private String desc;
    private String author;
    /**
     * Passed unchanged to TimeUtils.timeToYearMouthDay to make the date shown beside the author.
     */
    private long createdAt;
    /**
     * May be null; ArticleDetailActivity then renders an empty string instead of HTML.
     */
    private String content;
    private String cover;
    private String userId;
    private int voteCount;
    private int hasVote;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setHasVote(int hasVote) {
        this.hasVote = hasVote;
    }
}
