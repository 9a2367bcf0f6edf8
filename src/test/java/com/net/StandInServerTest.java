package com.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynodex.mvp.demo.data.http.UrlConstance;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerio.cynodex.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's own URLs reach the stand-in backend (stubs/server) through the client the app uses
 * (OkHttp, under Robolectric), and its answers read as the app's converter reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void start() throws Exception {
        // This runs before each test, so either test also works when run alone.
        StandInServer.ensureStarted();
    }

    /** What HttpHandler's Retrofit makes of an answer for a BaseBean call such as post_APP_OPEN. */
    private BaseBean callForBean(Request request) throws Exception {
        // Try-with-resources closes the response, which releases its connection.
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            // The body is converted as a BaseBean the way the app's Retrofit call would read it,
            // not parsed by hand.
            return new GsonResponseBodyConverter<>(new Gson().getAdapter(BaseBean.class), false, true).convert(response.body());
        }
    }

    @Test
    public void appRequestsGetTheSampleAnswer() throws Exception {
        // HttpUtil.BASE_URL + get_content("app_loadingad_ios"), as SplashActivity asks for its ad
        try (Response response = client.newCall(new Request.Builder()
                .url("https://api.shopapp.example/Xdb/Ad/get_content/identify/app_loadingad_ios").build()).execute()) {
            JsonObject ad = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals(200, ad.get("status").getAsInt());
            JsonObject first = ad.getAsJsonArray("data").get(0).getAsJsonObject();
            // The ad's content is a numeric string, so it is parsed before the comparison.
            assertTrue(Integer.parseInt(first.get("content").getAsString()) > 0);
        }

        BaseBean open = callForBean(new Request.Builder().url(UrlConstance.BaseUrl + UrlConstance.post_APP_OPEN)
                .post(new FormBody.Builder().add("user_id", "7").add("token", "t7").build()).build());
        assertEquals(200, open.getStatus());
        String form = null;
        // The scan keeps the last logged request with the exact path, so the form checked is the
        // one from the most recent post_APP_OPEN.
        for (JsonElement r : StandInServer.requests()) {
            if (r.getAsJsonObject().get("path").getAsString().equals("/" + UrlConstance.post_APP_OPEN)) {
                form = r.getAsJsonObject().getAsJsonObject("form").toString();
            }
        }
        // The expected JSON keeps the fields in the order they were added to the FormBody.
        assertEquals("{\"user_id\":\"7\",\"token\":\"t7\"}", form);
    }

    @Test
    public void aPathWithoutSampleDataAnswersAFailureNamingIt() throws Exception {
        BaseBean answer = callForBean(new Request.Builder().url("https://api.service.example/Xdb/Nothing/here/user_id/7").build());
        // callForBean has already asserted HTTP 200, so the failure shows up only in the
        // envelope's status of 404.
        assertEquals(404, answer.getStatus());
        assertTrue(answer.getInfo().contains("/Xdb/Nothing/here/user_id/7"));
    }
}
