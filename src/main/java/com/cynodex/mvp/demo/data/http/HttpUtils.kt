/*
 * Builds one shared Retrofit `api` for network calls, all inside the object's initializer, which
 * Kotlin runs on first access to HttpUtils. The order is: set up UserCache, then an OkHttpClient
 * with a 100 MB disk cache, connection retry, an in-memory cookie jar, logging and 30-second
 * timeouts, then Retrofit with Gson and RxJava2 adapters on that client, then the Api proxy.
 */
package com.cynodex.mvp.demo.data.http

import com.zalrerio.cynodex.MyApplication
import com.zalrerio.cynodex.http.LoggerInterceptor
import com.zalrerio.cynodex.login.UserCache

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object HttpUtils {
    private lateinit var retrofit: Retrofit
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Public to read, private to write, and assigned only in init, so it is always set once
     * HttpUtils has been reached.
     */
    lateinit var  api: Api
        private set

    init {
        // Runs before any client is built so UserCache has the application context first; its
        // return value is not kept.
        UserCache.getInstance(MyApplication.getContext())
        //构建一个Cache
        val httpCacheDirectory =  File(MyApplication.getContext()?.cacheDir, "httpCache")
//缓存大小为100M
        val cacheSize = 100 * 1024 * 1024
//创建缓存对象
        val cache = Cache(httpCacheDirectory, cacheSize.toLong())
        //构建OKHttpClient对象
        okHttpClient = okhttp3.OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)  // 设置连接失败重新连接
                .cookieJar(MyCookieJar())
                .addInterceptor(
                        LoggerInterceptor(
                                "MYLOG",
                                true
                        )
                )
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS) // 读取超时设置
                .build()
        //构建Retrofit实例对象
        retrofit = Retrofit.Builder()
                .baseUrl(UrlConstance.BaseUrl)
                .client(okHttpClient)//客户端指定OkHttpClient
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        //使用动态代理创建Api接口的实现类对象
        api = retrofit.create(Api::class.java)
    }

    class MyCookieJar : CookieJar {
        /**
         * Held only in memory, so cookies are lost when the process ends; a null url gives a null
         * key, which HashMap accepts.
         */
        private val cookieStore =  HashMap<String?, List<Cookie>?>()

        override fun saveFromResponse(url: HttpUrl?, cookies: List<Cookie>?) {
            // Keyed by host alone, so path and port do not separate cookies. A response's cookies
            // replace those of the same name, domain and path; the host's others are kept.
            val kept = cookieStore[url?.host()].orEmpty().filter { old -> cookies.orEmpty().none {
                it.name() == old.name() && it.domain() == old.domain() && it.path() == old.path() } }
            // Example: stored [a=1, b=2] and a response with [a=3] leaves [b=2, a=3]; an empty or
            // null response list leaves the stored ones unchanged.
            cookieStore[url?.host()] = kept + cookies.orEmpty()
        }

        override fun loadForRequest(url: HttpUrl?): List<Cookie> {
            // Returns the host's list exactly as stored, with no expiry or path filtering here; an
            // unknown host gets a fresh empty list.
            val cookies = cookieStore[url?.host()]
            return cookies ?: ArrayList<Cookie>()
        }
    }
}
