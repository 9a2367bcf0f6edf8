/*
 * Wraps one list of streets, each pairing a String id with a short display name. The list stays
 * null until setList runs.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.util.List;

/** Streets of an area. */
public class StreetBean extends BaseBean {
    private List<StreetItem> list;

    public List<StreetItem> getList() {
        return list;
    }

    public void setList(List<StreetItem> list) {
        this.list = list;
    }

    /**
     * Both id and shortname are stored as given, with no check.
     */
    public static class StreetItem {
        private String id;
        private String shortname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShortname() {
            return shortname;
        }

        public void setShortname(String shortname) {
            this.shortname = shortname;
        }
    }
}
