package com.zalrerio.cynodex.orderext.after_sale.entity;

import java.io.Serializable;

/**
 * One line of an after-sale step (desc_data): a label, its value (a phone number when is_tel is 1) and a tip.
 */
public class Entity_desc_data implements Serializable {
    private String name;
    private String value;
    private int is_tel;
    private String tips;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIs_tel() {
        return is_tel;
    }

    public void setIs_tel(int is_tel) {
        this.is_tel = is_tel;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
