/*
 * Holds one page of the company list as read-only data: total_pages and, for each company, its id,
 * name, logo, type, services text, three counts and a rating. getCompany_lists returns the stored
 * list itself, or null when it was never set.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * A page of the company list.
 */
public class NewCompanyLstBean extends BaseBean {
    private int total_pages;
    private List<CompanyListsBean> company_lists;

    public int getTotal_pages() {
        return total_pages;
    }

    public List<CompanyListsBean> getCompany_lists() {
        return company_lists;
    }

    public static class CompanyListsBean {
        private String id;
        private String company_name;
        private String company_logo;
        private String company_type;
        private String services_str;
        /**
         * case_num, click_num and rate_num are strings while point is a float, so only point can
         * be compared or formatted as a number without parsing it first.
         */
        private String case_num;
        private String click_num;
        private String rate_num;
        private float point;

        public String getId() {
            return id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public String getCompany_type() {
            return company_type;
        }

        public String getServices_str() {
            return services_str;
        }

        public String getCase_num() {
            return case_num;
        }

        public String getClick_num() {
            return click_num;
        }

        public String getRate_num() {
            return rate_num;
        }

        public float getPoint() {
            return point;
        }

    }
}
