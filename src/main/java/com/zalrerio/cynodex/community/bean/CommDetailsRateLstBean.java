/*
 * Holds one page of rate entries for a community topic, in three nested levels. The outer bean
 * carries the total rate count and the paging numbers, each RateListsBean carries one entry, and
 * each entry holds its own list of ReplyListsBean replies. Each level only stores what its setters
 * receive, with no checks or conversion. The nested types are static and Serializable, so they can
 * be built and written without an outer instance.
 */
package com.zalrerio.cynodex.community.bean;

import com.net.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CommDetailsRateLstBean extends BaseBean{

    private String topic_rate_count;
    /**
     * page and max_page default to 0 until set, and the bean does not relate them; a caller
     * compares them itself, so page 2 with max_page 3 gives 2 < 3 and one more page, while page 3
     * gives none.
     */
    private int page;
    private int max_page;
    private List<RateListsBean> rate_lists;

    public String getTopic_rate_count() {
        return topic_rate_count;
    }

    public void setTopic_rate_count(String topic_rate_count) {
        this.topic_rate_count = topic_rate_count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    /**
     * Returns the list reference held, or null if none was set, so a caller that appends a further
     * page into it changes this bean too.
     */
    public List<RateListsBean> getRate_lists() {
        return rate_lists;
    }

    public void setRate_lists(List<RateListsBean> rate_lists) {
        this.rate_lists = rate_lists;
    }

    /**
     * Writing an entry with Java serialization also writes its reply_lists list and every
     * ReplyListsBean in it.
     */
    public static class RateListsBean implements Serializable {

        private String rate_id;
        /**
         * goods_point sits where the question rate entry has rate_points_count, so code shared
         * between the two entry types cannot use one getter for both.
         */
        private String goods_point;
        private String rate_rate_count;
        private String rate_content;
        private String create_time;
        private String user_id;
        private String user_head_thumb;
        private String user_nick_name;
        /**
         * is_author and is_fav are ints that default to 0, and any int is accepted as given.
         */
        private int is_author;
        private int is_fav;
        /**
         * Each entry owns its own reply list, which stays null until setReply_lists is called, so
         * callers that iterate it must check for null first.
         */
        private List<ReplyListsBean> reply_lists;

        public String getRate_id() {
            return rate_id;
        }

        public void setRate_id(String rate_id) {
            this.rate_id = rate_id;
        }

        public String getGoods_point() {
            return goods_point;
        }

        public void setGoods_point(String goods_point) {
            this.goods_point = goods_point;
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

        public List<ReplyListsBean> getReply_lists() {
            return reply_lists;
        }

        public void setReply_lists(List<ReplyListsBean> reply_lists) {
            this.reply_lists = reply_lists;
        }

        /**
         * It has the same fields as the reply type nested in QueDetailsRateLstBean but is a
         * distinct class, so one kind cannot go into a list of the other without copying field by
         * field.
         */
        public static class ReplyListsBean implements Serializable {

            private String user_id;
            private String user_nick_name;
            private int is_author;
            private String reply_content;
            /**
             * The three reply_to_user fields form a second set parallel to user_id, user_nick_name
             * and is_author; each is set on its own, so nothing keeps the two sets consistent.
             */
            private String reply_to_user_id;
            private int reply_to_user_is_author;
            private String reply_to_user_nick_name;

            public String getReply_content() {
                return reply_content;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public String getReply_to_user_id() {
                return reply_to_user_id;
            }

            public void setReply_to_user_id(String reply_to_user_id) {
                this.reply_to_user_id = reply_to_user_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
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

            public int getReply_to_user_is_author() {
                return reply_to_user_is_author;
            }

            public void setReply_to_user_is_author(int reply_to_user_is_author) {
                this.reply_to_user_is_author = reply_to_user_is_author;
            }

            public String getReply_to_user_nick_name() {
                return reply_to_user_nick_name;
            }

            public void setReply_to_user_nick_name(String reply_to_user_nick_name) {
                this.reply_to_user_nick_name = reply_to_user_nick_name;
            }

        }
    }
}
