package com.zalrerio.cynodex.home_page.entity;

import java.io.Serializable;

/**
 * 公司服务: a service type or service project a company offers; selected is kept on the client.
 */
public class Entity_company_service implements Serializable {
    private int type;
    private String name;
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
