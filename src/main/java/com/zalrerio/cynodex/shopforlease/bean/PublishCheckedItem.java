/*
 * Holds the choices of the publish form. Sort and type come as id-label pairs; rent units come as
 * bare strings. The nested RentSortBean and RentTypeBean keep id as a String, unlike the int ids
 * of the types with the same names in LeaseMenuDataBean. All three lists stay null until they are
 * set.
 */
package com.zalrerio.cynodex.shopforlease.bean;

import com.net.BaseBean;
import java.util.List;

/** Choices of the lease publish form: sorts, shop types and rent units. */
public class PublishCheckedItem extends BaseBean {
    private List<RentSortBean> rent_sort;
    private List<RentTypeBean> rent_type;
    /**
     * A rent unit has no id, only text, so a choice can be identified only by its string or its
     * index in the list.
     */
    private List<String> rent_unit;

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

    public List<String> getRent_unit() {
        return rent_unit;
    }

    public void setRent_unit(List<String> rent_unit) {
        this.rent_unit = rent_unit;
    }

    public static class RentSortBean {
        private String id;
        private String sort;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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
        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
