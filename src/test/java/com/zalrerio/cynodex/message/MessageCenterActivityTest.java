/*
 * Checks the two message centres against server data for user 5 with token t5, as stored in
 * UserCache before each test. MessageCenterActivity is checked for its unread badges, the exact
 * form sent when its service tab is picked, and the detail screen a notice opens. The older
 * Activity_message_center chain is followed through Activity_service to
 * Activity_withdrawal_detail, checking each request path. lastForm scans every recorded request
 * for the last /User/Message/index form.
 */
package com.zalrerio.cynodex.message;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_center.activity.Activity_message_center;
import com.zalrerio.cynodex.user_center.activity.Activity_service;
import com.zalrerio.cynodex.user_center.activity.Activity_withdrawal_detail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centres, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Before
    public void logIn() throws Exception {
        StandInServer.ensureStarted();
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(5);
        user.setToken("t5");
        // The screens send these as user_id and token, as the exact form and paths asserted below
        // show.
        user.commit();
    }

    @Test
    public void showsTheMessagesAndUnreadCountsAndOpensAServiceNotice() throws Exception {
        final MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.msg_recycler);
        // The sample answer holds three messages.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);

        assertEquals("2条未读消息", ((TextView) activity.findViewById(R.id.msg_num_tv)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.msg_hd_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.msg_ptxx_tv).getVisibility());

        activity.findViewById(R.id.msg_fwtz).performClick();   // the service tab asks for type 2 from page 1
        waitFor(() -> lastForm().contains("\"type\":\"2\""));
        // The comparison is on exact text, so field order matters and every value must be sent as
        // a string, page included.
        assertEquals("{\"user_id\":\"5\",\"token\":\"t5\",\"type\":\"2\",\"page\":\"1\"}", lastForm());

        // RecyclerView makes view holders only during layout; without measure and layout,
        // findViewHolderForAdapterPosition would find none.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // a service notice opens its full text
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The old message centre's 服务消息 lists the notices; a withdrawal notice opens the withdrawal's details. */
    @Test
    public void serviceMessagesListAndAWithdrawalNoticeOpensItsDetails() throws Exception {
        Activity_message_center centre = Robolectric.setupActivity(Activity_message_center.class);
        ListView kinds = centre.findViewById(R.id.mlv);
        waitFor(() -> kinds.getAdapter().getCount() == 2);
        kinds.performItemClick(null, 0, 0);   // 服务消息

        Activity_service service = Robolectric.buildActivity(Activity_service.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView notices = ((PullToRefreshListView) service.findViewById(R.id.ptr_sysMsg)).getRefreshableView();
        // getCount includes header and footer rows, so two notices means two plus those.
        waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2 + notices.getHeaderViewsCount() + notices.getFooterViewsCount());
        assertEquals("/user/message/lists/user_id/5/token/t5/type/1/p/1", AppScreens.lastRequest("/user/message/lists").get("path").getAsString());
        // Positions count the header rows, so the header count is the first notice.
        notices.performItemClick(null, notices.getHeaderViewsCount(), 0);   // 提现已到账

        Activity_withdrawal_detail detail = Robolectric.buildActivity(Activity_withdrawal_detail.class, shadowOf(service).getNextStartedActivity()).setup().get();
        // The amount text being filled marks the withdrawal's details as loaded.
        waitFor(() -> "¥100.00".equals(AppScreens.text(detail, R.id.tv_all_money)));
        assertEquals("/user/message/withdraw/id/6/user_id/5/token/t5", AppScreens.lastRequest("/user/message/withdraw").get("path").getAsString());
    }

    /**
     * Keeps the form of the last matching request as JSON text and returns empty text if none
     * matched. Any exception from requests is wrapped in IllegalStateException, so lambdas passed
     * to waitFor can call this.
     */
    private static String lastForm() {
        try {
            String form = "";
            for (JsonElement r : StandInServer.requests()) {
                if (r.getAsJsonObject().get("path").getAsString().equals("/User/Message/index")) form = r.getAsJsonObject().get("form").toString();
            }
            return form;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
