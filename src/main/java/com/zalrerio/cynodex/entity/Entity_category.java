/*
 * Describes one category node: an int id, a name, an industry name, an introduction, an int icon
 * and a selected flag. Child categories sit in categories and an optional sub_cat. Because
 * categories holds Entity_category again, one type serves every level of a tree. The class and
 * sub_cat implement Serializable, so Java serialization can write the whole tree as long as the
 * List instances in it are serializable too.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A category (industry, filter group or filter value): the server's categories and the menus the
 * screens build by hand.
 */
public class Entity_category implements Serializable {
    private int id;
    private String name;
    private String industry_name;
    private String introduce;
    private int icon;
    /**
     * Starts false; setting it on one node does not clear it on any other, so a single-choice menu
     * must reset the rest itself.
     */
    private boolean selected;
    /**
     * Null until set; unlike Entity_classification.child it has no empty default, so readers must
     * check for null before iterating.
     */
    private List<Entity_category> categories;
    private sub_cat sub_cat;

    /** The sub-categories of an industry: their names in value, under the industry's id. */
    public static class sub_cat implements Serializable {
        public int id;
        public List<String> value;
    }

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

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<Entity_category> getCategories() {
        return categories;
    }

    public void setCategories(List<Entity_category> categories) {
        this.categories = categories;
    }

    public sub_cat getSub_cat() {
        return sub_cat;
    }

    public void setSub_cat(sub_cat sub_cat) {
        this.sub_cat = sub_cat;
    }
}
