/*
 * Describes one attachment; which fields matter depends on status, and the others stay at null or
 * 0. Being Serializable, it can travel whole in an Intent extra or a Bundle.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.io.Serializable;

/**
 * 附件: an uploaded picture (url, name), or a local picture, voice or chosen case.
 * status: 0 picture, 1 voice (recordTime in seconds), 2 case (caseId, caseUrl).
 */

public class Entity_accessory implements Serializable {

    private String url;
    private String name;
    private String filePath;
    /**
     * Defaults to 0, so a fresh instance counts as a picture until setStatus runs.
     */
    private int status;
    /**
     * Whole seconds: a recording of 75 reads as 1 minute 15 seconds.
     */
    private int recordTime;
    /**
     * An int, so it reads 0 rather than null when unset.
     */
    private int caseId;
    private String caseUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getCaseUrl() {
        return caseUrl;
    }

    public void setCaseUrl(String caseUrl) {
        this.caseUrl = caseUrl;
    }
}
