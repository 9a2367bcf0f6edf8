package com.zalrerio.cynodex.order.entity;

import com.zalrerio.cynodex.home_page.entity.Entity_company;

import java.io.Serializable;
import java.util.List;

/**
 * A group of providers the platform recommends for a bid order (xdb/companylist/position_shop):
 * the group's title and its companies.
 */
public class Entity_service_provider_recommend implements Serializable {
    private String pos_name;
    private List<Entity_company> pos_data;

    public String getPos_name() {
        return pos_name;
    }

    public void setPos_name(String pos_name) {
        this.pos_name = pos_name;
    }

    public List<Entity_company> getPos_data() {
        return pos_data;
    }

    public void setPos_data(List<Entity_company> pos_data) {
        this.pos_data = pos_data;
    }
}
