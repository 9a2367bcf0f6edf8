/*
 * Holds one case entry as a plain mutable bean with pass-through getters and setters.
 */
package com.zalrerio.cynodex.user_center.service_join.entity;

import java.util.ArrayList;

/**
 * One uploaded case of a provider (case list of the join flow): status 1 auditing, 2 passed,
 * 3 refused.
 */
public class Entity_case_list {
    private int id;
    private String case_title;
    private String case_area;
    /**
     * Title, area and time are kept as plain strings, and case_time is not parsed.
     */
    private String case_time;
    /**
     * The getter and setter hand over the same ArrayList reference with no copy, so changes by a
     * caller show up here; null until set.
     */
    private ArrayList<String> pics;
    /**
     * Reads 0 until set, which is none of the three status codes.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCase_title() {
        return case_title;
    }

    public void setCase_title(String case_title) {
        this.case_title = case_title;
    }

    public String getCase_area() {
        return case_area;
    }

    public void setCase_area(String case_area) {
        this.case_area = case_area;
    }

    public String getCase_time() {
        return case_time;
    }

    public void setCase_time(String case_time) {
        this.case_time = case_time;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
