/*
 * Holds one news item as plain strings; it is Serializable so a whole item can travel in an
 * Intent, as BeritaDetailActivity reads it from the extra "Berita".
 */
package com.cyrezo.indipreneur.Model;

import java.io.Serializable;

public class BeritaUKM implements Serializable {
    /**
     * Written through setNewsId only; no getter exists, so nothing reads it back through this
     * class.
     */
    private String newsId;
    private String newsTitle;
    private String newsContent;
    private String newsImage;
    private String author;
    /**
     * Shown as-is by the detail screen, so it carries whatever text was set; no date parsing
     * happens here.
     */
    private String createTime;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
