/*
 * Builds a three-level region picker as a bottom dialog from a province tree whose entries hold
 * city lists, which in turn hold district lists. onCreate fills the province list, then showCities
 * fills the cities of the checked province and calls showAreas for the checked city, so each lower
 * list is always rebuilt from the checked row above it. The selected* helpers map the ListView
 * checked positions back to entities, and affirm reports the chosen names and ids to whichever
 * listener was given. The starting names are used only once, in onCreate; later taps reset the
 * lower levels to their first entry.
 */
package com.zalrerio.cynodex.user_center.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_city;
import com.zalrerio.cynodex.user_center.entity.Entity_district;
import com.zalrerio.cynodex.user_center.entity.Entity_province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a province, a city and (unless showArea is false) a district from the region tree, in three
 * side-by-side lists starting at the given names; "确定" hands the choice to the listener.
 */
public class Dialog_select_province_city_district extends Dialog {

	public interface OnAffirmClickListener {
		/** areaId is the district's id, or the city's when districts are not shown. */
		void onAffirmClick(String province, String city, String area, String areaId);
	}

	public interface OnAffirm2ClickListener {
		void onAffirmClick(String province, String city, String district, String provinceId, String cityId, String districtId);
	}

	/**
	 * selectedProvince maps a checked row straight back into this list by position, so its order
	 * must match the names shown.
	 */
	private List<Entity_province> provinces;
	/**
	 * Names to preselect when the dialog first opens; a null or unknown name falls back to the
	 * first row.
	 */
	private String province, city, area;
	private boolean showArea;
	private OnAffirmClickListener onAffirmClickListener;
	private OnAffirm2ClickListener onAffirm2ClickListener;
	private ListView lv_province, lv_city, lv_area;

	public Dialog_select_province_city_district(Context context, List<Entity_province> provinces, String province, String city, String area, OnAffirmClickListener listener) {
		this(context, provinces, province, city, area, true, listener, null);
	}

	public Dialog_select_province_city_district(Context context, List<Entity_province> provinces, String province, String city, String area, boolean showArea, OnAffirmClickListener listener) {
		this(context, provinces, province, city, area, showArea, listener, null);
	}

	public Dialog_select_province_city_district(Context context, List<Entity_province> provinces, String province, String city, String area, OnAffirm2ClickListener listener) {
		this(context, provinces, province, city, area, true, null, listener);
	}

	/**
	 * Both listeners may be set through this constructor; affirm calls each non-null one, while
	 * the public constructors pass only one.
	 */
	protected Dialog_select_province_city_district(Context context, List<Entity_province> provinces, String province, String city, String area, boolean showArea, OnAffirmClickListener listener, OnAffirm2ClickListener listener2) {
		super(context, R.style.Dialog);
		this.provinces = provinces;
		this.province = province;
		this.city = city;
		this.area = area;
		this.showArea = showArea;
		this.onAffirmClickListener = listener;
		this.onAffirm2ClickListener = listener2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_province_city_district);
		// Anchors the window to the bottom of the screen at full width, with its height following
		// the content.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_area = (ListView) findViewById(R.id.lv_area);
		// With showArea false the district list is hidden but still filled by showAreas; affirm
		// then ignores it.
		lv_area.setVisibility(showArea ? View.VISIBLE : View.GONE);

		List<String> names = new ArrayList<String>();
		for (Entity_province p : provinces) names.add(p.province);
		show(lv_province, names, province);
		// Must run after the province list is checked, since cities() reads its checked position.
		showCities(city, area);

		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In single-choice mode the ListView marks the tapped row checked before calling
				// this listener, so cities() already sees the new province; passing null resets
				// city and district to their first rows.
				showCities(null, null);
			}
		});
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A city tap rebuilds only the district list, starting at its first entry.
				showAreas(selectedCity(), null);
			}
		});
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				affirm();
			}
		});
	}

	/** Fills a list with names and checks the one equal to selected (else the first). */
	private static void show(ListView lv, List<String> names, String selected) {
		lv.setAdapter(new ArrayAdapter<String>(lv.getContext(), R.layout.item_select_region, names));
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// indexOf gives -1 for a missing or null name, which max turns into 0; for example, names
		// [A, B] with selected "C" checks A.
		int index = Math.max(0, names.indexOf(selected));
		// An empty list is left with no valid checked row, so the selected* helpers fail their
		// bounds test and return null.
		if (!names.isEmpty()) {
			lv.setItemChecked(index, true);
			lv.setSelection(index);
		}
	}

	private Entity_province selectedProvince() {
		int i = lv_province.getCheckedItemPosition();
		// -1 means no row is checked; that and any position past the list both give null.
		return i < 0 || i >= provinces.size() ? null : provinces.get(i);
	}

	private List<Entity_city> cities() {
		Entity_province p = selectedProvince();
		// A province without a city_list is treated as having no cities.
		return p == null || p.city_list == null ? Collections.<Entity_city>emptyList() : p.city_list;
	}

	private Entity_city selectedCity() {
		int i = lv_city.getCheckedItemPosition();
		// The city position is read against the cities of the currently checked province, so the
		// city list must be rebuilt after every province change.
		List<Entity_city> cities = cities();
		return i < 0 || i >= cities.size() ? null : cities.get(i);
	}

	private Entity_district selectedArea() {
		Entity_city c = selectedCity();
		int i = lv_area.getCheckedItemPosition();
		// Null when the city is unknown, has no districts, or no district row is checked.
		return c == null || c.area_list == null || i < 0 || i >= c.area_list.size() ? null : c.area_list.get(i);
	}

	private void showCities(String cityName, String areaName) {
		List<String> names = new ArrayList<String>();
		for (Entity_city c : cities()) names.add(c.city);
		show(lv_city, names, cityName);
		// Reads the city that show has just checked, so the district list always follows the
		// visible city.
		showAreas(selectedCity(), areaName);
	}

	private void showAreas(Entity_city c, String areaName) {
		List<String> names = new ArrayList<String>();
		if (c != null && c.area_list != null) {
			for (Entity_district d : c.area_list) names.add(d.area);
		}
		show(lv_area, names, areaName);
	}

	private void affirm() {
		Entity_province p = selectedProvince();
		Entity_city c = selectedCity();
		// Hidden districts are ignored entirely, so d stays null and the area fields come out
		// empty.
		Entity_district d = showArea ? selectedArea() : null;
		// With no province checked, for example an empty tree, the dialog just closes without
		// calling either listener.
		if (p == null) {
			dismiss();
			return;
		}
		// Missing levels are reported as empty strings, never null.
		String cityName = c == null ? "" : c.city, cityId = c == null ? "" : c.cityid;
		String areaName = d == null ? "" : d.area, areaId = d == null ? "" : d.areaid;
		if (onAffirmClickListener != null) {
			// The single-id listener gets the district id when districts are shown, otherwise the
			// city id; a shown but empty district list gives an empty id.
			onAffirmClickListener.onAffirmClick(p.province, cityName, areaName, showArea ? areaId : cityId);
		}
		if (onAffirm2ClickListener != null) {
			// The second listener gets all three names and all three ids.
			onAffirm2ClickListener.onAffirmClick(p.province, cityName, areaName, p.provinceid, cityId, areaId);
		}
		dismiss();
	}
}
