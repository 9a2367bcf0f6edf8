package com.zalrerio.cynodex.user_chat.activity;

import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrerio.cynodex.AppScreens;
import com.zalrerio.cynodex.MyApplication;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.login.UserCache;
import com.zalrerio.cynodex.mall.Activity_commodity_details;
import com.zalrerio.cynodex.user_chat.entity.Entity_message_chat;
import com.zalrerio.cynodex.user_chat.service.ServiceChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat with a company, over the stand-in's chat socket. */
@RunWith(RobolectricTestRunner.class)
public class Activity_dialogTest {

    /** A signed-in user (5) with the chat service running, and a screen to open others from. */
    private static Activity signedInHost() throws Exception {
        StandInServer.ensureStarted();
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(5);
        user.setToken("t5");
        user.commit();
        // Robolectric records the service the screen starts without running it: the chat service runs here, connected
        Robolectric.buildService(ServiceChat.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the chat, waits for the link (the title turns to the company's name) and says text, which the server confirms. */
    private static void say(Intent open, String company, String text) throws Exception {
        final Activity_dialog chat = Robolectric.buildActivity(Activity_dialog.class, open).setup().get();
        final TextView title = chat.findViewById(R.id.tb_tv);
        waitFor(() -> company.equals(title.getText().toString()));   // token, login, link

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        final ListView messages = chat.findViewById(R.id.lv_chat);
        final Entity_message_chat sent = (Entity_message_chat) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals(1, sent.send_status);   // sending
        waitFor(() -> sent.send_status == 2);   // the server confirmed it
    }

    @Test
    public void connectsToTheCompanyAndSendsAMessageThatIsKept() throws Exception {
        Activity host = signedInHost();
        Activity_dialog.intent(host, "新店设计工作室", 1);
        say(shadowOf(host).getNextStartedActivity(), "新店设计工作室", "店铺 80 平，想做整店设计");

        List<Entity_message_chat> kept = MyApplication.db.findAll(Selector.from(Entity_message_chat.class).where("find_chat", "=", "1-5"));
        assertEquals("店铺 80 平，想做整店设计", kept.get(kept.size() - 1).content);
    }

    /** A message with a line break is confirmed as well: it is kept as sent, without the break. */
    @Test
    public void aMessageWithALineBreakIsConfirmed() throws Exception {
        Activity host = signedInHost();
        Activity_dialog.intent(host, "新店设计工作室", 1);
        say(shadowOf(host).getNextStartedActivity(), "新店设计工作室", "店铺 80 平\n想做整店设计");
    }

    /** 客服 on a goods page chats with the goods' company (8 in the sample). */
    @Test
    public void aGoodsPagesServiceChatsWithItsCompany() throws Exception {
        Activity host = signedInHost();
        Activity_commodity_details.intent(host, 501);
        Activity_commodity_details goods = Robolectric.buildActivity(Activity_commodity_details.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> AppScreens.text(goods, R.id.tv_name).length() > 0);
        goods.findViewById(R.id.tv_service).performClick();
        Intent open = shadowOf(goods).getNextStartedActivity();
        assertEquals(8, open.getIntExtra("COMPANY_ID", 0));
        say(open, "陈列道具旗舰店", "这款展示柜有现货吗");
    }
}
