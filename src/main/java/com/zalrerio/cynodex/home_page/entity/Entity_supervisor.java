/*
 * Public-field holder for a supervisor profile with scalar values, lists of cases and ratings, and
 * string lists of service types and areas. Unlike Entity_company it does not implement
 * Serializable, so it cannot go through Java serialization as it stands.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.util.List;

/**
 * 监理
 */

public class Entity_supervisor {

    public int id;
    public int shop_id;
    public String logo;
    public String name;
    public String sex;
    public String age;
    public int is_order_receiving;
    public int real_company_id;
    public String sum;
    public String intro;
    public int stroke;
    public String case_intro;
    public float rate_praise;
    public String case_strs;
    public String exp_intro;
    public String hire_price;
    public int attention_count;
    public int shop_level;
    public List<String> server_type_opt;
    /**
     * case_lists holds Entity_track_record entries, and rate_lists reuses
     * Entity_company_evaluation, the same type Entity_company uses for its evaluations.
     */
    public List<Entity_track_record> case_lists;
    public List<Entity_company_evaluation> rate_lists;
    public List<String> service_area_arr;
}
