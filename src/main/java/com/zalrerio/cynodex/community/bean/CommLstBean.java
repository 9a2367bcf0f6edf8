/*
 * Carries one page of the community feed: posts in community_list, questions in doubt_list, and
 * max_page as the page count. Post rows hold a title, a view count, a time, an optional video with
 * its thumbnail, and a list of picture addresses. Question rows reuse CommQueLstBean.ListsBean
 * through DoubtListBean. Both lists are null until set, and their getters return them as stored.
 */
package com.zalrerio.cynodex.community.bean;

import com.net.BaseBean;
import java.util.List;

/** One page of community posts, with the questions shown above the first page. */
public class CommLstBean extends BaseBean {
    /**
     * The page count as an int; with max_page 3, a reader that starts at page 1 has pages 2 and 3
     * left to fetch.
     */
    private int max_page;
    private List<CommunityListBean> community_list;
    private List<DoubtListBean> doubt_list;

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public List<CommunityListBean> getCommunity_list() {
        return community_list;
    }

    public void setCommunity_list(List<CommunityListBean> community_list) {
        this.community_list = community_list;
    }

    public List<DoubtListBean> getDoubt_list() {
        return doubt_list;
    }

    public void setDoubt_list(List<DoubtListBean> doubt_list) {
        this.doubt_list = doubt_list;
    }

    public static class CommunityListBean {
        private String id;
        private String topic_title;
        private String topic_url; // video address, empty for a picture post
        private String topic_url_thume;
        /**
         * The view count as text, so sorting or adding counts needs parsing first.
         */
        private String topic_hits;
        private String create_time;
        /**
         * Picture addresses; null until set, so a reader must check before taking its size.
         */
        private List<String> topic_pics;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public String getTopic_url() {
            return topic_url;
        }

        public void setTopic_url(String topic_url) {
            this.topic_url = topic_url;
        }

        public String getTopic_url_thume() {
            return topic_url_thume;
        }

        public void setTopic_url_thume(String topic_url_thume) {
            this.topic_url_thume = topic_url_thume;
        }

        public String getTopic_hits() {
            return topic_hits;
        }

        public void setTopic_hits(String topic_hits) {
            this.topic_hits = topic_hits;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<String> getTopic_pics() {
            return topic_pics;
        }

        public void setTopic_pics(List<String> topic_pics) {
            this.topic_pics = topic_pics;
        }
    }

    /** A question shown above the posts: the fields of a question row. */
    public static class DoubtListBean extends CommQueLstBean.ListsBean {
    }
}
