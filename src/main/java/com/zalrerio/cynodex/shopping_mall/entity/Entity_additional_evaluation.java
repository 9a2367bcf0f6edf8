/*
 * Holds a follow-up review: its text and a list of picture strings, kept in plain fields behind
 * getter and setter pairs.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_additional_evaluation implements Serializable {
    private String chase_content;
    /**
     * Null until set; the setter keeps the caller's own list, so later changes to that list show
     * here.
     */
    private List<String> chase_pics;

    public String getChase_content() {
        return chase_content;
    }

    public void setChase_content(String chase_content) {
        this.chase_content = chase_content;
    }

    public List<String> getChase_pics() {
        return chase_pics;
    }

    public void setChase_pics(List<String> chase_pics) {
        this.chase_pics = chase_pics;
    }
}
