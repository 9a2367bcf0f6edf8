/*
 * Holds one lease detail response: the shop's fields in RentInfoBean and a list of recommended
 * shops. ListBean adds nothing to LeaseLstItemBean.ListBean, so recommended rows carry exactly the
 * fields of list rows. RentInfoBean is Serializable, which lets the publish screens hand a whole
 * form on. Every field is set and read as is, with no parsing or checks.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.io.Serializable;
import java.util.List;

/** One shop for lease and the recommended ones. */
public class LeaseDetailsBean extends BaseBean {
    /**
     * Null until set; readers check it before reading any shop field.
     */
    private RentInfoBean rent_info;
    /**
     * Null until set; check it before iterating.
     */
    private List<ListBean> list;

    public RentInfoBean getRent_info() {
        return rent_info;
    }

    public void setRent_info(RentInfoBean rent_info) {
        this.rent_info = rent_info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** A recommended shop: the same fields as a row of the list. */
    public static class ListBean extends LeaseLstItemBean.ListBean {
    }

    /** The shop; also the form data the publish screens hand on. */
    public static class RentInfoBean implements Serializable {
        /**
         * Id kept as text; compare it with equals.
         */
        private String id;
        private String url;
        private String rent_title;
        private String rent_content;
        /**
         * Kept as text exactly as received; anything that compares or sums it must parse it and
         * handle empty or non-numeric values.
         */
        private String rent_money;
        /**
         * Kept separate from rent_money; the two are combined only where they are shown.
         */
        private String rent_unit;
        /**
         * Text, not parsed here.
         */
        private String rent_area;
        private String rent_change_money;
        /**
         * Plain String passed through unchanged.
         */
        private String emptyshop;
        private String rent_history;
        private String rent_hits;
        /**
         * Stored as given, with no format check.
         */
        private String rent_mobile;
        private String rent_contactor;
        /**
         * Independent of the province, city, area and town fields below; setting one does not
         * update the others.
         */
        private String rent_region;
        /**
         * Separate from sort below; setting either leaves the other as it was.
         */
        private String rent_sort;
        private String sort;
        /**
         * Separate from type below; each holds its own value.
         */
        private String rent_type;
        private String type;
        private String industry_name;
        /**
         * Text, not parsed into a date here.
         */
        private String create_time;
        /**
         * Ints start at 0, so unset reads as not collected.
         */
        private int is_collect; // 1 when the user collected it
        /**
         * 0 when unset, which reads as not published by the user.
         */
        private int is_author; // 1 when the user published it
        /**
         * Stored by reference, so later changes to the caller's list show up here. Serializing the
         * bean needs a serializable list such as ArrayList.
         */
        private List<String> rent_pics;
        /**
         * Each name sits beside its id field, and nothing keeps a name and its id matching.
         */
        private String province;
        /**
         * Id kept as text; compare it with equals.
         */
        private String province_id;
        private String city;
        private String city_id;
        private String area;
        private String area_id;
        /**
         * Deepest region level here; town_id is its id, and both are null until set.
         */
        private String town;
        private String town_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRent_title() {
            return rent_title;
        }

        public void setRent_title(String rent_title) {
            this.rent_title = rent_title;
        }

        public String getRent_content() {
            return rent_content;
        }

        public void setRent_content(String rent_content) {
            this.rent_content = rent_content;
        }

        public String getRent_money() {
            return rent_money;
        }

        public void setRent_money(String rent_money) {
            this.rent_money = rent_money;
        }

        public String getRent_unit() {
            return rent_unit;
        }

        public void setRent_unit(String rent_unit) {
            this.rent_unit = rent_unit;
        }

        public String getRent_area() {
            return rent_area;
        }

        public void setRent_area(String rent_area) {
            this.rent_area = rent_area;
        }

        public String getRent_change_money() {
            return rent_change_money;
        }

        public void setRent_change_money(String rent_change_money) {
            this.rent_change_money = rent_change_money;
        }

        public String getEmptyshop() {
            return emptyshop;
        }

        public void setEmptyshop(String emptyshop) {
            this.emptyshop = emptyshop;
        }

        public String getRent_history() {
            return rent_history;
        }

        public void setRent_history(String rent_history) {
            this.rent_history = rent_history;
        }

        public String getRent_hits() {
            return rent_hits;
        }

        public void setRent_hits(String rent_hits) {
            this.rent_hits = rent_hits;
        }

        public String getRent_mobile() {
            return rent_mobile;
        }

        public void setRent_mobile(String rent_mobile) {
            this.rent_mobile = rent_mobile;
        }

        public String getRent_contactor() {
            return rent_contactor;
        }

        public void setRent_contactor(String rent_contactor) {
            this.rent_contactor = rent_contactor;
        }

        public String getRent_region() {
            return rent_region;
        }

        public void setRent_region(String rent_region) {
            this.rent_region = rent_region;
        }

        public String getRent_sort() {
            return rent_sort;
        }

        public void setRent_sort(String rent_sort) {
            this.rent_sort = rent_sort;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getRent_type() {
            return rent_type;
        }

        public void setRent_type(String rent_type) {
            this.rent_type = rent_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_author() {
            return is_author;
        }

        public void setIs_author(int is_author) {
            this.is_author = is_author;
        }

        public List<String> getRent_pics() {
            return rent_pics;
        }

        public void setRent_pics(List<String> rent_pics) {
            this.rent_pics = rent_pics;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getTown_id() {
            return town_id;
        }

        public void setTown_id(String town_id) {
            this.town_id = town_id;
        }
    }
}
