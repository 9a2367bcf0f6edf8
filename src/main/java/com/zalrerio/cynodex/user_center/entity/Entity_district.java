/*
 * Holds one district's name and id; the one-argument constructor sets only the name, leaving
 * areaid null.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

public class Entity_district implements Serializable
{
	public String area;
	public String areaid;

	public Entity_district()
	{

	}

	public Entity_district(String area)
	{
		this.area = area;
	}
}
