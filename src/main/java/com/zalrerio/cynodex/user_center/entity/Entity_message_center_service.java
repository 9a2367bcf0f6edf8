/*
 * Holds one system message as a mutable bean; being Serializable, it can be passed whole in an
 * Intent or Bundle extra.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

/**
 * One system message (msg_lists of user/message/index, user/message/lists, user/message/popups).
 * data_from picks the screen it opens (1 service order, 2 mall order, 3 provider join, 5 new shop,
 * 6 withdrawal, 7 goods); status 1 unread, 2 read.
 */
public class Entity_message_center_service implements Serializable {
    private int id;
    private String title;
    private String content;
    private String icon;
    private String thumb;
    private String create_time;
    /**
     * A message built without setting status reads 0, which is neither the unread code nor the
     * read code.
     */
    private int status;
    /**
     * Likewise 0 until set, matching none of the screen codes listed above.
     */
    private int data_from;
    /**
     * The target record id is a String, unlike the int id of the message itself, so it is passed
     * on as text.
     */
    private String data_id;
    private String order2_url;
    /**
     * category, server_type and mode are stored and returned unchanged; nothing in this class
     * reads them.
     */
    private int category;
    private int server_type;
    private int mode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getData_from() {
        return data_from;
    }

    public void setData_from(int data_from) {
        this.data_from = data_from;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getOrder2_url() {
        return order2_url;
    }

    public void setOrder2_url(String order2_url) {
        this.order2_url = order2_url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getServer_type() {
        return server_type;
    }

    public void setServer_type(int server_type) {
        this.server_type = server_type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
