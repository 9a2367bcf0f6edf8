/*
 * Holds the details of one design: its id, the picture url, the url to share and a favourite flag.
 */
package com.zalrerio.cynodex.home.bean;

import com.net.BaseBean;

/**
 * Xdb/Design/view: one design picture, its share url and whether the user keeps it as favourite.
 */
public class ToPromoteDetailsBean extends BaseBean {
    private String id;
    private String pic_url;
    private String url;
    /**
     * An int, not a boolean, so code testing it compares numbers; it reads 0 until setIs_fav runs.
     */
    private int is_fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }
}
