/*
 * Holds one order evaluation: an overall rate, three int scores, text, time, photos and a reply.
 * It is Serializable so it can travel with a serialized order.
 */
package com.zalrerio.cynodex.order.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An evaluation of an order (rate_info): rate (good/middle/bad), the three scores, text, photos
 * and the provider's reply.
 */
public class Entity_order_evaluate implements Serializable {
    /**
     * Overall rate as an int code; 0 when absent.
     */
    private int rate;
    /**
     * Attitude, quality and speed are separate ints, each 0 when missing.
     */
    private int attitude;
    private int quality;
    private int speed;
    private String content;
    private String create_time;
    /**
     * Evaluation pictures as URL strings; null when none were set.
     */
    private List<String> photos;
    /**
     * Reply text; null until set.
     */
    private String reply;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getAttitude() {
        return attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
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

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
