/*
 * Carries one meeting from an API response and turns it into a Realm Article for storage.
 * toArticle copies every field except body into a new Article that no Realm holds yet, and
 * Article.toArcData copies them back. So a round trip keeps everything but the body, which comes
 * back null.
 */
package zph.mobi.zphapp.entity;

import java.util.Date;

import zph.mobi.zphapp.model.Article;

/**
 * One meeting as the API sends it; the field names are the JSON names.
 */
public class ArcData {
    /**
     * Becomes Article's primary key in toArticle, so two ArcData with the same id map to one
     * stored row.
     */
    private long id;
    private String enId;
    private String title;
    private String schoolName;
    private String schoolLogo;
    private String address;
    private String time;
    private Date pubtime;
    private String body;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEnId() {
        return enId;
    }

    public void setEnId(String enId) {
        this.enId = enId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Date getPubtime() {
        return pubtime;
    }

    public void setPubtime(Date pubtime) {
        this.pubtime = pubtime;
    }

    /**
     * There is no setter, so on an ArcData built with new and the setters, such as the one
     * Article.toArcData returns, body stays null.
     */
    public String getBody() {
        return body;
    }

    /**
     * The new Article belongs to no Realm until it is copied into one. pubtime is passed by
     * reference, so both objects share the same Date.
     */
    public Article toArticle() {
        Article article = new Article();
        article.setId(id);
        article.setEnId(enId);
        article.setTitle(title);
        article.setSchoolName(schoolName);
        article.setSchoolLogo(schoolLogo);
        article.setAddress(address);
        article.setTime(time);
        article.setPubtime(pubtime);
        return article;
    }
}
