/*
 * Carries one page of recommended articles: the rows in position_lists, max_page as the page count
 * and page as a string. Each row holds an id, a title, an excerpt, a date, a source, a thumbnail
 * and a url, all strings. PositionListsBean has the same fields as HomeIndexBean's
 * PositionListsBean but is a separate type, so home page rows cannot join this list without
 * copying.
 */
package com.zalrerio.cynodex.home.bean;

import com.net.BaseBean;

import java.util.List;

/**
 * Xdb/Indexface/position_more: one page of the "recommended for you" articles.
 */
public class CommToYouBean extends BaseBean {
    /**
     * An int while page is a string, so comparing the two needs page parsed first; e.g. page "2"
     * with max_page 2 means no page follows.
     */
    private int max_page;
    private String page;
    /**
     * Null until set, and returned as stored, so a reader must treat null as no rows.
     */
    private List<PositionListsBean> position_lists;

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<PositionListsBean> getPosition_lists() {
        return position_lists;
    }

    public void setPosition_lists(List<PositionListsBean> position_lists) {
        this.position_lists = position_lists;
    }

    public static class PositionListsBean {
        private String id;
        private String post_title;
        private String post_excerpt;
        private String post_date;
        private String post_source;
        private String post_thumb;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_excerpt() {
            return post_excerpt;
        }

        public void setPost_excerpt(String post_excerpt) {
            this.post_excerpt = post_excerpt;
        }

        public String getPost_date() {
            return post_date;
        }

        public void setPost_date(String post_date) {
            this.post_date = post_date;
        }

        public String getPost_source() {
            return post_source;
        }

        public void setPost_source(String post_source) {
            this.post_source = post_source;
        }

        public String getPost_thumb() {
            return post_thumb;
        }

        public void setPost_thumb(String post_thumb) {
            this.post_thumb = post_thumb;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
