/*
 * Holds one company billing record: registered name, phone, address, taxpayer code, bank name and
 * account. It also holds two boolean screen-state flags, isSelected and isEdit, plus an int
 * is_default. All fields are private behind plain getter and setter pairs that store values
 * unchecked, and strings stay null until set.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

public class Entity_company_info implements Serializable {
    private int id;
    private String register_company;
    private String register_phone;
    private String register_address;
    private String taxpayer_code;
    private String bank_name;
    private String bank_account;
    /**
     * isSelected and is_default are independent, and nothing here keeps only one record selected
     * or default across a list.
     */
    private boolean isSelected;
    /**
     * Int rather than boolean, so any value may be stored; it reads 0 until set.
     */
    private int is_default;
    private boolean isEdit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegister_company() {
        return register_company;
    }

    public void setRegister_company(String register_company) {
        this.register_company = register_company;
    }

    public String getRegister_phone() {
        return register_phone;
    }

    public void setRegister_phone(String register_phone) {
        this.register_phone = register_phone;
    }

    public String getRegister_address() {
        return register_address;
    }

    public void setRegister_address(String register_address) {
        this.register_address = register_address;
    }

    public String getTaxpayer_code() {
        return taxpayer_code;
    }

    public void setTaxpayer_code(String taxpayer_code) {
        this.taxpayer_code = taxpayer_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    /**
     * Boolean accessors follow the bean form isSelected()/setSelected(boolean) and
     * isEdit()/setEdit(boolean).
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
