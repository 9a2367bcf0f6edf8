/*
 * Holds one diary entry: a progress string, a detail log, a list of photo strings, a creation time
 * and a work date.
 */
package com.zalrerio.cynodex.order.entity2;

import java.io.Serializable;
import java.util.List;

public class Entity_supervisor_diary implements Serializable {

    private String progress;
    private String detail_log;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getPhotos. Serializing the entry also requires the list to be serializable.
     */
    private List<String> photos;
    /**
     * Both create_time and work_date are plain Strings; nothing here parses them or checks their
     * format.
     */
    private String create_time;
    private String work_date;

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getDetail_log() {
        return detail_log;
    }

    public void setDetail_log(String detail_log) {
        this.detail_log = detail_log;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getWork_date() {
        return work_date;
    }

    public void setWork_date(String work_date) {
        this.work_date = work_date;
    }
}
