/*
 * Collects one set of brand details as plain Strings: picture references, service text, province,
 * city and area each as an id plus a name, a contact person and mobile, brand and company details,
 * and free content. Each accessor only reads or writes its field, with no validation or
 * conversion, so any field may be null until it is set. It implements Serializable but declares no
 * serialVersionUID, so Java derives one from the class shape, and adding or removing a field stops
 * previously serialized copies from reading back.
 */
package com.zalrerio.cynodex.brandtojoin.bean;

import java.io.Serializable;

public class BrandPublishData implements Serializable {
    /**
     * cp_thumb, cp_pics and cp_goods_pics are each a single String; this class neither splits nor
     * joins picture values.
     */
    private String cp_thumb;
    private String cp_goods_ad;
    /**
     * A single String here, whereas BrandListBean entries carry cp_service as a List of Strings;
     * converting between the two is up to the caller.
     */
    private String cp_service;
    /**
     * Each place level is stored twice, as an id and as a name, with separate setters, so a caller
     * who changes a level must update both to keep them matched.
     */
    private String provinceid;
    private String province;
    private String cityid;
    private String city;
    private String areaid;
    private String area;
    /**
     * The contact name and mobile are stored as given; no format check runs on the mobile value.
     */
    private String cp_contactor ;
    private String cp_mobile;
    private String cp_title;
    private String cp_pics;
    private String cp_goods_pics;
    private String brand_title;
    /**
     * industry_id is a String like the place ids, so it is compared as text and any leading zeros
     * stay unchanged.
     */
    private String industry_id;
    private String brand_project;
    private String brand_createtime;
    private String agent_area;
    /**
     * cp_investment_id and join_cost are separate fields; nothing here derives one from the other.
     */
    private String cp_investment_id;
    private String join_cost;
    /**
     * These counts are Strings as well, so arithmetic on cpy_opa_num or cpy_join_num needs parsing
     * first.
     */
    private String cpy_opa_num;
    private String cpy_join_num;
    private String cpy_name;
    /**
     * cpy_address1 and cpy_address are two independent fields with their own accessors; setting
     * one leaves the other unchanged.
     */
    private String cpy_address1;
    private String cpy_address;
    /**
     * Free text of any length is held as it is given.
     */
    private String cp_content;
    public String getCp_thumb() {
        return cp_thumb;
    }

    public void setCp_thumb(String cp_thumb) {
        this.cp_thumb = cp_thumb;
    }
    public String getCp_goods_ad() {
        return cp_goods_ad;
    }

    public void setCp_goods_ad(String cp_goods_ad) {
        this.cp_goods_ad = cp_goods_ad;
    }

    public String getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }



    public String getCp_contactor() {
        return cp_contactor;
    }

    public void setCp_contactor(String cp_contactor) {
        this.cp_contactor = cp_contactor;
    }


    public String getCp_mobile() {
        return cp_mobile;
    }

    public void setCp_mobile(String cp_mobile) {
        this.cp_mobile = cp_mobile;
    }

    public String getCp_title() {
        return cp_title;
    }

    public void setCp_title(String cp_title) {
        this.cp_title = cp_title;
    }

    public String getCp_pics() {
        return cp_pics;
    }

    public void setCp_pics(String cp_pics) {
        this.cp_pics = cp_pics;
    }

    public String getCp_goods_pics() {
        return cp_goods_pics;
    }
    public void setCp_goods_pics(String cp_goods_pics) {
        this.cp_goods_pics = cp_goods_pics;
    }

   public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public String getIndustry_id() {
        return industry_id;
    }

    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }
    public String getBrand_project() {
        return brand_project;
    }

    public void setBrand_project(String brand_project) {
        this.brand_project = brand_project;
    }

    public String getBrand_createtime() {
        return brand_createtime;
    }

    public void setBrand_createtime(String brand_createtime) {
        this.brand_createtime = brand_createtime;
    }
    public String getAgent_area() {
        return agent_area;
    }

    public void setAgent_area(String agent_area) {
        this.agent_area = agent_area;
    }

    public String getCp_investment_id() {
        return cp_investment_id;
    }

    public void setCp_investment_id(String cp_investment_id) {
        this.cp_investment_id = cp_investment_id;
    }



    public String getJoin_cost() {
        return join_cost;
    }

    public void setJoin_cost(String join_cost) {
        this.join_cost = join_cost;
    }
    public String getCp_service() {
        return cp_service;
    }

    public void setCp_service(String cp_service) {
        this.cp_service = cp_service;
    }

    public String getCpy_opa_num() {
        return cpy_opa_num;
    }

    public void setCpy_opa_num(String cpy_opa_num) {
        this.cpy_opa_num = cpy_opa_num;
    }

    public String getCpy_join_num() {
        return cpy_join_num;
    }
    public void setCpy_join_num(String cpy_join_num) {
        this.cpy_join_num = cpy_join_num;
    }


    public String getCpy_name() {
        return cpy_name;
    }

    public void setCpy_name(String cpy_name) {
        this.cpy_name = cpy_name;
    }

    public String getCpy_address1() {
        return cpy_address1;
    }

    public void setCpy_address1(String cpy_address1) {
        this.cpy_address1 = cpy_address1;
    }

    public String getCpy_address() {
        return cpy_address;
    }

    public void setCpy_address(String cpy_address) {
        this.cpy_address = cpy_address;
    }

    public String getCp_content() {
        return cp_content;
    }

    public void setCp_content(String cp_content) {
        this.cp_content = cp_content;
    }

}
