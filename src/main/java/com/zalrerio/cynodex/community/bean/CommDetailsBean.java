/*
 * Holds the details of one community topic as plain fields, each with a getter and setter and no
 * logic between them. Counts such as hits, favourites, likes and rates are kept as String, while
 * the is_like and is_fav flags are int. A caller that changes a count must therefore parse the
 * value and store it back.
 */
package com.zalrerio.cynodex.community.bean;

import com.net.BaseBean;

import java.util.List;

public class CommDetailsBean extends BaseBean{
    /**
     * url and every other String field stays null until it is set, and nothing here trims, checks
     * or defaults it.
     */
    private String url;

    private String id;
    private String user_id;
    private String topic_content;
    private String create_time;
    private String topic_hits;
    private String topic_fav;
    private String topic_like;//点赞数
    /**
     * As an int this defaults to 0 when never set, and the setter stores any int as given.
     */
    private int is_like;//是否点赞过

    private String topic_rate_count;
    private String is_location;
    private String mid_avatar;
    private String industry_name;
    private String user_name;
    private int is_fav;//是否已收藏
    private String topic_title;
    /**
     * topic_url declares no element type, so the caller must cast each item it reads, unlike
     * topic_pics whose elements are String.
     */
    private List<?> topic_url;
    private List<String> topic_pics;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTopic_hits() {
        return topic_hits;
    }

    public void setTopic_hits(String topic_hits) {
        this.topic_hits = topic_hits;
    }

    public String getTopic_fav() {
        return topic_fav;
    }

    public void setTopic_fav(String topic_fav) {
        this.topic_fav = topic_fav;
    }

    public String getTopic_rate_count() {
        return topic_rate_count;
    }

    public void setTopic_rate_count(String topic_rate_count) {
        this.topic_rate_count = topic_rate_count;
    }

    public String getIs_location() {
        return is_location;
    }

    public void setIs_location(String is_location) {
        this.is_location = is_location;
    }

    public String getMid_avatar() {
        return mid_avatar;
    }

    public void setMid_avatar(String mid_avatar) {
        this.mid_avatar = mid_avatar;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * bean; it is null if never set.
     */
    public List<String> getTopic_pics() {
        return topic_pics;
    }

    public void setTopic_pics(List<String> topic_pics) {
        this.topic_pics = topic_pics;
    }

    public List<?> getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(List<?> topic_url) {
        this.topic_url = topic_url;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getTopic_like() {
        return topic_like;
    }

    /**
     * To raise the like count, parse it first: with "12" stored, Integer.parseInt gives 12, plus
     * one is 13, then pass "13" here; a non-numeric value makes parseInt throw
     * NumberFormatException.
     */
    public void setTopic_like(String topic_like) {
        this.topic_like = topic_like;
    }
}
