/*
 * Carries one page of the hot-merchant listing: a page count plus a list of entries, each giving a
 * merchant's id, title, thumbnail, industry name, three counters and a link. Both classes are
 * plain holders with getters and setters and no checks, so whatever fills them decides every
 * value. Anything not filled stays at its default: 0 for the page count, and null for the list and
 * for each text field.
 */
package com.zalrerio.cynodex.home.bean;

import com.net.BaseBean;

import java.util.List;

/**
 * Xdb/DotShop/index: one page of hot merchants (dot shops).
 */
public class HotMerchantBean extends BaseBean {
    private int total_pages;
    /**
     * Stays null until setLists runs, so a caller sizing a view from it has to treat null as no
     * entries.
     */
    private List<ListsBean> lists;

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        private String dot_title;
        private String dot_thumb;
        private String industry_name;
        /**
         * The three counters are kept as text, so comparing or adding them needs parsing first; as
         * strings, "12" sorts before "9".
         */
        private String dot_rate_count;
        private String dot_hits_count;
        private String dot_like_count;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDot_title() {
            return dot_title;
        }

        public void setDot_title(String dot_title) {
            this.dot_title = dot_title;
        }

        public String getDot_thumb() {
            return dot_thumb;
        }

        public void setDot_thumb(String dot_thumb) {
            this.dot_thumb = dot_thumb;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public void setIndustry_name(String industry_name) {
            this.industry_name = industry_name;
        }

        public String getDot_rate_count() {
            return dot_rate_count;
        }

        public void setDot_rate_count(String dot_rate_count) {
            this.dot_rate_count = dot_rate_count;
        }

        public String getDot_hits_count() {
            return dot_hits_count;
        }

        public void setDot_hits_count(String dot_hits_count) {
            this.dot_hits_count = dot_hits_count;
        }

        public String getDot_like_count() {
            return dot_like_count;
        }

        public void setDot_like_count(String dot_like_count) {
            this.dot_like_count = dot_like_count;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
