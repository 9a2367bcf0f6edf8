/*
 * Holds a company's shop profile in private fields reached through getter and setter pairs, with
 * no logic of its own. Alongside the scalar profile values it nests lists of cases, evaluations,
 * commodities, services, detail strings and honors. Because the class implements Serializable,
 * every nested element type must also be serializable for a filled object to go through Java
 * serialization, such as with ObjectOutputStream.
 */
package com.zalrerio.cynodex.home_page.entity;

import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;

import java.io.Serializable;
import java.util.List;

/**
 * 公司信息
 */

public class Entity_company implements Serializable {

    /**
     * Identifier of this record; real_company_id is a separate field, so the two values need not
     * match.
     */
    private int id;
    private int categorys;
    private String logo;
    private String shop_name;
    private String service_name;
    /**
     * Held as strings rather than numbers, so callers get whatever text was supplied.
     */
    private String sum;
    private String stroke;
    /**
     * Floats, unlike the integer grade and shop_level fields.
     */
    private float rate_praise;
    private float score;
    private String top_pic;
    private String shop_intro;
    private int grade;
    private int real_company_id;
    private String remaining;
    private String service_area;
    /**
     * Nested lists stay null until set, and the getters return them unchanged, so callers must
     * check for null before iterating.
     */
    private List<Entity_case> wonderful_case;
    private List<Entity_company_evaluation> company_evaluate;
    private List<Entity_commodity> monomer_product;
    private int is_one_design;
    private int shop_level;

    /**
     * Both service lists use Entity_company_service elements but are separate lists with
     * independent contents.
     */
    private List<Entity_company_service> server_type_opt;
    private List<Entity_company_service> server_project;

    /**
     * Holds plain strings, unlike the other lists, which hold entity objects.
     */
    private List<String> detail_items;

    /**
     * Its elements are Entity_company_honor, which is itself Serializable, so this list does not
     * block serialization of the company.
     */
    private List<Entity_company_honor> cert_info;

    /**
     * Getters return the stored reference directly, so changing a returned list changes this
     * object.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategorys() {
        return categorys;
    }

    public void setCategorys(int categorys) {
        this.categorys = categorys;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getStroke() {
        return stroke;
    }

    public void setStroke(String stroke) {
        this.stroke = stroke;
    }

    public float getRate_praise() {
        return rate_praise;
    }

    public void setRate_praise(float rate_praise) {
        this.rate_praise = rate_praise;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getTop_pic() {
        return top_pic;
    }

    public void setTop_pic(String top_pic) {
        this.top_pic = top_pic;
    }

    public String getShop_intro() {
        return shop_intro;
    }

    public void setShop_intro(String shop_intro) {
        this.shop_intro = shop_intro;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public List<Entity_case> getWonderful_case() {
        return wonderful_case;
    }

    /**
     * Setters keep the given list by reference without copying it.
     */
    public void setWonderful_case(List<Entity_case> wonderful_case) {
        this.wonderful_case = wonderful_case;
    }

    public List<Entity_company_evaluation> getCompany_evaluate() {
        return company_evaluate;
    }

    public void setCompany_evaluate(List<Entity_company_evaluation> company_evaluate) {
        this.company_evaluate = company_evaluate;
    }

    public List<Entity_commodity> getMonomer_product() {
        return monomer_product;
    }

    public void setMonomer_product(List<Entity_commodity> monomer_product) {
        this.monomer_product = monomer_product;
    }

    public int getShop_level() {
        return shop_level;
    }

    public void setShop_level(int shop_level) {
        this.shop_level = shop_level;
    }

    /**
     * Accessor names copy the snake_case field names, as in getIs_one_design, rather than the
     * usual camel case.
     */
    public int getIs_one_design() {
        return is_one_design;
    }

    public void setIs_one_design(int is_one_design) {
        this.is_one_design = is_one_design;
    }

    public int getReal_company_id() {
        return real_company_id;
    }

    public void setReal_company_id(int real_company_id) {
        this.real_company_id = real_company_id;
    }

    public List<Entity_company_service> getServer_type_opt() {
        return server_type_opt;
    }

    public void setServer_type_opt(List<Entity_company_service> server_type_opt) {
        this.server_type_opt = server_type_opt;
    }

    public List<Entity_company_service> getServer_project() {
        return server_project;
    }

    public void setServer_project(List<Entity_company_service> server_project) {
        this.server_project = server_project;
    }

    public List<String> getDetail_items() {
        return detail_items;
    }

    public void setDetail_items(List<String> detail_items) {
        this.detail_items = detail_items;
    }

    public List<Entity_company_honor> getCert_info() {
        return cert_info;
    }

    public void setCert_info(List<Entity_company_honor> cert_info) {
        this.cert_info = cert_info;
    }

}
