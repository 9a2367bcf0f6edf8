/*
 * Serializable holder for an article post: id, content, date, excerpt, hits, source, thumbnail,
 * title and url, with no logic.
 */
package com.zalrerio.cynodex.entity;

import java.io.Serializable;

public class Entity_article implements Serializable {
    public int id;
    public String post_content;
    public String post_date;
    public String post_excerpt;
    public String post_hits;
    public String post_source;
    public String post_thumb;
    public String post_title;
    public String post_url;
}
