/*
 * Holds a company's details page as read-only data. CompanyBean carries the profile, the counts,
 * the rating, the favourite flag, the registration strings and the certificate list, and each
 * CaseListBean carries the id and logo of one further case. Getters return the stored references,
 * so a list comes back as the same object, or as null when it was never set.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * A company's home page: the company and its other cases.
 */
public class NewCompanyDetailsBean extends BaseBean {
    private CompanyBean company;
    private List<CaseListBean> case_list;

    public CompanyBean getCompany() {
        return company;
    }

    public List<CaseListBean> getCase_list() {
        return case_list;
    }

    public static class CompanyBean {
        private String id;
        private String company_name;
        private String company_logo;
        private String company_type;
        private String company_intro;
        private String services_str;
        /**
         * case_num and click_num are strings, not numbers, so a caller must parse them before
         * adding or comparing.
         */
        private String case_num;
        private String click_num;
        /**
         * point is the only float in this bean and is_fav the only int; both read 0 when never
         * set.
         */
        private float point;
        private int is_fav;
        private String estab_time;
        private String register_authority;
        private String register_money;
        private String url;
        /**
         * Certificates are plain strings, one per entry, with no review status attached.
         */
        private List<String> company_cert;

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

        public String getCompany_intro() {
            return company_intro;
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

        public float getPoint() {
            return point;
        }

        public int getIs_fav() {
            return is_fav;
        }

        public String getEstab_time() {
            return estab_time;
        }

        public String getRegister_authority() {
            return register_authority;
        }

        public String getRegister_money() {
            return register_money;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getCompany_cert() {
            return company_cert;
        }

    }

    /**
     * Its fields carry an other_ prefix, unlike the id and case_logo of the other case beans, so
     * code that maps both kinds must call the matching getters.
     */
    public static class CaseListBean {
        private String other_id;
        private String other_case_logo;

        public String getOther_id() {
            return other_id;
        }

        public String getOther_case_logo() {
            return other_case_logo;
        }

    }
}
