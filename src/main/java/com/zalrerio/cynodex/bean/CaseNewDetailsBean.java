/*
 * Holds one detail response as three parts: the case itself in CaseBean, the company that owns it
 * in CompanyBean, and a list of CaseListItemBean entries that each carry only another id and a
 * logo. Gson fills the tree from JSON and uses the field names as keys, except for the case
 * object, whose key is mapped by annotation. The nested classes are static and Serializable, so
 * the whole graph can go through Java serialization as one object. None of the accessors validate
 * or copy anything; they only read and write their field.
 */
package com.zalrerio.cynodex.bean;

import com.google.gson.annotations.SerializedName;
import com.net.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field stops older serialized copies from reading back.
 */
public class CaseNewDetailsBean extends BaseBean implements Serializable {



    /**
     * "case" is a reserved word in Java, so the field cannot take the JSON key's name; the
     * annotation binds the key "case" to caseX for both reading and writing.
     */
    @SerializedName("case")
    private CaseBean caseX;
    /**
     * Stays null when the response has no company object, so callers must check it before reading
     * its fields.
     */
    private CompanyBean company;
    /**
     * Holds the exact list reference passed to the setter or built by deserialization, so edits
     * made through getCase_list() change this bean's data.
     */
    private List<CaseListItemBean> case_list;

    public CaseBean getCaseX() {
        return caseX;
    }

    public void setCaseX(CaseBean caseX) {
        this.caseX = caseX;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public List<CaseListItemBean> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<CaseListItemBean> case_list) {
        this.case_list = case_list;
    }

    /**
     * Each text field of the case, including the price and the creation time, is kept as a String,
     * so any sum, comparison or date use needs parsing first; a missing key leaves its field null.
     */
    public static class CaseBean implements Serializable {

        private String case_logo;
        private String case_title;
        private String case_area;
        private String url;
        private String industry_id;
        private String child_industry_id;
        private String case_price;
        private String case_addr;
        private String case_desc;
        private String create_time;

        public String getCase_area() {
            return case_area;
        }

        public void setCase_area(String case_area) {
            this.case_area = case_area;
        }

        private String id;
        /**
         * case_status is a String, so status checks compare text rather than numbers.
         */
        private String case_status;
        /**
         * new_company_id here is a separate copy from the CompanyBean field of the same name;
         * changing one does not update the other.
         */
        private String user_id;
        private String new_company_id;
        /**
         * An int rather than a String, so a missing key or an unset bean reads 0, not null;
         * setIs_fav stores whatever value it gets with no range check.
         */
        private int is_fav;
        /**
         * Null when the key is absent; each element pairs a picture url with an int status.
         */
        private List<CasePicsArrBean> case_pics_arr;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNew_company_id() {
            return new_company_id;
        }

        public void setNew_company_id(String new_company_id) {
            this.new_company_id = new_company_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public String getChild_industry_id() {
            return child_industry_id;
        }

        public void setChild_industry_id(String child_industry_id) {
            this.child_industry_id = child_industry_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCase_title() {
            return case_title;
        }

        public void setCase_title(String case_title) {
            this.case_title = case_title;
        }

        public String getCase_status() {
            return case_status;
        }

        public void setCase_status(String case_status) {
            this.case_status = case_status;
        }

        public String getCase_logo() {
            return case_logo;
        }

        public void setCase_logo(String case_logo) {
            this.case_logo = case_logo;
        }

        public String getCase_addr() {
            return case_addr;
        }

        public void setCase_addr(String case_addr) {
            this.case_addr = case_addr;
        }

        public String getCase_price() {
            return case_price;
        }

        public void setCase_price(String case_price) {
            this.case_price = case_price;
        }

        public String getCase_desc() {
            return case_desc;
        }

        public void setCase_desc(String case_desc) {
            this.case_desc = case_desc;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(int is_fav) {
            this.is_fav = is_fav;
        }

        public List<CasePicsArrBean> getCase_pics_arr() {
            return case_pics_arr;
        }

        public void setCase_pics_arr(List<CasePicsArrBean> case_pics_arr) {
            this.case_pics_arr = case_pics_arr;
        }

        /**
         * One picture entry; status is an int, so it reads 0 when the key is missing.
         */
        public static class CasePicsArrBean implements Serializable {

            private String url;
            private int status;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

    /**
     * case_num is a String while click_num and point are ints, so only the last two can be used in
     * arithmetic without parsing, and those two read 0 rather than null when absent.
     */
    public static class CompanyBean implements Serializable {

        private String new_company_id;
        private String company_logo;
        /**
         * company_services and services_str are independent Strings; neither accessor derives one
         * from the other.
         */
        private String company_services;
        private String company_type;
        private String company_name;
        private String company_real_name;
        private String case_num;
        private int click_num;
        private String services_str;
        private int point;

        public String getNew_company_id() {
            return new_company_id;
        }

        public void setNew_company_id(String new_company_id) {
            this.new_company_id = new_company_id;
        }

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_real_name() {
            return company_real_name;
        }

        public void setCompany_real_name(String company_real_name) {
            this.company_real_name = company_real_name;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public String getCompany_services() {
            return company_services;
        }

        public void setCompany_services(String company_services) {
            this.company_services = company_services;
        }

        public int getClick_num() {
            return click_num;
        }

        public void setClick_num(int click_num) {
            this.click_num = click_num;
        }

        public String getCase_num() {
            return case_num;
        }

        public void setCase_num(String case_num) {
            this.case_num = case_num;
        }

        public String getServices_str() {
            return services_str;
        }

        public void setServices_str(String services_str) {
            this.services_str = services_str;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }

    /**
     * Minimal entry for the related list: an id and a logo, both Strings that stay null if their
     * keys are absent.
     */
    public static class CaseListItemBean implements Serializable {

        private String other_id;
        private String other_case_logo;

        public String getOther_id() {
            return other_id;
        }

        public void setOther_id(String other_id) {
            this.other_id = other_id;
        }

        public String getOther_case_logo() {
            return other_case_logo;
        }

        public void setOther_case_logo(String other_case_logo) {
            this.other_case_logo = other_case_logo;
        }
    }
}
