/*
 * Builds a Dialog_display_quantity over a one-item list and drives its ListView under Robolectric.
 * It checks three things: the adapter gives one row for the item plus an extra row, typing into
 * the item row's EditText writes straight into that item's quantity field, and clicking the extra
 * row's frame hands that view to the listener passed third to the constructor.
 */
package com.zalrerio.cynodex.home_page.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.home_page.entity.Entity_display_quantity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Dialog_display_quantityTest {

    /** One row per display item plus the add row; a typed quantity goes back into its item. */
    @Test
    public void rowsEditTheirItemsAndTheLastRowAdds() {
        List<Entity_display_quantity> items = new ArrayList<>();
        Entity_display_quantity glasses = new Entity_display_quantity();
        glasses.name = "太阳镜";
        glasses.quantity = "3";
        items.add(glasses);
        // A lambda can only assign through an effectively final reference, so a one-element array
        // holds the view the add listener receives.
        final View[] added = new View[1];
        Dialog_display_quantity dialog = new Dialog_display_quantity(RuntimeEnvironment.getApplication(), items,
                v -> added[0] = v, null, null, (position, clear) -> { });
        dialog.create();
        ListView lv = dialog.findViewById(R.id.lv);
        // The ListView is measured and laid out before rows are requested, and each row is then
        // built with it as parent.
        lv.measure(0, 0);
        lv.layout(0, 0, 600, 1000);

        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("太阳镜", ((TextView) row.findViewById(R.id.tv)).getText().toString());
        ((EditText) row.findViewById(R.id.et)).setText("5");
        // The field is read right after setText with no save step, so the row must copy the text
        // into the item as it changes.
        assertEquals("5", glasses.quantity);

        View addRow = lv.getAdapter().getView(1, null, lv);
        addRow.findViewById(R.id.fl).performClick();
        // assertSame checks that the listener received the exact frame view that was clicked, not
        // just some view.
        assertSame(addRow.findViewById(R.id.fl), added[0]);
    }
}
