package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;

/**
 * One answer of a design questionnaire; type 1 is a text answer, 2 a picture (val is then its URL).
 */
public class Entity_questionnaire implements Serializable {
    private String name;
    private int type;
    private String val;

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

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
