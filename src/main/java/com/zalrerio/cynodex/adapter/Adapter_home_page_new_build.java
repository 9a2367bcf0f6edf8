package com.zalrerio.cynodex.adapter;

import android.content.Context;

/**
 * The home page's new build (case) grid: ads, each its picture over its name (Adapter_mall_home_sale).
 */
public class Adapter_home_page_new_build extends Adapter_mall_home_sale {

    public Adapter_home_page_new_build(Context context) {
        super(context);
    }
}
