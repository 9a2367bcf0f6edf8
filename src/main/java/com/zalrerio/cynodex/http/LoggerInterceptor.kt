package com.zalrerio.cynodex.http

import android.util.Log
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request (method, url, form fields) and, when showResponse is set, each response
 * (code and body) under tag; both pass on unchanged.
 */
class LoggerInterceptor(private val tag: String, private val showResponse: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body()
        val sent = when {
            body is FormBody -> (0 until body.size()).joinToString("&") { body.name(it) + "=" + body.value(it) }
            body != null && body.contentType()?.type() == "text" -> Buffer().also { body.writeTo(it) }.readUtf8()
            body != null -> "(" + body.contentType() + ")"
            else -> ""
        }
        Log.d(tag, request.method() + " " + request.url() + " " + sent)
        val response = chain.proceed(request)
        if (showResponse) {
            // peekBody copies the body, so the response still reads whole downstream.
            Log.d(tag, response.code().toString() + " " + response.request().url() + " " + response.peekBody(1024 * 1024).string())
        }
        return response
    }
}
