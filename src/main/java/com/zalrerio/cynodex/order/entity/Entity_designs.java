/*
 * Holds one uploaded design version with its id, name, int type code, version text, confirmation
 * flag and file list. It is Serializable, and its files are Serializable Entity_design beans.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One uploaded design version of an order: type (plan, effect, order, construction drawing ...),
 * version, whether the customer confirmed it (is_comfirm) and its files.
 */
public class Entity_designs implements Serializable {
    private int id;
    private String name;
    /**
     * An int code; 0 when absent.
     */
    private int type;
    /**
     * Version is text, so compare it as a String, not as a number.
     */
    private String version;
    /**
     * An int flag under the name is_comfirm as spelled; 0 by default.
     */
    private int is_comfirm;
    /**
     * Files of this version, each with name and URL; null if none were set.
     */
    private List<Entity_design> item_list;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIs_comfirm() {
        return is_comfirm;
    }

    public void setIs_comfirm(int is_comfirm) {
        this.is_comfirm = is_comfirm;
    }

    public List<Entity_design> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<Entity_design> item_list) {
        this.item_list = item_list;
    }
}
