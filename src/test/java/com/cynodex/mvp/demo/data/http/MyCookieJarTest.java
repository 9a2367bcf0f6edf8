package com.cynodex.mvp.demo.data.http;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;

/** The session the api client keeps for a host between its requests. */
public class MyCookieJarTest {

    /** A later reply's other cookie keeps the login session; a cookie of the same name replaces the old one. */
    @Test
    public void laterCookiesKeepTheSessionAndReplaceTheirOwnName() {
        HttpUrl url = HttpUrl.parse("https://api.shopapp.example/Xdb/Login/login");
        HttpUtils.MyCookieJar jar = new HttpUtils.MyCookieJar();
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "PHPSESSID=s1; path=/")));
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "lang=zh; path=/")));
        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "lang=en; path=/")));

        List<String> sent = new ArrayList<>();
        for (Cookie cookie : jar.loadForRequest(HttpUrl.parse("https://api.shopapp.example/Xdb/Index/index"))) sent.add(cookie.toString());
        assertEquals(Arrays.asList("PHPSESSID=s1; path=/", "lang=en; path=/"), sent);
    }
}
