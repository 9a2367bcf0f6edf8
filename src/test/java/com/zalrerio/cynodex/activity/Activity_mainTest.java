/*
 * Opens Activity_main directly on its discover page and checks that the article list fills from
 * the backend with no pull gesture. The row count must equal the length of the sample answer's
 * position_data array. The recorded request must ask for page 1 of term 1. Each wait goes through
 * AppScreens.waitFor, because the answer arrives on worker threads and is then handed to the main
 * looper.
 */
package com.zalrerio.cynodex.activity;

import static com.zalrerio.cynodex.AppScreens.lastRequest;
import static com.zalrerio.cynodex.AppScreens.sample;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrerio.cynodex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The old main screen. */
@RunWith(RobolectricTestRunner.class)
public class Activity_mainTest {

    /** The discover page lists its first category's articles by itself, without a pull. */
    @Test
    public void discoverPageListsItsArticlesWithoutAPull() throws Exception {
        // This test uses a page extra of 2 to land on the discover fragment, which it then reads
        // as main.fragment_discover.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Activity_main.class).putExtra("page", 2);
        Activity_main main = Robolectric.buildActivity(Activity_main.class, open).setup().get();
        // The fragment builds its view after setup returns, so the pull-to-refresh list (R.id.ptr)
        // may not exist yet.
        waitFor(() -> main.fragment_discover.getView() != null && main.fragment_discover.getView().findViewById(R.id.ptr) != null);
        ListView articles = ((PullToRefreshListView) main.fragment_discover.getView().findViewById(R.id.ptr)).getRefreshableView();
        waitFor(() -> {
            // Each poll idles the main looper for 100 ms so that callbacks posted by the network
            // answer can run and fill the adapter. The count is taken from the wrapped adapter, so
            // header rows are not counted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return articles.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) articles.getAdapter()).getWrappedAdapter().getCount() > 0;
        });

        assertEquals(sample("Xdb/Index/position_for_you_in_paging").getJSONArray("position_data").size(),
                ((HeaderViewListAdapter) articles.getAdapter()).getWrappedAdapter().getCount());
        // lastRequest gives the newest recorded request to that path. Its path carries the paging
        // arguments p/1 and term_id/1.
        assertEquals("/Xdb/Index/position_for_you_in_paging/p/1/term_id/1", lastRequest("/Xdb/Index/position_for_you_in_paging").get("path").getAsString());
    }
}
