/*
 * Wraps a list of hot search rows, one keyword each; it has the same shape as the history bean but
 * is its own type, so rows of one cannot stand in for the other.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;
import java.util.List;

/** Hot brand search keywords. */
public class BrandSearchHotBean extends BaseBean {
    private List<HotBean> list;

    public List<HotBean> getList() {
        return list;
    }

    public void setList(List<HotBean> list) {
        this.list = list;
    }

    public static class HotBean {
        private String keyword;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }
}
