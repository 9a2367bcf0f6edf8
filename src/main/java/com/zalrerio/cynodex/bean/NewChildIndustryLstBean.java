package com.zalrerio.cynodex.bean;

import com.net.BaseBean;
import java.util.List;

/**
 * The child industries of the case filter; state 1 marks a selected one (set by the screen).
 */
public class NewChildIndustryLstBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String project_name;
        private int state;

        public String getId() {
            return id;
        }

        public String getProject_name() {
            return project_name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

    }
}
