/*
 * Public-field holder for one supervisor case: title, area, time, project_days, address and job,
 * all strings.
 */
package com.zalrerio.cynodex.home_page.entity;

/**
 * 监理轨迹
 */

public class Entity_track_record {

    public int id;
    public String case_title;
    public String case_area;
    public String case_time;
    public String project_days;
    public String address;
    public String job;
}
