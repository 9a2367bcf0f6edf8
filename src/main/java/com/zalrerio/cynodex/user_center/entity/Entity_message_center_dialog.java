/*
 * Holds one conversation summary and its chat lines as a mutable bean whose getters and setters
 * only read and write the fields.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.util.List;

/**
 * One conversation of the message centre (user/Chatrecord/index): the company talked to and its
 * latest chat lines, newest first.
 */
public class Entity_message_center_dialog {
    /**
     * Reads 0 until set, since it is a primitive.
     */
    private int company_id;
    private String name;
    private String logo;
    /**
     * Null until set, so callers iterating it must check first.
     */
    private List<ChatListsBean> chat_lists;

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

    public List<ChatListsBean> getChat_lists() {
        return chat_lists;
    }

    public void setChat_lists(List<ChatListsBean> chat_lists) {
        this.chat_lists = chat_lists;
    }

    /** One chat line: type 0 text, 1 picture, 2 voice. */
    public static class ChatListsBean {
        /**
         * An unset type reads as 0, the same code as text.
         */
        private int type;
        private String content;
        /**
         * Kept as the text it was given, not parsed into a time.
         */
        private String create_time;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
