/*
 * Holds one address or invoice-title record as a mutable bean with plain getters and setters;
 * being Serializable, it can travel in an Intent or Bundle extra together with its two picker
 * flags.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

/**
 * A shipping address, or an invoice title (company_* fields) of Xdb/Bills; selected and add are
 * local states of the pickers.
 */
public class Entity_my_shipping_address implements Serializable {
    /**
     * Reads 0 until set, as every int field here does.
     */
    private int id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String detail;
    /**
     * detail and address are stored independently; setting one never updates the other.
     */
    private String address;
    private String post_code;
    /**
     * Stored as an int flag rather than a boolean, so callers compare it with a number.
     */
    private int is_default;
    /**
     * The company_* fields stay null unless set, so a record used only as a shipping address
     * carries them as null.
     */
    private String company_name;
    private String company_taxer_id;
    private String company_addr;
    private String company_tel;
    private String company_bank_name;
    private String company_card_num;
    /**
     * selected and add are not transient, so they are serialised along with the address data, and
     * a copy received through an Intent keeps them.
     */
    private boolean selected;
    /**
     * False by default, like selected.
     */
    private boolean add;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_taxer_id() {
        return company_taxer_id;
    }

    public void setCompany_taxer_id(String company_taxer_id) {
        this.company_taxer_id = company_taxer_id;
    }

    public String getCompany_addr() {
        return company_addr;
    }

    public void setCompany_addr(String company_addr) {
        this.company_addr = company_addr;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getCompany_bank_name() {
        return company_bank_name;
    }

    public void setCompany_bank_name(String company_bank_name) {
        this.company_bank_name = company_bank_name;
    }

    public String getCompany_card_num() {
        return company_card_num;
    }

    public void setCompany_card_num(String company_card_num) {
        this.company_card_num = company_card_num;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
