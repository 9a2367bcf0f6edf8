/*
 * Drives the specification popup through a two-level goods_spec (colour, then the sizes of each
 * colour) and checks what its content view shows and what the confirm listener receives. Each
 * level is a row of the R.id.mlv list, and that row's MyGridView holds the level's options.
 * Picking an option updates the price and stock text, and a sold-out option is refused with a
 * toast. Confirm reports the choice only once every level has a pick.
 */
package com.zalrerio.cynodex.shopping_mall.popup_window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.shopping_mall.entity.Entity_commodity;
import com.zalrerio.cynodex.widget.MyGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PopupWindow_specification_parameterTest {

    /** The goods as the detail screen receives it: colour, then the sizes each colour comes in. */
    private static final String GOODS = "{\"id\":101,\"goods_title\":\"LED 吊灯\",\"goods_mall_price\":\"299.00\","
            + "\"price_area\":\"299.00-319.00\",\"all_stock\":\"8\",\"is_group_booking\":0,\"time\":{\"remaining_time\":\"\"},"
            + "\"goods_spec\":[{\"type\":\"颜色\",\"name\":\"白色\",\"price\":\"299.00\",\"stock\":5,"
            + "\"next\":[{\"type\":\"尺寸\",\"name\":\"60cm\",\"price\":\"299.00\",\"stock\":5}]},"
            + "{\"type\":\"颜色\",\"name\":\"黑色\",\"price\":\"319.00\",\"stock\":3,"
            + "\"next\":[{\"type\":\"尺寸\",\"name\":\"60cm\",\"price\":\"319.00\",\"stock\":0},"
            + "{\"type\":\"尺寸\",\"name\":\"80cm\",\"price\":\"349.00\",\"stock\":3}]}]}";

    /**
     * Set only by the confirm listener, so it stays null while any level is unpicked.
     */
    private Map<String, String> chosen;
    private String price;

    /** Colour then size: the picked option's price and stock show, and confirm hands on the whole choice. */
    @Test
    public void choosingEveryLevelShowsItsPriceAndConfirmsTheChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener keeps the type-to-name map and the price; quantity and data go unchecked.
        PopupWindow_specification_parameter popup = new PopupWindow_specification_parameter(activity,
                JSON.parseObject(GOODS, Entity_commodity.class), (parameter, quantity, actualPrice, data) -> {
                    chosen = parameter;
                    price = actualPrice;
                });
        View content = popup.getContentView();
        ListView levels = content.findViewById(R.id.mlv);
        // There are two levels because each colour entry carries a next list of sizes.
        assertEquals(2, levels.getAdapter().getCount());
        assertEquals("299.00-319.00", text(content, R.id.tv_price));

        content.findViewById(R.id.btn_confirm).performClick();
        assertEquals("还有规格没有选择哦", ShadowToast.getTextOfLatestToast());
        assertNull(chosen);

        options(levels, 0).performItemClick(null, 1, 1);      // 黑色
        assertEquals("319.00", text(content, R.id.tv_price));
        options(levels, 1).performItemClick(null, 0, 0);      // 60cm, sold out in black
        assertEquals("库存不足，无法选择", ShadowToast.getTextOfLatestToast());
        options(levels, 1).performItemClick(null, 1, 1);      // 80cm
        // The size's own price 349.00 replaces the colour's 319.00, and its stock 3 shows as
        // inventory.
        assertEquals("349.00", text(content, R.id.tv_price));
        assertEquals("3", text(content, R.id.tv_inventory));

        content.findViewById(R.id.btn_confirm).performClick();
        // The map is keyed by each level's type and holds the picked option's name.
        assertEquals("黑色", chosen.get("颜色"));
        assertEquals("80cm", chosen.get("尺寸"));
        assertEquals("349.00", price);
    }

    /**
     * A new row is requested with no recycled view on each call, so level 1 is built after 黑色 is
     * picked and offers black's sizes at positions 0 (60cm) and 1 (80cm).
     */
    private static MyGridView options(ListView levels, int level) {
        return levels.getAdapter().getView(level, null, levels).findViewById(R.id.mgv);
    }

    private static String text(View content, int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }
}
