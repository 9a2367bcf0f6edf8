/*
 * Describes one supplier bid with its id, text, time, days, status, pictures and comments. It is
 * Serializable, and its picture and comment lists hold Serializable beans, so a whole bid can be
 * passed between screens.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One bid of a supplier (bid_record): its text, pictures and comments; status 1 is the winning bid.
 */
public class Entity_bid_content implements Serializable {
    private int id;
    private String content;
    private String create_time;
    /**
     * Days as an int; 0 both when absent and when given as zero.
     */
    private int days;
    /**
     * Only 1 marks the winning bid; the default 0 does not.
     */
    private int status;
    /**
     * Null when the bid has no pictures set; check before building a grid.
     */
    private List<Entity_bid_picture> pics_arr;
    /**
     * Comments on this bid, including provider replies flagged by is_provider.
     */
    private List<Entity_bid_comment> rate_list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Entity_bid_picture> getPics_arr() {
        return pics_arr;
    }

    public void setPics_arr(List<Entity_bid_picture> pics_arr) {
        this.pics_arr = pics_arr;
    }

    public List<Entity_bid_comment> getRate_list() {
        return rate_list;
    }

    public void setRate_list(List<Entity_bid_comment> rate_list) {
        this.rate_list = rate_list;
    }
}
