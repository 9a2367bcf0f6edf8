/*
 * Wraps a list of industries, each an id, a name and an icon, all kept as strings; the list is
 * null until set and is returned as stored.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;
import java.util.List;

/** Industries a brand can be published under. */
public class InudstryListBean extends BaseBean {
    private List<InudstryListItem> list;

    public List<InudstryListItem> getList() {
        return list;
    }

    public void setList(List<InudstryListItem> list) {
        this.list = list;
    }

    /**
     * Has the same three fields as HomeIndexBean's IndustryListsBean but is its own type, so a
     * list of one is not a list of the other without copying.
     */
    public static class InudstryListItem {
        private String id;
        private String industry_name;
        private String industry_icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIndustry_name() {
            return industry_name;
        }

        public void setIndustry_name(String industry_name) {
            this.industry_name = industry_name;
        }

        public String getIndustry_icon() {
            return industry_icon;
        }

        public void setIndustry_icon(String industry_icon) {
            this.industry_icon = industry_icon;
        }
    }
}
