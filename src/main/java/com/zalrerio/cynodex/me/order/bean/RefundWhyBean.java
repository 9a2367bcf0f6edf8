package com.zalrerio.cynodex.me.order.bean;

import com.net.BaseBean;

import java.util.List;

/**
 * The refund reasons a buyer picks from (data of User/Mallorder/get_reason_lists).
 */
public class RefundWhyBean extends BaseBean {
    private List<RefundWhyItem> list;

    public List<RefundWhyItem> getList() {
        return list;
    }

    public static class RefundWhyItem {
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
