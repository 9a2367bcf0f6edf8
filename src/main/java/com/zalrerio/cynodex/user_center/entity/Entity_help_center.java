/*
 * Holds a post title and content with an isChecked flag, false until set.
 */
package com.zalrerio.cynodex.user_center.entity;

public class Entity_help_center
{
	public String post_title;
	public String post_content;

	public boolean isChecked;
}
