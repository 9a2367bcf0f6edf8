package com.zalrerio.cynodex.user_center.entity;

import com.zalrerio.cynodex.user_chat.entity.Entity_message_chat_history;

import java.util.List;

/**
 * One conversation of the message centre (user/Chatrecord/index): the company talked to and its
 * latest chat lines, newest first.
 */
public class Entity_message_center_dialog {
    private int company_id;
    private String name;
    private String logo;
    private List<Entity_message_chat_history> chat_lists;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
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

    public List<Entity_message_chat_history> getChat_lists() {
        return chat_lists;
    }

    public void setChat_lists(List<Entity_message_chat_history> chat_lists) {
        this.chat_lists = chat_lists;
    }
}
