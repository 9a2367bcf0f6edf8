/*
 * Holds one city's id and name and the list of its areas, each with its own id, name and statue
 * int.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.util.List;

/** The areas of one city. */
public class AreaLstBean extends BaseBean {
    private String cityid;
    private String city;
    /**
     * Null until set, which means an empty area list for the caller.
     */
    private List<AreaListBean> area_list;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<AreaListBean> getArea_list() {
        return area_list;
    }

    public void setArea_list(List<AreaListBean> area_list) {
        this.area_list = area_list;
    }

    public static class AreaListBean {
        private String areaid;
        private String area;
        /**
         * Plain int, 0 until set; no value of it is interpreted here.
         */
        private int statue;

        public String getAreaid() {
            return areaid;
        }

        public void setAreaid(String areaid) {
            this.areaid = areaid;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getStatue() {
            return statue;
        }

        public void setStatue(int statue) {
            this.statue = statue;
        }
    }
}
