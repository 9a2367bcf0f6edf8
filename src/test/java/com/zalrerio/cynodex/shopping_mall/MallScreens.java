package com.zalrerio.cynodex.shopping_mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.login.UserCache;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** What the mall's screen tests share: a signed-in user, waiting on the stand-in, reading views. */
final class MallScreens {

    static void signIn() throws Exception {
        StandInServer.ensureStarted();
        UserCache user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId(9);
        user.setToken("t9");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many requests the stand-in has received so far: a mark for {@link #request}. */
    static int mark() throws Exception {
        return StandInServer.requests().size();
    }

    /** Waits for the first request after the mark whose path starts with the given one. */
    static JsonObject request(int mark, String path) throws Exception {
        JsonObject[] found = new JsonObject[1];
        waitFor(() -> {
            try {
                JsonArray all = StandInServer.requests();
                for (int i = mark; i < all.size() && found[0] == null; i++) {
                    JsonObject r = all.get(i).getAsJsonObject();
                    if (r.get("path").getAsString().startsWith(path)) found[0] = r;
                }
                return found[0] != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return found[0];
    }

    /** The data of the stand-in's sample answer for a path, as the app's fastjson reads it. */
    static com.alibaba.fastjson.JSONObject sample(String path) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data", path + ".json")), StandardCharsets.UTF_8);
        return com.alibaba.fastjson.JSON.parseObject(json).getJSONObject("data");
    }

    static String form(JsonObject request, String field) {
        return request.getAsJsonObject("form").get(field).getAsString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
