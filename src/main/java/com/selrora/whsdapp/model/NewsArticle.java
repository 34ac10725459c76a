/*
 * Maps a news article to the NewsArticle table and to its JSON fields. The body, picture and video
 * fields have setters so they can be filled on a header loaded earlier, and viewed tracks reading.
 * Equality uses newsId alone, so a header-only copy and a full copy of the same article are equal.
 * getVideoPreviewUrl turns the stored video address into a thumbnail address through Utils.
 */
package com.selrora.whsdapp.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selrora.whsdapp.Utils;

/**
 * A news article, keyed by newsId. The list call brings the header; the body (Base64 HTML), the
 * pictures (space-separated addresses) and the video come with the article call.
 */
@DatabaseTable(tableName = "NewsArticle")
public class NewsArticle extends AbstractModel {

    public static final String BUNDLE_KEY = "news_article";

    /**
     * Primary key and the only field equals and hashCode use.
     */
    @DatabaseField(id = true)
    @JsonProperty("news_id")
    private String newsId;

    @DatabaseField
    @JsonProperty("title")
    private String title;

    /**
     * Kept as the server's string, not parsed.
     */
    @DatabaseField
    @JsonProperty("date")
    private String date;

    /**
     * Kept as received; this class does not decode it.
     */
    @DatabaseField
    @JsonProperty("body")
    private String body;

    /**
     * Several addresses in one string; splitting them is left to the caller.
     */
    @DatabaseField
    @JsonProperty("pict_url")
    private String pictUrl;

    @DatabaseField
    @JsonProperty("video_url")
    private String videoUrl;

    @DatabaseField
    @JsonProperty("viewed")
    private int viewed;

    public NewsArticle() {
        // needed by ORMLite and Jackson
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPictUrl() {
        return pictUrl;
    }

    public void setPictUrl(String pictUrl) {
        this.pictUrl = pictUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The preview picture of a YouTube video (the id is the last part of its address), or null
     * without a video.
     */
    public String getVideoPreviewUrl() {
        // Null and empty both mean no video.
        if (videoUrl == null || videoUrl.isEmpty()) {
            return null;
        }
        return Utils.getYoutubeVideoPreviewById(videoUrl.substring(videoUrl.lastIndexOf('/') + 1)
                .replaceFirst("^watch\\?v=", ""));
    }

    public int getViewed() {
        return viewed;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewsArticle that = (NewsArticle) o;
        // Null ids on both sides count as equal.
        return newsId != null ? newsId.equals(that.newsId) : that.newsId == null;
    }

    @Override
    public int hashCode() {
        return newsId != null ? newsId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Body and addresses are left out, so log lines stay short.
        return "NewsArticle{" +
                "newsId='" + newsId + '\'' +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", viewed=" + viewed +
                '}';
    }

    @Override
    protected String getBundleKey() {
        return BUNDLE_KEY;
    }
}
