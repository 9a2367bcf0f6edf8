/*
 * Serializable record of five text fields: time, type, user, income and status.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

public class Entity_extension_detail implements Serializable
{
	public String time;
	public String type;
	public String user;
	public String income;
	public String status;
}
