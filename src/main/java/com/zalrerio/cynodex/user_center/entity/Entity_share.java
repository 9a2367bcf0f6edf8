/*
 * Pairs an int icon id with a title; not Serializable.
 */
package com.zalrerio.cynodex.user_center.entity;

public class Entity_share
{
	public int iconId;
	public String title;
}
