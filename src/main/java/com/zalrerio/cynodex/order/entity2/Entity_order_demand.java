/*
 * Holds one demand item; nothing ties type to the fields, so value and photos can both be set
 * whatever type says.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;
import java.util.List;

/**
 * One item of an order's demand: type 1 is a text value, 2 photos.
 */
public class Entity_order_demand implements Serializable {
    private String name;
    private int type;
    private String value;
    /**
     * Null until set, and for a text item it may stay null, so check it before iterating.
     */
    private List<String> photos;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
