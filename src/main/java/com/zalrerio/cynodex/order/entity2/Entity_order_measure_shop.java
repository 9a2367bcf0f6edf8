/*
 * Holds one measuring appointment: the time and phone as text, and the drawings as a list of
 * picture strings.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;
import java.util.List;

/**
 * The measuring of a shop: appointment time, the measurer's phone and the drawings.
 */
public class Entity_order_measure_shop implements Serializable {
    private String measure_time;
    private String tel;
    /**
     * The same list object goes in and out, and it is null until set.
     */
    private List<String> pics;

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
