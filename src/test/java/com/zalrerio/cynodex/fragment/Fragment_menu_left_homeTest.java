/*
 * Hosts Fragment_menu_left_home in a bare FragmentActivity and checks both of its lists: five rows
 * each, and the two texts of the first company row.
 */
package com.zalrerio.cynodex.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Fragment_menu_left_homeTest {

    /** Both sections of the home menu list the five fixed categories, each with its introduction. */
    @Test
    public void bothSectionsListTheFiveCategories() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment_menu_left_home menu = new Fragment_menu_left_home();
        // commitNow adds the fragment at once, so its view exists for the lookups that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();

        ListView companies = menu.getView().findViewById(R.id.lv_company);
        assertEquals(5, companies.getAdapter().getCount());
        // Passing null as the convertView makes the adapter build a new row, whose texts are read
        // without the row ever being laid out.
        View first = companies.getAdapter().getView(0, null, companies);
        assertEquals("新店营造", ((TextView) first.findViewById(R.id.tv)).getText().toString());
        assertEquals("塑造个性空间", ((TextView) first.findViewById(R.id.tv1)).getText().toString());
        assertEquals(5, ((ListView) menu.getView().findViewById(R.id.lv_case)).getAdapter().getCount());
    }
}
