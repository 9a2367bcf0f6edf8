/*
 * Builds one process-wide OkHttp client and Retrofit instance on first access and exposes the
 * generated Api. The client has a 100 MiB disk cache under the app cache directory, retries on
 * connection failure, keeps cookies in memory per host, logs through LoggerInterceptor and uses
 * 30-second timeouts. Gson decodes response bodies, and calls come back as RxJava2 types.
 */
package com.zalrerio.cynodex.http

import com.net.GsonConverterFactory
import com.cynodex.mvp.demo.data.http.Api
import com.zalrerio.cynodex.MyApplication

import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object HttpHandler {
    private lateinit var okHttpClient:OkHttpClient
    private lateinit var retrofit:Retrofit
    lateinit var api:Api private set
    init {
        // 1024 * 1024 * 100 gives 104,857,600 bytes of cache.
        val cache= Cache(File(MyApplication.getContext()?.cacheDir,"httpCache"),1024*1024*100.toLong())
        okHttpClient= OkHttpClient.Builder()
                //cache
                .cache(cache)
                //错误重连
                .retryOnConnectionFailure(true)
                //cookies
                .cookieJar(MyCookieJar())
                //interceptor
                .addInterceptor(LoggerInterceptor("MYLOG",true))
                .connectTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .writeTimeout(30,TimeUnit.SECONDS)
                .build()
        retrofit= Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        api=retrofit.create(Api::class.java)
    }
    class MyCookieJar:CookieJar{
        /**
         * Keyed by host name only and held in memory, so cookies are lost when the process ends.
         */
        private val cookieStore=HashMap<String?,MutableList<Cookie>?>()

        /**
         * Synchronized on the jar, so saving and loading never interleave across threads.
         */
        @Synchronized
        override fun saveFromResponse(url: HttpUrl?, cookies: MutableList<Cookie>?) {
            // Each response merges into the host's cookie list; a cookie with the same name, domain and path is replaced.
            val host = url?.host()
            // Builds a fresh list instead of mutating the stored one, so any list already handed
            // out is left unchanged.
            val merged = ArrayList<Cookie>(cookieStore[host] ?: ArrayList<Cookie>())
            cookies?.forEach { c ->
                merged.removeAll { it.name() == c.name() && it.domain() == c.domain() && it.path() == c.path() }
                merged.add(c)
            }
            cookieStore[host] = merged
        }

        @Synchronized
        override fun loadForRequest(url: HttpUrl?): MutableList<Cookie> {
            val cookies = cookieStore[url?.host()]
            // Returns a copy, or an empty list for a host with no cookies.
            return cookies?.let { ArrayList<Cookie>(it) } ?: ArrayList()
        }

    }
}
