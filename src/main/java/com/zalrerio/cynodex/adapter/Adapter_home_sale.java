package com.zalrerio.cynodex.adapter;

import android.content.Context;

/**
 * The home page's sale grid: ads, each its picture over its name (Adapter_mall_home_sale).
 */
public class Adapter_home_sale extends Adapter_mall_home_sale {

    public Adapter_home_sale(Context context) {
        super(context);
    }
}
