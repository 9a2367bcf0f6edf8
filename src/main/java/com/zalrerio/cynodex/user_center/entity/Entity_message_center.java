/*
 * Bean with private fields and getter/setter pairs for a name, logo, message count, type and a
 * list of Entity_message_center_service entries. Each accessor only reads or writes its field, so
 * setMsg_lists keeps the caller's list itself and later changes to that list show through.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_message_center implements Serializable
{

    private String name;
    private String logo;
    /**
     * Kept as text rather than a number, so callers must parse it before any arithmetic.
     */
    private String msg_count;
    private int type;
    private List<Entity_message_center_service> msg_lists;

    public List<Entity_message_center_service> getMsg_lists() {
        return msg_lists;
    }

    public void setMsg_lists(List<Entity_message_center_service> msg_lists) {
        this.msg_lists = msg_lists;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
