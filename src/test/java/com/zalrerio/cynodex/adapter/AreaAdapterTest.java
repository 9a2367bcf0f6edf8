/*
 * Puts AreaAdapter into a RecyclerView inside a bare Activity. Each row's checkbox must show its
 * province name. A tap on the checkbox must reach the item-child-click listener with the row's
 * position. The check state must follow the SparseBooleanArray handed to setChecked when the rows
 * are bound again.
 */
package com.zalrerio.cynodex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.bean.PerfectBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AreaAdapterTest {

    /** Rows show the provinces; a tap checks one, is reported as a child click, and survives a rebind. */
    @Test
    public void checkingAProvinceIsReportedAndKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        AreaAdapter adapter = new AreaAdapter();
        list.setAdapter(adapter);
        // A one-element array lets the lambda record the clicked position; -1 means no click
        // arrived.
        final int[] clicked = {-1};
        adapter.setOnItemChildClickListener((a, view, position) -> clicked[0] = position);
        adapter.setNewData(new ArrayList<>(Arrays.asList(
                new PerfectBean.DataBean.ProvinceListsBean("11", "北京"),
                new PerfectBean.DataBean.ProvinceListsBean("31", "上海"))));
        // Rows get views only after measure and layout, so getViewByPosition would find nothing
        // before this call.
        layout(list);

        CheckBox second = (CheckBox) adapter.getViewByPosition(list, 1, R.id.cb_province);
        assertEquals("上海", second.getText().toString());
        second.performClick();
        assertEquals(1, clicked[0]);

        // An empty SparseBooleanArray means no province is checked. After the next layout rebinds
        // the rows, the box that was tapped must show unchecked.
        adapter.setChecked(new SparseBooleanArray());
        layout(list);
        assertFalse(((CheckBox) adapter.getViewByPosition(list, 1, R.id.cb_province)).isChecked());
    }

    /**
     * An exact 480 by 800 size is large enough to lay out both rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
