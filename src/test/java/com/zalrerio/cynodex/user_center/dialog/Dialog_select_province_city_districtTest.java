/*
 * Exercises the two region pickers against a fixed region tree that fastjson parses, recording
 * what each affirm callback receives in a four-slot array. The three-level picker opens at a given
 * province, city and district, is confirmed, and is then moved to another province. The two-level
 * picker is confirmed without any selection.
 */
package com.zalrerio.cynodex.user_center.dialog;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.user_center.entity.Entity_province;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The region picker of the address, measure-shop and provider screens. */
@RunWith(RobolectricTestRunner.class)
public class Dialog_select_province_city_districtTest {
    /**
     * Two provinces: the first has two cities, the second has one city with an empty area_list, so
     * a pick there has no district.
     */
    private static final List<Entity_province> REGIONS = JSON.parseArray("[{province:'广东省',provinceid:'44',city_list:["
            + "{city:'广州市',cityid:'4401',area_list:[{area:'天河区',areaid:'440106'}]},"
            + "{city:'深圳市',cityid:'4403',area_list:[{area:'福田区',areaid:'440304'},{area:'南山区',areaid:'440305'}]}]},"
            + "{province:'湖南省',provinceid:'43',city_list:[{city:'长沙市',cityid:'4301',area_list:[]}]}]", Entity_province.class);
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsAtTheGivenPlaceAndHandsOnWhatIsPicked() {
        final String[] picked = new String[4];
        // The start place matches the second district of the second city, so confirming straight
        // away reports that district and its areaid 440305.
        Dialog_select_province_city_district dialog = new Dialog_select_province_city_district(app, REGIONS, "广东省", "深圳市", "南山区",
                new Dialog_select_province_city_district.OnAffirmClickListener() {
                    @Override
                    public void onAffirmClick(String province, String city, String area, String areaId) {
                        picked[0] = province; picked[1] = city; picked[2] = area; picked[3] = areaId;
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertArrayEquals(new String[]{"广东省", "深圳市", "南山区", "440305"}, picked);

        // The same dialog is shown again; picking province row 1 resets to that province's first
        // city and, with no districts, area and areaId come back as "".
        dialog.show();
        ListView provinces = (ListView) dialog.findViewById(R.id.lv_province);
        provinces.performItemClick(provinces.getChildAt(1), 1, 1);   // another province restarts its cities and districts
        dialog.findViewById(R.id.tv_sure).performClick();
        assertArrayEquals(new String[]{"湖南省", "长沙市", "", ""}, picked);
    }

    @Test
    public void withoutDistrictsTheCityIsPicked() {
        final String[] picked = new String[4];
        new DialogProvincesCitys(app, REGIONS, new DialogProvincesCitys.OnAffirm2ClickListener() {
            @Override
            public void onAffirmClick(String provinceName, String cityName, String provinceId, String cityId) {
                picked[0] = provinceName; picked[1] = cityName; picked[2] = provinceId; picked[3] = cityId;
            }
        }) {{ show(); findViewById(R.id.tv_sure).performClick(); }};
        assertArrayEquals(new String[]{"广东省", "广州市", "44", "4401"}, picked);
    }
}
