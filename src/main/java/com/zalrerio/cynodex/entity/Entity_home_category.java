/*
 * Plain public-field holder that is not Serializable; one class carries the mall, cat/attr and
 * industry field groups marked by the inline comments.
 */
package com.zalrerio.cynodex.entity;

/**
 * 首页分类
 */
public class Entity_home_category {
    // 商城id
    public int id;
    public String name;
    public String url;
    public String pic;
    public int order;
    // 信点宝
    public int cat_id;
    public int attr_id;
    public int type;
    public String attr_str;
    public String attr_value;
    // 方案公司
    public String industry_name;
    public String industry_icon;
}
