/*
 * Wraps past brand searches as a list of rows that each hold one keyword; the list is null until
 * set and its getter returns it as stored.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;
import java.util.List;

/** The user's brand search history. */
public class BrandSearchHistoryBean extends BaseBean {
    private List<HistoryBean> list;

    public List<HistoryBean> getList() {
        return list;
    }

    public void setList(List<HistoryBean> list) {
        this.list = list;
    }

    public static class HistoryBean {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
