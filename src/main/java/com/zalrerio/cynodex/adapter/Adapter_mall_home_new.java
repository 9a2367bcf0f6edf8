package com.zalrerio.cynodex.adapter;

import android.content.Context;

/**
 * The mall's new goods grid: ads, each its picture over its name (Adapter_mall_home_sale).
 */
public class Adapter_mall_home_new extends Adapter_mall_home_sale {

    public Adapter_mall_home_new(Context context) {
        super(context);
    }
}
