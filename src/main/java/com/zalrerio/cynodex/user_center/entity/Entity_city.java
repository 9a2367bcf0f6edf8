/*
 * Holds a city's name and id with the list of its districts.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;
import java.util.List;

public class Entity_city implements Serializable
{
	public String city;
	public String cityid;
	public List<Entity_district> area_list;
}
