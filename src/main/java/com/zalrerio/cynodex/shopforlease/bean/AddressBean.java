/*
 * Holds a province → city → area tree as nested static beans, each level with an id, a name, a
 * has-child int and the list of the next level. Nothing keeps a has-child flag consistent with its
 * list, so a flag of 1 can sit beside a null or empty list. Ints are 0 and lists null until set.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.util.List;

/** Provinces with their cities, areas and whether each has children. */
public class AddressBean extends BaseBean {
    /**
     * Null until set; check it before iterating.
     */
    private List<ProvinceBean> list;

    public List<ProvinceBean> getList() {
        return list;
    }

    public void setList(List<ProvinceBean> list) {
        this.list = list;
    }

    /**
     * Static, so it can be constructed without an AddressBean instance.
     */
    public static class ProvinceBean {
        /**
         * Ids are Strings, so compare them with equals rather than ==.
         */
        private String provinceid;
        private String province;
        private int pro_has_child; // 1 when it has cities
        /**
         * Null for a province without cities; check it even when pro_has_child is 1.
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

        public int getPro_has_child() {
            return pro_has_child;
        }

        public void setPro_has_child(int pro_has_child) {
            this.pro_has_child = pro_has_child;
        }

        public List<CityListBean> getCity_list() {
            return city_list;
        }

        public void setCity_list(List<CityListBean> city_list) {
            this.city_list = city_list;
        }

        /**
         * A different class from AreaDataBean's CityListBean; instances of one are not accepted
         * where the other is expected.
         */
        public static class CityListBean {
            private String cityid;
            private String city;
            private int city_has_child; // 1 when it has areas
            /**
             * Null until set; check it even when city_has_child is 1.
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

            public int getCity_has_child() {
                return city_has_child;
            }

            public void setCity_has_child(int city_has_child) {
                this.city_has_child = city_has_child;
            }

            public List<AreaListBean> getArea_list() {
                return area_list;
            }

            public void setArea_list(List<AreaListBean> area_list) {
                this.area_list = area_list;
            }

            /**
             * Deepest level held here; no street list exists, so area_has_child only reports
             * whether one exists elsewhere.
             */
            public static class AreaListBean {
                private String areaid;
                private String area;
                private int area_has_child; // 1 when it has streets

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

                public int getArea_has_child() {
                    return area_has_child;
                }

                public void setArea_has_child(int area_has_child) {
                    this.area_has_child = area_has_child;
                }
            }
        }
    }
}
