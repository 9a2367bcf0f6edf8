/*
 * Holds a province's name and id with the list of its cities.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_province implements Serializable
{
	public String province;
	public String provinceid;
	public List<Entity_city> city_list;
}
