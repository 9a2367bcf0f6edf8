/*
 * Plain holder for one case review: rating numbers, text, reviewer name, time, reply, photo list
 * and identifier, all public and unchecked.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.util.List;

/**
 * 案例评论
 */

public class Entity_case_evaluate {

    public int attitude;
    public int speed;
    public int quality;
    public String content;
    public String user_name;
    public int type;
    public String create_time;
    public String reply;
    public List<String> photos;
    public int rate;
    public int id;
}
