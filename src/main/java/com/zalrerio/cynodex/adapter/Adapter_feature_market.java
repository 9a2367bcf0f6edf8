package com.zalrerio.cynodex.adapter;

import android.content.Context;

/**
 * The mall's feature market grid: ads, each its picture over its name (Adapter_mall_home_sale).
 */
public class Adapter_feature_market extends Adapter_mall_home_sale {

    public Adapter_feature_market(Context context) {
        super(context);
    }
}
