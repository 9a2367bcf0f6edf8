/*
 * Holds one case as plain fields with getters and setters and no checks: ids, title, content,
 * thumbnail, photo urls, the pocket flag and the next case's id, plus a selection flag. It is
 * Serializable, so a case can be handed whole between screens in an Intent or Bundle. Every field
 * it carries must therefore stay serializable too.
 */
package com.zalrerio.cynodex.home_page.entity;

import java.io.Serializable;

/**
 * 案例: a case of a company (is_collect 1 when it is in the creative pocket, next_id 0 after the last case).
 * selected is kept on the client by the case pickers.
 */
public class Entity_case implements Serializable {
    private int id;
    private int company_id;
    private String case_title;
    private String case_content;
    private String thumb;
    /**
     * getPhotos hands back this array itself, so writing into it changes the entity; it is null
     * until set.
     */
    private String[] photos;
    private int is_collect;
    /**
     * Because 0 marks the last case, a viewer can keep stepping on while this is non-zero.
     */
    private int next_id;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCase_title() {
        return case_title;
    }

    public void setCase_title(String case_title) {
        this.case_title = case_title;
    }

    public String getCase_content() {
        return case_content;
    }

    public void setCase_content(String case_content) {
        this.case_content = case_content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String[] getPhotos() {
        return photos;
    }

    public void setPhotos(String[] photos) {
        this.photos = photos;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getNext_id() {
        return next_id;
    }

    public void setNext_id(int next_id) {
        this.next_id = next_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
