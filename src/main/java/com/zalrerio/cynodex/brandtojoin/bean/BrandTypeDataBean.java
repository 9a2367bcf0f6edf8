/*
 * Gathers the four option groups the brand list filters by, each a list of rows: investment
 * amounts, main projects, services and sort orders. Investment and service rows carry an id, a
 * label and a state flag. Project rows carry only a name, and order rows pair a name with an int
 * order. The getters return the stored lists, so a state written on a row persists in this bean
 * for later reads.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import com.net.BaseBean;
import java.util.List;

/** Filter options of the brand list: investment amounts, main projects, services and sort orders. */
public class BrandTypeDataBean extends BaseBean {
    private List<InvestmentListsBean> investment_lists;
    private List<ProjectListsBean> project_lists;
    private List<ServiceListsBean> service_lists;
    private List<OrderListBean> order_list;

    public List<InvestmentListsBean> getInvestment_lists() {
        return investment_lists;
    }

    public void setInvestment_lists(List<InvestmentListsBean> investment_lists) {
        this.investment_lists = investment_lists;
    }

    public List<ProjectListsBean> getProject_lists() {
        return project_lists;
    }

    public void setProject_lists(List<ProjectListsBean> project_lists) {
        this.project_lists = project_lists;
    }

    public List<ServiceListsBean> getService_lists() {
        return service_lists;
    }

    public void setService_lists(List<ServiceListsBean> service_lists) {
        this.service_lists = service_lists;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListBean> order_list) {
        this.order_list = order_list;
    }

    /**
     * Differs from BrandProvinceBean.InvestmentListsBean by its state field; the two classes share
     * a name but are not interchangeable.
     */
    public static class InvestmentListsBean {
        private String id;
        private String investment;
        private int state; // 1 while checked

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInvestment() {
            return investment;
        }

        public void setInvestment(String investment) {
            this.investment = investment;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Holds a name only, with no id or state, so a chosen project can be told apart from the
     * others only by that name.
     */
    public static class ProjectListsBean {
        private String project_name;

        public String getProject_name() {
            return project_name;
        }

        public void setProject_name(String project_name) {
            this.project_name = project_name;
        }
    }

    public static class ServiceListsBean {
        private String id;
        private String service_name;
        private int state; // 1 while checked

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public static class OrderListBean {
        private String name;
        /**
         * An int, unlike the string ids of the other row types, so it can be compared or sorted
         * without parsing.
         */
        private int order;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }
}
