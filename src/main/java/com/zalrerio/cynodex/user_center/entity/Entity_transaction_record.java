/*
 * Holds one balance-history row as a plain mutable bean.
 */
package com.zalrerio.cynodex.user_center.entity;

/**
 * One row of the balance history (balance_list of user/balance/index): status 1 income, 2 expense.
 */
public class Entity_transaction_record {
    private String title;
    /**
     * Kept as text, so the amount is shown exactly as given and is never rounded through floating
     * point.
     */
    private String money;
    private String create_time;
    /**
     * Reads 0 until set, which is neither income nor expense.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
