/*
 * Holds one selectable option as a numeric id, a display name and a mutable selection flag, so a
 * dialog can toggle choices in place.
 */
package com.zalrerio.cynodex.home_page.entity;

/**
 * 服务类型: a choice in the service type dialog (1 设计, 2 整体装修 ...).
 */
public class Entity_service_type {
    private int id;
    private String name;
    /**
     * Starts false because a boolean field defaults to false, so a new option is unselected until
     * setSelected(true).
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
