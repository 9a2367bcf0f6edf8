/*
 * Holds a single constant field, `_all`, fixed at zero.
 */
package com.zalrerio.cynodex;

public class BR {
  public static final int _all = 0;
}
