/*
 * Keeps every value as a string, daynumber included, so a caller must parse the count before any
 * arithmetic. getList returns the stored list itself, or null when it was never set. Each ListBean
 * entry offers its user_name, city, mobile and time through getters only.
 */
package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * The design-request page: today's count, the bottom picture (bgt) and the latest requests.
 */
public class NewDesignLstBean extends BaseBean {
    private String daynumber;
    private String bgt;
    private List<ListBean> list;

    public String getDaynumber() {
        return daynumber;
    }

    public String getBgt() {
        return bgt;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String user_name;
        private String city;
        private String mobile;
        private String time;

        public String getUser_name() {
            return user_name;
        }

        public String getCity() {
            return city;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTime() {
            return time;
        }

    }
}
