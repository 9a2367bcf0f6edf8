/*
 * Carries one page of work orders plus the total page count inside the BaseBean envelope. Callers
 * page by comparing their page number with getTotal_page and render each OrderListsBean. Every
 * field is read-only here; values arrive only through Gson, which the SerializedName annotation
 * shows is in use.
 */
package com.zalrerio.cynodex.me.order.bean;

import com.google.gson.annotations.SerializedName;
import com.net.BaseBean;

import java.util.List;

/**
 * One page of decoration work orders (data of Xdb/Workorders/index).
 */
public class DecorateLstBean extends BaseBean {
    /**
     * An int, so a response without this key reads as 0, which leaves no further page to request.
     */
    private int total_page;
    private List<OrderListsBean> order_lists;

    public int getTotal_page() {
        return total_page;
    }

    public List<OrderListsBean> getOrder_lists() {
        return order_lists;
    }

    /**
     * The JSON key status is stored in statusX through the SerializedName mapping. It is kept as a
     * String, so compare it with "1" to "4", not with ints.
     */
    public static class OrderListsBean {
        private String order_no;
        /** 1 untreated, 2 in progress, 3 done, 4 closed. */
        @SerializedName("status")
        private String statusX;
        private String shop_area;
        private String contents;
        private String create_time;
        /**
         * Spend and balance are text, not numbers, so parse them before doing any arithmetic.
         */
        private String spend;
        private String balance;

        public String getOrder_no() {
            return order_no;
        }

        public String getStatusX() {
            return statusX;
        }

        public String getShop_area() {
            return shop_area;
        }

        public String getContents() {
            return contents;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getSpend() {
            return spend;
        }

        public String getBalance() {
            return balance;
        }
    }
}
