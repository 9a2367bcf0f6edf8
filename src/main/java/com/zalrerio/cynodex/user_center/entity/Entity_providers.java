/*
 * Serializable bean holding nine int fields and one String label, each behind a plain getter and
 * setter that only reads or writes the field. The ints cover account type, company category and
 * id, company status and check status, shop status, shop check status and id, and case status.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

public class Entity_providers implements Serializable
{
    /**
     * Every int starts at 0 until its setter runs, so a 0 read back cannot be told apart from a
     * value never set.
     */
    private int account_type;
    private int company_cat_id;
    private int check_status;
    private int company_status;
    private int company_id;
    private int shop_status;
    private int shop_check_status ;
    private int shop_id;
    private int case_status;
    /**
     * The only reference field; it stays null until setStatus_label is called.
     */
    private String status_label;

    public int getAccount_type() {
        return account_type;
    }

    /**
     * Setters take any int; no range or code is checked here, so callers own validation.
     */
    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public int getCompany_cat_id() {
        return company_cat_id;
    }

    public void setCompany_cat_id(int company_cat_id) {
        this.company_cat_id = company_cat_id;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public int getCompany_status() {
        return company_status;
    }

    public void setCompany_status(int company_status) {
        this.company_status = company_status;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getShop_status() {
        return shop_status;
    }

    public void setShop_status(int shop_status) {
        this.shop_status = shop_status;
    }

    public int getShop_check_status() {
        return shop_check_status;
    }

    public void setShop_check_status(int shop_check_status) {
        this.shop_check_status = shop_check_status;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getCase_status() {
        return case_status;
    }

    public void setCase_status(int case_status) {
        this.case_status = case_status;
    }

    public String getStatus_label() {
        return status_label;
    }

    public void setStatus_label(String status_label) {
        this.status_label = status_label;
    }
}
