package com.zalrerio.cynodex.me.order.bean;

import com.net.BaseBean;

/**
 * The user's cash balance (data of User/User/get_balance), read before paying an order.
 */
public class BlanceBean extends BaseBean {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
