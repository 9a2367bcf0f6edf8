package com.zalrerio.cynodex.user_chat.activity;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.user_chat.entity.Entity_message_chat;
import com.zalrerio.cynodex.user_chat.service.ServiceChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The order chat with a company, over the stand-in's chat socket. */
@RunWith(RobolectricTestRunner.class)
public class Activity_dialogTest {

    @Test
    public void connectsToTheCompanyAndSendsAMessageThatIsKept() throws Exception {
        StandInServer.ensureStarted();
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(5);
        user.setToken("t5");
        user.commit();
        // Robolectric records the service the screen starts without running it: the chat service runs here, connected
        Robolectric.buildService(ServiceChat.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity_dialog.intent(host, "新店设计工作室", 1);
        final Activity_dialog chat = Robolectric.buildActivity(Activity_dialog.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView title = chat.findViewById(R.id.tb_tv);
        waitFor(() -> "新店设计工作室".equals(title.getText().toString()));   // token, login, link

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("店铺 80 平，想做整店设计");
        chat.findViewById(R.id.btn_send).performClick();
        final ListView messages = chat.findViewById(R.id.lv_chat);
        final Entity_message_chat sent = (Entity_message_chat) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals(1, sent.send_status);   // sending
        waitFor(() -> sent.send_status == 2);   // the server confirmed it

        List<Entity_message_chat> kept = MyApplication.db.findAll(Selector.from(Entity_message_chat.class).where("find_chat", "=", "1-5"));
        assertEquals("店铺 80 平，想做整店设计", kept.get(kept.size() - 1).content);
    }
}
