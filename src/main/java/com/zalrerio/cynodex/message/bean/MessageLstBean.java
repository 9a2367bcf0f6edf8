/*
 * Models a message-centre page. The outer bean pairs the max page number with an UnreadNumBean of
 * counters and a list of ListBean messages. Each ListBean may nest a FullTextBean for structured
 * notice text. ListBean and FullTextBean are Serializable so a whole message can travel inside an
 * Intent. Values are only read here; nothing sets them in these classes.
 */
package com.zalrerio.cynodex.message.bean;

import com.net.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the message centre (data of User/Message/index): the messages of one category and
 * the unread counts of all three.
 */
public class MessageLstBean extends BaseBean {
    /**
     * Paging bound for this category; as an int it reads 0 when absent.
     */
    private int max_page;
    /**
     * Counts all categories, independent of which category the list holds, so badges can update
     * from any page.
     */
    private UnreadNumBean unread_num;
    private List<ListBean> list;

    public int getMax_page() {
        return max_page;
    }

    public UnreadNumBean getUnread_num() {
        return unread_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** Unread counts: all, and per category (interaction 1, service 2, platform 3). */
    public static class UnreadNumBean {
        /**
         * Counts are Strings; parse them before summing or comparing, and expect null when a key
         * is missing.
         */
        private String sum;
        private String interaction;
        private String service;
        private String platform;

        public String getSum() {
            return sum;
        }

        public String getInteraction() {
            return interaction;
        }

        public String getService() {
            return service;
        }

        public String getPlatform() {
            return platform;
        }
    }

    /** One message; passed whole to MessageDetailsActivity. */
    public static class ListBean implements Serializable {
        private String id;
        /**
         * The only numeric field of a message; every other value is held as a String.
         */
        private int message_type;
        private String data_from;
        /**
         * Read status is text, so compare it as a String.
         */
        private String message_status;
        private String goods_id;
        private String url;
        private String tip;
        private String content;
        private String create_time;
        private String un_read_num;
        /**
         * Java serialization of a ListBean also writes this field, which works because
         * FullTextBean implements Serializable and holds only Strings.
         */
        private FullTextBean full_text;

        public String getId() {
            return id;
        }

        public int getMessage_type() {
            return message_type;
        }

        public String getData_from() {
            return data_from;
        }

        public String getMessage_status() {
            return message_status;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getUrl() {
            return url;
        }

        public String getTip() {
            return tip;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUn_read_num() {
            return un_read_num;
        }

        public FullTextBean getFull_text() {
            return full_text;
        }
    }

    /** The structured text of a service or platform notice. */
    public static class FullTextBean implements Serializable {
        /**
         * All four parts are Strings, so FullTextBean serializes without further classes.
         */
        private String time;
        private String data;
        private String remark;
        private String contents;

        public String getTime() {
            return time;
        }

        public String getData() {
            return data;
        }

        public String getRemark() {
            return remark;
        }

        public String getContents() {
            return contents;
        }
    }
}
