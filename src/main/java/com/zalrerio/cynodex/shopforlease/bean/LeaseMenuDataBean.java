/*
 * Holds the four filter menus as separate lists. Each list uses a small nested type that pairs an
 * int id with one label string. The four nested types have the same shape and differ only in the
 * name of the label field: sort, type, area or money. Nothing here links one menu to another or
 * checks their contents.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.util.List;

/** Filter menus of the lease list: sorts, types, areas and rents. */
public class LeaseMenuDataBean extends BaseBean {
    /**
     * None of the four lists is initialised, so each getter returns null until its matching setter
     * has been called.
     */
    private List<RentSortBean> rent_sort;
    private List<RentTypeBean> rent_type;
    private List<RentAreaBean> rent_area;
    private List<RentMoneyBean> rent_money;

    public List<RentSortBean> getRent_sort() {
        return rent_sort;
    }

    public void setRent_sort(List<RentSortBean> rent_sort) {
        this.rent_sort = rent_sort;
    }

    public List<RentTypeBean> getRent_type() {
        return rent_type;
    }

    public void setRent_type(List<RentTypeBean> rent_type) {
        this.rent_type = rent_type;
    }

    public List<RentAreaBean> getRent_area() {
        return rent_area;
    }

    public void setRent_area(List<RentAreaBean> rent_area) {
        this.rent_area = rent_area;
    }

    public List<RentMoneyBean> getRent_money() {
        return rent_money;
    }

    public void setRent_money(List<RentMoneyBean> rent_money) {
        this.rent_money = rent_money;
    }

    /**
     * The id here is an int. The nested types of the same name in PublishCheckedItem keep id as a
     * String, and the two are separate classes that cannot stand in for each other.
     */
    public static class RentSortBean {
        private int id;
        private String sort;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }

    public static class RentTypeBean {
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class RentAreaBean {
        private int id;
        private String area;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }

    /**
     * The rent option is held only as its label string; no numeric bound is parsed from it here.
     */
    public static class RentMoneyBean {
        private int id;
        private String money;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
