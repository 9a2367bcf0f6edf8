/*
 * Maps one page of comments into plain objects: the outer bean holds total_pages and the comment
 * list, each ListBean holds one comment with its author, text, time, like flag and count, and each
 * ReplyListsBean holds one reply nested under that comment. Only getters exist, so once filled
 * these objects are read, not changed. A field that is never assigned keeps Java's default: null
 * for strings and lists, and 0 for ints.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * A page of a company's comments (data of Xdb company comments): each with its replies.
 */
public class CompanyCommentsBean extends BaseBean {
    private int total_pages;
    private List<ListBean> list;

    public int getTotal_pages() {
        return total_pages;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this bean. It returns null if the field was never set.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String user_id;
        private String user_name;
        private String mid_avatar;
        private String rate_content;
        private String create_time;
        /**
         * is_fav is an int but point_count below is a string, so a count has to be parsed before
         * any arithmetic.
         */
        private int is_fav;
        private String point_count;
        private List<ReplyListsBean> reply_lists;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMid_avatar() {
            return mid_avatar;
        }

        public String getRate_content() {
            return rate_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public String getPoint_count() {
            return point_count;
        }

        /**
         * Returns null rather than an empty list when the field was never set, so code that loops
         * over the replies must check for null first.
         */
        public List<ReplyListsBean> getReply_lists() {
            return reply_lists;
        }

        public static class ReplyListsBean {
            private String user_id;
            private String user_name;
            private String reply_to_user_name;
            private String reply_content;
            private String create_time;

            public String getUser_id() {
                return user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getReply_to_user_name() {
                return reply_to_user_name;
            }

            public String getReply_content() {
                return reply_content;
            }

            public String getCreate_time() {
                return create_time;
            }

        }
    }
}
