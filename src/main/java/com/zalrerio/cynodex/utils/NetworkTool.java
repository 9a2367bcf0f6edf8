/*
 * Holds one process-wide, mutable cookie store reference, null until some code assigns it.
 */
package com.zalrerio.cynodex.utils;

import org.apache.http.client.CookieStore;

public class NetworkTool {
    public static CookieStore cookieStore = null;
}
