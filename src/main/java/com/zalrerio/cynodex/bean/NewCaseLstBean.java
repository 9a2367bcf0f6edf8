/*
 * Holds one page of the case library as read-only data: total_pages plus, for each case, its id,
 * its title and two logo strings, one for the case and one for its company. getCase_lists returns
 * the stored list itself, or null when it was never set.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * A page of the case library.
 */
public class NewCaseLstBean extends BaseBean {
    private int total_pages;
    private List<CaseListsBean> case_lists;

    public int getTotal_pages() {
        return total_pages;
    }

    public List<CaseListsBean> getCase_lists() {
        return case_lists;
    }

    public static class CaseListsBean {
        private String id;
        private String case_title;
        private String case_logo;
        private String company_logo;

        public String getId() {
            return id;
        }

        public String getCase_title() {
            return case_title;
        }

        public String getCase_logo() {
            return case_logo;
        }

        public String getCompany_logo() {
            return company_logo;
        }

    }
}
