package com.zalrerio.cynodex.adapter;

import android.content.Context;

/**
 * The home page's fashion product grid: ads, each its picture over its name (Adapter_mall_home_sale).
 */
public class Adapter_home_commodity extends Adapter_mall_home_sale {

    public Adapter_home_commodity(Context context) {
        super(context);
    }
}
