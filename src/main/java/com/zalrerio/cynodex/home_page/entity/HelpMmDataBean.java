/*
 * Wraps the list of quick help topics in the shared BaseBean envelope. Each topic is a nested
 * DataBean with an id and a label, which callers read through getData.
 */
package com.zalrerio.cynodex.home_page.entity;

import com.net.BaseBean;

import java.util.List;

/**
 * Xdb/Kfhelp/quick_message_list: the quick help topics the user can pick.
 */
public class HelpMmDataBean extends BaseBean {
    /**
     * Stays null until setData fills it, so a caller must check for null before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so a topic can be created without an enclosing HelpMmDataBean.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
