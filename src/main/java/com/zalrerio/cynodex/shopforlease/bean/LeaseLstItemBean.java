/*
 * Carries one page of the lease listing: a page count and the rows for that page. Each row is a
 * ListBean whose fields are all Strings, so money and time keep whatever text they were set with.
 * Nothing here checks, parses or converts a value.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.util.List;

/** One page of shops for lease. */
public class LeaseLstItemBean extends BaseBean {
    /**
     * Stays 0 until setMax_page runs; nothing here compares it with the number of rows.
     */
    private int max_page;
    /**
     * Stays null until setList runs, so a caller must check for null before iterating.
     */
    private List<ListBean> list;

    public int getMax_page() {
        return max_page;
    }

    public void setMax_page(int max_page) {
        this.max_page = max_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One shop row. rent_money and create_time are plain text, so any sorting or arithmetic needs
     * parsing by the caller.
     */
    public static class ListBean {
        private String id;
        private String rent_title;
        private String rent_logo;
        private String rent_money;
        private String rent_region;
        private String create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRent_title() {
            return rent_title;
        }

        public void setRent_title(String rent_title) {
            this.rent_title = rent_title;
        }

        public String getRent_logo() {
            return rent_logo;
        }

        public void setRent_logo(String rent_logo) {
            this.rent_logo = rent_logo;
        }

        public String getRent_money() {
            return rent_money;
        }

        public void setRent_money(String rent_money) {
            this.rent_money = rent_money;
        }

        public String getRent_region() {
            return rent_region;
        }

        public void setRent_region(String rent_region) {
            this.rent_region = rent_region;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
