/*
 * Holds one review as plain fields. Because the class is Serializable, every field must also be
 * serializable for the object to be written, including the nested chase_comment.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价: a buyer's review (stars, text, pictures) and its follow-up review, if any.
 */
public class Entity_evaluate implements Serializable {
    private String user_name;
    private String create_time;
    /**
     * star_avg is a float and grade is an int; nothing here bounds either one or relates them.
     */
    private float star_avg;
    private int grade;
    private String content;
    /**
     * Starts as an empty list, so getPics is not null unless setPics is given null.
     */
    private List<String> pics = new ArrayList<>();
    /**
     * Stays null until set, which is the case when there is no follow-up review.
     */
    private Entity_additional_evaluation chase_comment;//追加评论

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public float getStar_avg() {
        return star_avg;
    }

    public void setStar_avg(float star_avg) {
        this.star_avg = star_avg;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public Entity_additional_evaluation getChase_comment() {
        return chase_comment;
    }

    public void setChase_comment(Entity_additional_evaluation chase_comment) {
        this.chase_comment = chase_comment;
    }
}
