/*
 * Holds one page of a company's cases plus total_pages, with each case reduced to an id and a
 * case_logo string. Fields are read through getters only and keep Java's defaults when never set.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * A page of one company's cases.
 */
public class NewCompanyCaseLstBean extends BaseBean {
    private int total_pages;
    private List<CasesListBean> cases_list;

    public int getTotal_pages() {
        return total_pages;
    }

    public List<CasesListBean> getCases_list() {
        return cases_list;
    }

    public static class CasesListBean {
        private String id;
        private String case_logo;

        public String getId() {
            return id;
        }

        public String getCase_logo() {
            return case_logo;
        }

    }
}
