/*
 * Holds what the customer asked for in a design order: sizes, budget, free text, picture and voice
 * attachments, and referenced cases. All values are plain getters and setters with no checks.
 * Amounts and times stay Strings, and the voice durations are one comma-separated String next to
 * the voice list.
 */
package com.zalrerio.cynodex.order.entity;

import com.zalrerio.cynodex.home_page.entity.Entity_case;
import java.io.Serializable;
import java.util.List;

/**
 * The customer's demand of a design order: shop area, display amount or exhibition time, budget,
 * plans, attachments (photos, voices with their durations as one comma-separated string) and cases.
 */
public class Entity_demand implements Serializable {
    private String area;
    /**
     * Display amount, kept as text like area and price.
     */
    private String amount;
    /**
     * An alternative to amount for demands about an exhibition; either may be null.
     */
    private String exhibition_time;
    /**
     * Budget as a String; parse it before comparing or summing.
     */
    private String price;
    /**
     * Separate from attachment_photos, so the two picture lists are shown apart.
     */
    private List<String> photos;
    private String detail;
    private List<String> attachment_photos;
    /**
     * Voice clip URLs; their durations are not in this list but in attachment_voices_time.
     */
    private List<String> attachment_voices;
    /**
     * One String for all durations, split on commas by the reader; for example "12,30" gives two
     * values for two voices.
     */
    private String attachment_voices_time;
    /**
     * Cases of type Entity_case, shown by Adapter_addition_originality as picture and title.
     */
    private List<Entity_case> case_list;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExhibition_time() {
        return exhibition_time;
    }

    public void setExhibition_time(String exhibition_time) {
        this.exhibition_time = exhibition_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<String> getAttachment_photos() {
        return attachment_photos;
    }

    public void setAttachment_photos(List<String> attachment_photos) {
        this.attachment_photos = attachment_photos;
    }

    public List<String> getAttachment_voices() {
        return attachment_voices;
    }

    public void setAttachment_voices(List<String> attachment_voices) {
        this.attachment_voices = attachment_voices;
    }

    public String getAttachment_voices_time() {
        return attachment_voices_time;
    }

    public void setAttachment_voices_time(String attachment_voices_time) {
        this.attachment_voices_time = attachment_voices_time;
    }

    public List<Entity_case> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<Entity_case> case_list) {
        this.case_list = case_list;
    }
}
