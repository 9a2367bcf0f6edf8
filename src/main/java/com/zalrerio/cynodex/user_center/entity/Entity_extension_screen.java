/*
 * Serializable holder for a username, s_time and e_time strings, and int type and status.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

public class Entity_extension_screen implements Serializable {
    public String username;
    public String s_time;
    public String e_time;
    public int type;
    public int status;
}
