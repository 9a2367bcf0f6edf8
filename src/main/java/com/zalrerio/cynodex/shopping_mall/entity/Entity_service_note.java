package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;

/**
 * 售后保障: one commitment of the goods (e.g. "7天无理由退货").
 */
public class Entity_service_note implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
