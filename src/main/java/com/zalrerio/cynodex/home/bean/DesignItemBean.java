/*
 * Holds the design categories and one share url for the whole list. Each category row carries a
 * string id, a type name and the ints data_type, is_host and statue. The rows are returned as
 * stored, so a statue set on one is seen by every holder of the bean.
 */
package com.zalrerio.cynodex.home.bean;

import com.net.BaseBean;

import java.util.List;

/**
 * Xdb/Design/index: the creative design categories (data_type 1 pictures, else texts) and the share url.
 * statue is kept on the client: 1 marks the category shown.
 */
public class DesignItemBean extends BaseBean {
    private String url;
    private List<ListBean> list;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String type_name;
        private int data_type;
        private int is_host;
        /**
         * Written only on this object; marking a new row shown does not clear the previous one
         * unless the caller does it.
         */
        private int statue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public int getIs_host() {
            return is_host;
        }

        public void setIs_host(int is_host) {
            this.is_host = is_host;
        }

        public int getStatue() {
            return statue;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }
    }
}
