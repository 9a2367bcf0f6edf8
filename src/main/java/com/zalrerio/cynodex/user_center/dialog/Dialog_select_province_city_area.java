/*
 * Converts the AddressBean province tree into the Entity_province tree that the base picker takes,
 * then passes the given province, city and area strings on to it. The six chosen names and ids go
 * unchanged to this class's own listener. The conversion runs inside the super call, before the
 * instance exists, which is why it is static.
 */
package com.zalrerio.cynodex.user_center.dialog;

import android.content.Context;

import com.zalrerio.cynodex.shopforlease.bean.AddressBean;
import com.zalrerio.cynodex.user_center.entity.Entity_city;
import com.zalrerio.cynodex.user_center.entity.Entity_district;
import com.zalrerio.cynodex.user_center.entity.Entity_province;

import java.util.ArrayList;
import java.util.List;

/**
 * The province / city / district picker over the region list of the brand and lease screens
 * (AddressBean), handing names and ids to the listener.
 */
public class Dialog_select_province_city_area extends Dialog_select_province_city_district {

	public interface OnAffirm2ClickListener {
		void onAffirmClick(String province, String city, String district, String provinceId, String cityId, String districtId);
	}

	public Dialog_select_province_city_area(Context context, List<AddressBean.ProvinceBean> provinces, String province, String city, String area,
			final OnAffirm2ClickListener listener) {
		// provinces must not be null, because regions iterates it directly.
		super(context, regions(provinces), province, city, area, true, null, new Dialog_select_province_city_district.OnAffirm2ClickListener() {
			@Override
			public void onAffirmClick(String province, String city, String district, String provinceId, String cityId, String districtId) {
				// Forwards all six values in the same order, with no null check on listener.
				listener.onAffirmClick(province, city, district, provinceId, cityId, districtId);
			}
		});
	}

	private static List<Entity_province> regions(List<AddressBean.ProvinceBean> provinces) {
		List<Entity_province> out = new ArrayList<Entity_province>();
		// Provinces, cities and areas keep the order of the input lists. A null city_list or
		// area_list becomes an empty list. For example, a province with no cities comes out with
		// an empty city_list, so code walking the tree never meets null at that level.
		for (AddressBean.ProvinceBean p : provinces) {
			Entity_province province = new Entity_province();
			province.province = p.getProvince();
			province.provinceid = p.getProvinceid();
			province.city_list = new ArrayList<Entity_city>();
			if (p.getCity_list() != null) {
				for (AddressBean.ProvinceBean.CityListBean c : p.getCity_list()) {
					Entity_city city = new Entity_city();
					city.city = c.getCity();
					city.cityid = c.getCityid();
					city.area_list = new ArrayList<Entity_district>();
					if (c.getArea_list() != null) {
						for (AddressBean.ProvinceBean.CityListBean.AreaListBean a : c.getArea_list()) {
							// The area name is passed to the Entity_district constructor, and its
							// id is set afterwards.
							Entity_district district = new Entity_district(a.getArea());
							district.areaid = a.getAreaid();
							city.area_list.add(district);
						}
					}
					province.city_list.add(city);
				}
			}
			out.add(province);
		}
		return out;
	}
}
