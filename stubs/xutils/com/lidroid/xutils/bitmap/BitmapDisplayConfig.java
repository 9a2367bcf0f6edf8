// Stand-in for xUtils 2 (com.lidroid.xutils): display settings handed to a BitmapLoadCallBack
// (the defaults: the picture shown as loaded, no placeholder).
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
