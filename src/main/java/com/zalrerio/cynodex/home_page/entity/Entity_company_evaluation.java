/*
 * Holds one evaluation as plain fields: who wrote it, when, a numeric rating, the text and its
 * picture urls. It is Serializable, so it can be passed whole between screens.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公司评价: one evaluation of a company or a supervisor, with its picture urls.
 */
public class Entity_company_evaluation implements Serializable {
    private String user_name;
    /**
     * Kept as the text received, so sorting or formatting by date needs parsing first.
     */
    private String create_time;
    private float rate_praise;
    private String content;
    /**
     * Null until set, so a caller showing pictures has to treat null as none.
     */
    private List<String> pics;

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

    public float getRate_praise() {
        return rate_praise;
    }

    public void setRate_praise(float rate_praise) {
        this.rate_praise = rate_praise;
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
}
