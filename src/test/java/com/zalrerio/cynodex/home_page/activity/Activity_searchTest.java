/*
 * Runs three Activity_search instances in turn to show that search history outlives a single
 * activity. A keyword searched in the first is offered by the second, and clearing the history in
 * the second is seen by the third. The list ends with an extra row that clears the history, so one
 * stored keyword gives two rows and a cleared history leaves one.
 */
package com.zalrerio.cynodex.home_page.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity_searchTest {

    /** A searched keyword is listed when search opens again; its row refills the field, and the last row clears the list. */
    @Test
    public void searchedKeywordIsOfferedNextTime() {
        Activity_search first = Robolectric.setupActivity(Activity_search.class);
        ((EditText) first.findViewById(R.id.et_keyword)).setText("灯具");
        first.findViewById(R.id.ib_search).performClick();
        // Searching starts Activity_search_company, and this happens only after the keyword has
        // been stored for the next instance.
        Intent results = shadowOf(first).getNextStartedActivity();
        assertEquals(Activity_search_company.class.getName(), results.getComponent().getClassName());

        Activity_search again = Robolectric.setupActivity(Activity_search.class);
        ListView records = again.findViewById(R.id.lv);
        assertEquals(2, records.getAdapter().getCount());
        assertEquals("灯具", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv)).getText().toString());
        // Passing a null view is enough here, because the position alone decides which keyword
        // refills the field.
        records.performItemClick(null, 0, 0);
        assertEquals("灯具", ((EditText) again.findViewById(R.id.et_keyword)).getText().toString());

        // Position 1 is the last row, the clear action; the list hides at once, and a fresh
        // instance then shows only that clear row.
        records.performItemClick(null, 1, 1);
        assertEquals(View.GONE, records.getVisibility());
        ListView cleared = Robolectric.setupActivity(Activity_search.class).findViewById(R.id.lv);
        assertEquals(1, cleared.getAdapter().getCount());
    }
}
