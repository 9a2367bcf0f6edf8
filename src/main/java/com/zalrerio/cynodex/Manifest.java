/*
 * Exposes one permission name string as a constant nested under `permission`.
 */
package com.zalrerio.cynodex;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "m.xin.com.cynodex.permission.JPUSH_MESSAGE";
  }
}
