/*
 * Mutable bean for a registration profile: account type, name, two image references, two
 * addresses, two phone numbers, contact person, sex, age, card number and card address, and a
 * status. Every field has a getter and setter that pass the value through untouched, so any checks
 * must happen where the bean is filled or read.
 */
package com.zalrerio.cynodex.user_center.service_join.entity;

import java.io.Serializable;

public class Entity_company_person implements Serializable {
    /**
     * Account type is an int with no checks; a bean whose setter was never called reads 0.
     */
    private int account_type;
    private String name;
    /**
     * Both images are referenced by string, not held as image data.
     */
    private String licence_img;
    private String id_card_img;
    private String location_addr;
    private String office_addr;
    /**
     * Phone number and mobile are separate string fields, so leading zeros, plus signs or
     * separators are kept as entered.
     */
    private String phone_num;
    private String mobile;
    private String contacter;
    /**
     * Sex is coded as an int with no range check, and 0 is also the unset default.
     */
    private int sex;
    private int age;
    /**
     * The card number is a String, so leading zeros and any letters are kept exactly.
     */
    private String card_num;
    private String card_addr;
    private int status;

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicence_img() {
        return licence_img;
    }

    public void setLicence_img(String licence_img) {
        this.licence_img = licence_img;
    }

    public String getId_card_img() {
        return id_card_img;
    }

    public void setId_card_img(String id_card_img) {
        this.id_card_img = id_card_img;
    }

    public String getLocation_addr() {
        return location_addr;
    }

    public void setLocation_addr(String location_addr) {
        this.location_addr = location_addr;
    }

    public String getOffice_addr() {
        return office_addr;
    }

    public void setOffice_addr(String office_addr) {
        this.office_addr = office_addr;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContacter() {
        return contacter;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_addr() {
        return card_addr;
    }

    public void setCard_addr(String card_addr) {
        this.card_addr = card_addr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
