// Stand-in for the banner library's BannerConfig (com.youth.banner, 1.4 API): where the page dots
// sit.
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
