/*
 * Holds one page of a design category: a page count and a list of entries, each with an id, a kind
 * flag and content that is read as a picture url or as text depending on that flag.
 */
package com.zalrerio.cynodex.home.bean;

import com.net.BaseBean;

import java.util.List;

/**
 * Xdb/Design/ajax_cd_pics_data: one page of a design category (content is a picture url when data_type is "1", else text).
 */
public class ToPromoteCreativityLstBean extends BaseBean {
    /**
     * Named total_page, unlike total_pages in the hot-merchant page, so the two getters differ.
     */
    private int total_page;
    private List<ListsBean> lists;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean {
        private String id;
        /**
         * A string, so test it with equals("1"), not ==.
         */
        private String data_type;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
