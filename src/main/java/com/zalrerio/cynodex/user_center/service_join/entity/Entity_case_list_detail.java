/*
 * Mutable bean carrying one case's details: title, money, category, time, area, content, contact
 * person and contact, a status and two attribute ids. Each has a plain getter and setter that
 * stores or returns the value unchanged, with no validation.
 */
package com.zalrerio.cynodex.user_center.service_join.entity;

import java.io.Serializable;

public class Entity_case_list_detail implements Serializable {
    private String case_title;
    /**
     * Money is held as text, so parsing or formatting it as a number is left to the caller.
     */
    private String case_money;
    /**
     * Like every int field here, an unset category id reads 0, which cannot be told apart from an
     * explicit 0.
     */
    private int  cat_id;
    /**
     * Time is stored as a string, so no date parsing or time zone handling happens in this class.
     */
    private String case_time;
    private String case_area;
    private String case_content;
    private String contactor;
    private String contact;
    /**
     * Status is a bare int with no range check; any value the setter receives is stored.
     */
    private int status;
    private int price_attrs_id;
    private int area_attrs_id;

    public String getCase_title() {
        return case_title;
    }

    public void setCase_title(String case_title) {
        this.case_title = case_title;
    }

    public String getCase_money() {
        return case_money;
    }

    public void setCase_money(String case_money) {
        this.case_money = case_money;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCase_time() {
        return case_time;
    }

    public void setCase_time(String case_time) {
        this.case_time = case_time;
    }

    public String getCase_area() {
        return case_area;
    }

    public void setCase_area(String case_area) {
        this.case_area = case_area;
    }

    public String getCase_content() {
        return case_content;
    }

    public void setCase_content(String case_content) {
        this.case_content = case_content;
    }

    public String getContactor() {
        return contactor;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice_attrs_id() {
        return price_attrs_id;
    }

    public void setPrice_attrs_id(int price_attrs_id) {
        this.price_attrs_id = price_attrs_id;
    }

    public int getArea_attrs_id() {
        return area_attrs_id;
    }

    public void setArea_attrs_id(int area_attrs_id) {
        this.area_attrs_id = area_attrs_id;
    }
}
