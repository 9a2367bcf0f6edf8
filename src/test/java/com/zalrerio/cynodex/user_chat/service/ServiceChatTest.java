package com.zalrerio.cynodex.user_chat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zalrerio.cynodex.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The order chat's socket: what Activity_dialog broadcasts goes out over the WSS connection, and
 * each frame the chat server sends back is broadcast to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTest {
    private static final String PREFIX = "com.zalrerio.cynodex.user_center.service_chat.";

    @Test
    public void relaysMessagesBetweenTheScreenAndTheChatServer() throws Exception {
        StandInServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("receiveMsg"));
            }
        }, new IntentFilter(PREFIX + "ACTION_RECEIVER"));
        Robolectric.buildService(ServiceChat.class).create();
        shadowOf(Looper.getMainLooper()).idle();   // connects

        send(app, "{\"type\":\"login\",\"token\":\"standin-chat-token\",\"user_type\":1,\"bychannel\":\"Android\"}");
        JSONObject login = await(received, 1);
        assertEquals("login", login.getString("type"));

        send(app, "{\"type\":\"link\",\"to_company_id\":1,\"bychannel\":\"Android\",\"token\":\"standin-chat-token\"}");
        JSONObject link = await(received, 2);
        assertEquals("link", link.getString("type"));
        assertEquals(9001, link.getIntValue("to_user_id"));   // the company's chat account (data/chat/companies.json)
    }

    private static void send(Context context, String message) {
        Intent intent = new Intent(PREFIX + "ACTION_SEND").setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra("sendMsg", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the count-th frame the service rebroadcast. */
    private static JSONObject await(List<String> received, int count) throws InterruptedException {
        for (int i = 0; i < 100 && received.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, received.size());
        JSONObject frame = JSONObject.parseObject(received.get(count - 1));
        assertNotNull(frame);
        return frame;
    }
}
