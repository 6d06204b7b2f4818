/*
 * One list entry for news, video, image sets or ads. A JSON parser fills it by field name, and the
 * second constructor builds one directly from an ad reply. Because it is Serializable it can go
 * into an Intent or Bundle extra. That only works if every stored List object is itself
 * serializable, as ArrayList is.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻/视频/图集/广告条目；isCheck、read 为本地状态
 */
public class TitleBean implements Serializable {

    /**
     * Values that look numeric, such as click, comment, duration and addtime, stay strings exactly
     * as received. Formatting or arithmetic on them needs parsing first and must cope with null or
     * non-numeric text.
     */
    private String news_id;
    private String title;
    private String i_show;
    private String i_type;
    private String alias;
    private String author;
    private String click;
    private String comment;
    private String addtime;
    private String tuijian;
    private String duration;
    private String videosrc;
    private String content;
    private String source;
    private String fromid;
    private String mediaId;
    private String userid;
    private String news_des;
    private String ldp;
    private String apid;
    private String url;
    private String adtitle;
    private String adimg;
    private String adurl;
    private String action;
    /**
     * The list fields stay null when their keys are absent. The ad constructor stores the caller's
     * lists by reference, so later changes to those lists show through the getters.
     * MediaHomePageActivity checks headimg for null and empty before it takes element 0 as an
     * avatar.
     */
    private List<String> imgsrc;
    private List<String> imgtext;
    private List<String> headimg;
    private List<String> sourceurl;
    private List<String> iurl;
    private List<String> curl;
    /**
     * read is false after either constructor and changes only through setRead.
     */
    private boolean read;

    /** 列表编辑时的选中状态，不是接口字段 */
    public boolean isCheck;

    /**
     * Leaves every reference null and both booleans false, which is the starting state for entries
     * a parser creates.
     */
    public TitleBean() {
    }

    /**
     * 由广告应答组成的条目
     */
    public TitleBean(String title, String ldp, String apid, String i_show, String i_type, String action,
                     List<String> sourceurl, List<String> iurl, List<String> curl) {
        // Only these nine fields are set. news_id, url, content and the rest stay null, so code
        // that shows an ad entry cannot rely on them.
        this.title = title;
        this.ldp = ldp;
        this.apid = apid;
        this.i_show = i_show;
        this.i_type = i_type;
        this.action = action;
        this.sourceurl = sourceurl;
        this.iurl = iurl;
        this.curl = curl;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getI_show() {
        return i_show;
    }

    public void setI_show(String i_show) {
        this.i_show = i_show;
    }

    public String getI_type() {
        return i_type;
    }

    public void setI_type(String i_type) {
        this.i_type = i_type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getTuijian() {
        return tuijian;
    }

    public void setTuijian(String tuijian) {
        this.tuijian = tuijian;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideosrc() {
        return videosrc;
    }

    public void setVideosrc(String videosrc) {
        this.videosrc = videosrc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNews_des() {
        return news_des;
    }

    public void setNews_des(String news_des) {
        this.news_des = news_des;
    }

    public String getLdp() {
        return ldp;
    }

    public void setLdp(String ldp) {
        this.ldp = ldp;
    }

    public String getApid() {
        return apid;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdtitle() {
        return adtitle;
    }

    public void setAdtitle(String adtitle) {
        this.adtitle = adtitle;
    }

    public String getAdimg() {
        return adimg;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this entry.
     */
    public List<String> getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(List<String> imgsrc) {
        this.imgsrc = imgsrc;
    }

    public List<String> getImgtext() {
        return imgtext;
    }

    public void setImgtext(List<String> imgtext) {
        this.imgtext = imgtext;
    }

    public List<String> getHeadimg() {
        return headimg;
    }

    public void setHeadimg(List<String> headimg) {
        this.headimg = headimg;
    }

    public List<String> getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(List<String> sourceurl) {
        this.sourceurl = sourceurl;
    }

    public List<String> getIurl() {
        return iurl;
    }

    public void setIurl(List<String> iurl) {
        this.iurl = iurl;
    }

    public List<String> getCurl() {
        return curl;
    }

    public void setCurl(List<String> curl) {
        this.curl = curl;
    }

    /**
     * Stays false until setRead(true) is called, because nothing in this class sets it.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
