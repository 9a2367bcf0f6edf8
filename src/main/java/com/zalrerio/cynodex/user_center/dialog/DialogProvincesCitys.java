/*
 * Reuses the province/city/district dialog with empty preset strings and false where the
 * three-level picker passes true. It narrows the six-value callback to the province and city names
 * and ids.
 */
package com.zalrerio.cynodex.user_center.dialog;

import android.content.Context;

import com.zalrerio.cynodex.user_center.entity.Entity_province;

import java.util.List;

/**
 * Picks a province and one of its cities (the region picker without districts).
 */
public class DialogProvincesCitys extends Dialog_select_province_city_district {

	public interface OnAffirm2ClickListener {
		void onAffirmClick(String provinceName, String cityName, String provinceId, String cityId);
	}

	public DialogProvincesCitys(Context context, List<Entity_province> provinces, final OnAffirm2ClickListener listener) {
		super(context, provinces, "", "", "", false, null, new Dialog_select_province_city_district.OnAffirm2ClickListener() {
			@Override
			public void onAffirmClick(String province, String city, String district, String provinceId, String cityId, String districtId) {
				// Drops the district name and id. listener is called without a null check, so it
				// must not be null.
				listener.onAffirmClick(province, city, provinceId, cityId);
			}
		});
	}
}
