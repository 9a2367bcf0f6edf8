/*
 * Wraps one picture URL. A static helper turns a list of these into an ArrayList of URL strings.
 */
package com.zalrerio.cynodex.shopping_mall.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片
 */
public class Entity_goods_pics implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The pictures' URLs, as the image viewer (Activity_view_thumbnail) takes them.
     */
    public static ArrayList<String> urls(List<Entity_goods_pics> pics) {
        // The output is never null: a null input gives an empty list, and otherwise the URLs keep
        // the order of the input.
        ArrayList<String> urls = new ArrayList<>();
        if (pics != null) {
            for (Entity_goods_pics pic : pics) {
                urls.add(pic.getUrl());
            }
        }
        return urls;
    }
}
