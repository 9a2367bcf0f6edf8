/*
 * Holds one question's details together with a list of rate entries in a single bean, with a
 * getter and setter for each field and no logic. Counts are Strings, and the is_fav and is_like
 * flags are ints. Its RateListsBean matches the entry type of QueDetailsRateLstBean field for
 * field. It is still a separate class, and its reply_lists declares no element type.
 */
package com.zalrerio.cynodex.community.bean;

import com.net.BaseBean;

import java.io.Serializable;
import java.util.List;

public class QueDetailsBean extends BaseBean {

    /**
     * Every String field, url included, stays null until it is set, and each setter stores its
     * value as given.
     */
    private String url;
    private String id;
    private String user_id;
    private String doubt;
    private String create_time;
    private String topic_hits;
    private String topic_fav;
    private String topic_like;
    /**
     * The rate count is a String and is not tied to rate_lists.size(): with "25" stored and 10
     * entries in rate_lists, both values stand as given and neither updates the other.
     */
    private String topic_rate_count;
    private String mid_avatar;
    private String industry_name;
    private String user_name;
    /**
     * Both flags are ints that default to 0 when never set.
     */
    private int is_fav;//是否收藏
    private int is_like;//是否点赞
    /**
     * The entries held here are of type QueDetailsBean.RateListsBean, while a page loaded into
     * QueDetailsRateLstBean holds that class's own RateListsBean type, so merging the two lists
     * needs a field-by-field copy.
     */
    private List<RateListsBean> rate_lists;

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

    public String getDoubt() {
        return doubt;
    }

    public void setDoubt(String doubt) {
        this.doubt = doubt;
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

    public String getTopic_like() {
        return topic_like;
    }

    public void setTopic_like(String topic_like) {
        this.topic_like = topic_like;
    }

    public String getTopic_rate_count() {
        return topic_rate_count;
    }

    public void setTopic_rate_count(String topic_rate_count) {
        this.topic_rate_count = topic_rate_count;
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

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list reference, not a copy, or null if never set, so changes made through
     * it show up in this bean.
     */
    public List<RateListsBean> getRate_lists() {
        return rate_lists;
    }

    public void setRate_lists(List<RateListsBean> rate_lists) {
        this.rate_lists = rate_lists;
    }

    /**
     * Being static and Serializable, an entry can exist without a QueDetailsBean and be written on
     * its own with Java serialization.
     */
    public static class RateListsBean implements Serializable{

        private String rate_id;
        /**
         * rate_points_count and rate_rate_count are Strings, so arithmetic needs parsing:
         * Integer.parseInt("3") + 1 gives 4, which is stored back as "4".
         */
        private String rate_points_count;
        private String rate_rate_count;
        private String rate_content;
        private String create_time;
        private String user_head_thumb;
        private String user_nick_name;
        private String user_id;
        /**
         * is_author and is_fav default to 0, and the setters accept any int.
         */
        private int is_author;
        private int is_fav;
        /**
         * Unlike the reply list in QueDetailsRateLstBean, the elements here have no declared type,
         * so readers must cast each item; for this entry to be written with Java serialization,
         * every element must itself be serializable.
         */
        private List<?> reply_lists;

        public String getRate_id() {
            return rate_id;
        }

        public void setRate_id(String rate_id) {
            this.rate_id = rate_id;
        }

        public String getRate_points_count() {
            return rate_points_count;
        }

        public void setRate_points_count(String rate_points_count) {
            this.rate_points_count = rate_points_count;
        }

        public String getRate_rate_count() {
            return rate_rate_count;
        }

        public void setRate_rate_count(String rate_rate_count) {
            this.rate_rate_count = rate_rate_count;
        }

        public String getRate_content() {
            return rate_content;
        }

        public void setRate_content(String rate_content) {
            this.rate_content = rate_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_head_thumb() {
            return user_head_thumb;
        }

        public void setUser_head_thumb(String user_head_thumb) {
            this.user_head_thumb = user_head_thumb;
        }

        public String getUser_nick_name() {
            return user_nick_name;
        }

        public void setUser_nick_name(String user_nick_name) {
            this.user_nick_name = user_nick_name;
        }

        public int getIs_author() {
            return is_author;
        }

        public void setIs_author(int is_author) {
            this.is_author = is_author;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }

        public List<?> getReply_lists() {
            return reply_lists;
        }

        /**
         * Accepts a list of any element type, so the compiler does not check what the items are.
         */
        public void setReply_lists(List<?> reply_lists) {
            this.reply_lists = reply_lists;
        }
    }
}
