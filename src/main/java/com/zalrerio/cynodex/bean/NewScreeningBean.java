/*
 * Holds the three filter lists of the company list: company types, industries and provinces. Each
 * entry pairs a key and a label with an int state. setState is the only mutator in the class, so a
 * screen marks its choices by writing into the very entries it got from the getters, because those
 * getters return the stored lists themselves.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * The filters of the company list; state 1 marks a selected entry (set by the screen).
 */
public class NewScreeningBean extends BaseBean {
    private List<CompanyTypeListBean> company_type_list;
    private List<IndustryListBean> industry_list;
    private List<ProvinceListBean> province_list;

    public List<CompanyTypeListBean> getCompany_type_list() {
        return company_type_list;
    }

    public List<IndustryListBean> getIndustry_list() {
        return industry_list;
    }

    public List<ProvinceListBean> getProvince_list() {
        return province_list;
    }

    public static class CompanyTypeListBean {
        /**
         * The type key is an int, while the industry id and provinceid below are strings, so code
         * that builds a request from the selected entries has to handle them separately.
         */
        private int type;
        private String type_name;
        /**
         * state starts at 0, and setState stores any int without checking it, so it is up to the
         * caller to keep only the wanted entries marked.
         */
        private int state;

        public int getType() {
            return type;
        }

        public String getType_name() {
            return type_name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

    }

    public static class IndustryListBean {
        private String id;
        private String industry_name;
        private int state;

        public String getId() {
            return id;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

    }

    public static class ProvinceListBean {
        private String provinceid;
        private String province;
        private int state;

        public String getProvinceid() {
            return provinceid;
        }

        public String getProvince() {
            return province;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

    }
}
