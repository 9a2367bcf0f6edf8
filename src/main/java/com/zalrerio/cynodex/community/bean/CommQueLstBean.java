/*
 * Carries one page of community questions: the rows in lists, plus max_page, the page count that
 * CommQueFragment compares with its current page to stop loading. Each row holds the question
 * text, the asker's name and avatar, and view and rate counts, all as strings.
 * CommLstBean.DoubtListBean extends ListsBean, so a field added here also appears on those rows.
 */
package com.zalrerio.cynodex.community.bean;

import com.net.BaseBean;
import java.util.List;

/** One page of community questions. */
public class CommQueLstBean extends BaseBean {
    private int max_page;
    /**
     * May be null; CommQueFragment reads a null here as an empty page.
     */
    private List<ListsBean> lists;

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Base class of CommLstBean.DoubtListBean; renaming or removing a field here changes both
     * lists at once.
     */
    public static class ListsBean {
        private String id;
        private String doubt;
        private String user_name;
        private String mid_avatar;
        private String topic_hits;
        private String topic_rate_count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDoubt() {
            return doubt;
        }

        public void setDoubt(String doubt) {
            this.doubt = doubt;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getMid_avatar() {
            return mid_avatar;
        }

        public void setMid_avatar(String mid_avatar) {
            this.mid_avatar = mid_avatar;
        }

        public String getTopic_hits() {
            return topic_hits;
        }

        public void setTopic_hits(String topic_hits) {
            this.topic_hits = topic_hits;
        }

        public String getTopic_rate_count() {
            return topic_rate_count;
        }

        public void setTopic_rate_count(String topic_rate_count) {
            this.topic_rate_count = topic_rate_count;
        }
    }
}
