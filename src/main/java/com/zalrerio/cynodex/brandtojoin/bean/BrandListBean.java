/*
 * Holds one list response: the ints p and total_page plus a list of ListsBean entries, each a flat
 * set of Strings with one list of service strings.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BrandListBean extends BaseBean {




    /**
     * Both are ints, so they read 0 when the response omits them.
     */
    private int p;
    private int total_page;
    /**
     * Null when the response has no lists key; the getter returns the stored list itself, so edits
     * made through it change this bean.
     */
    private List<ListsBean> lists;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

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

    /**
     * Declared Serializable on its own, so one entry can be serialized by itself, while the outer
     * class declares no Serializable of its own.
     */
    public static class ListsBean implements Serializable{


        private String id;
        private String cp_title;
        private String cp_thumb;
        /**
         * cp_pics is a single String, unlike the List used for cp_service.
         */
        private String cp_pics;
        /**
         * Counts such as cp_rate_count, cp_hits_count, cpy_opa_num and cpy_apply_num are Strings,
         * so arithmetic on them needs parsing first, and sorting them as text puts "10" before
         * "9".
         */
        private String cp_rate_count;
        private String cp_hits_count;
        private String cpy_opa_num;
        private String cpy_apply_num;
        private String investment;
        private String industry_name;
        private String create_time;
        /**
         * service_string and cp_service are stored separately; setting one does not rebuild the
         * other.
         */
        private String service_string;
        private List<String> cp_service;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCp_title() {
            return cp_title;
        }

        public void setCp_title(String cp_title) {
            this.cp_title = cp_title;
        }

        public String getCp_thumb() {
            return cp_thumb;
        }

        public void setCp_thumb(String cp_thumb) {
            this.cp_thumb = cp_thumb;
        }

        public String getCp_pics() {
            return cp_pics;
        }

        public void setCp_pics(String cp_pics) {
            this.cp_pics = cp_pics;
        }

        public String getCp_rate_count() {
            return cp_rate_count;
        }

        public void setCp_rate_count(String cp_rate_count) {
            this.cp_rate_count = cp_rate_count;
        }

        public String getCp_hits_count() {
            return cp_hits_count;
        }

        public void setCp_hits_count(String cp_hits_count) {
            this.cp_hits_count = cp_hits_count;
        }

        public String getCpy_opa_num() {
            return cpy_opa_num;
        }

        public void setCpy_opa_num(String cpy_opa_num) {
            this.cpy_opa_num = cpy_opa_num;
        }

        public String getCpy_apply_num() {
            return cpy_apply_num;
        }

        public void setCpy_apply_num(String cpy_apply_num) {
            this.cpy_apply_num = cpy_apply_num;
        }

        public String getInvestment() {
            return investment;
        }

        public void setInvestment(String investment) {
            this.investment = investment;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public void setIndustry_name(String industry_name) {
            this.industry_name = industry_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getService_string() {
            return service_string;
        }

        public void setService_string(String service_string) {
            this.service_string = service_string;
        }

        public List<String> getCp_service() {
            return cp_service;
        }

        /**
         * Stores the list reference as given, without copying it.
         */
        public void setCp_service(List<String> cp_service) {
            this.cp_service = cp_service;
        }
    }
}
