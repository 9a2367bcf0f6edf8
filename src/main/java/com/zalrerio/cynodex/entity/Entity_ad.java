package com.zalrerio.cynodex.entity;

import java.io.Serializable;

/**
 * An advertisement / content slot entry of HttpUtil.get_content and the mall banners.
 */
public class Entity_ad implements Serializable {
    public int id;
    public String name;
    public String photo;
    public String url;
    public int type;
    public String content;
    public int content_id;

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }
}
