/*
 * Holds the same province → city → area tree as AddressBean, but without the has-child flags. Each
 * level has an id, a name and, except for areas, the list of the next level down. Lists are null
 * until set, so each level is checked before it is walked.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.util.List;

/** Provinces with their cities and areas, for the lease list's region menu. */
public class AreaDataBean extends BaseBean {
    /**
     * Null until set, and then the menu has no provinces.
     */
    private List<ProvinceLstBean> list;

    public List<ProvinceLstBean> getList() {
        return list;
    }

    public void setList(List<ProvinceLstBean> list) {
        this.list = list;
    }

    public static class ProvinceLstBean {
        private String provinceid;
        private String province;
        /**
         * May be null or empty; the only way to tell whether a province has cities is to check
         * this list.
         */
        private List<CityListBean> city_list;

        public String getProvinceid() {
            return provinceid;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public List<CityListBean> getCity_list() {
            return city_list;
        }

        public void setCity_list(List<CityListBean> city_list) {
            this.city_list = city_list;
        }

        /**
         * Shares only its name with AddressBean's CityListBean; the two classes are distinct and
         * not interchangeable.
         */
        public static class CityListBean {
            private String cityid;
            private String city;
            /**
             * Null until set; check it before iterating.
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

            /**
             * Leaf of the tree: an id and a name, with no children.
             */
            public static class AreaListBean {
                private String areaid;
                private String area;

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
            }
        }
    }
}
