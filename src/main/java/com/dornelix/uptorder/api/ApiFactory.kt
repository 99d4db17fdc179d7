package com.dornelix.uptorder.api

import com.google.gson.Gson
import json.JsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Retrofit services of the POS (its address and port) and of USMS (a full URL, no port).
 */
object ApiFactory {
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    /** "127.0.0.1" with port "15959" -> http://127.0.0.1:15959/; a URL without a port stays as it is. */
    @JvmStatic
    fun baseUrl(url: String, port: String): String {
        var base = if (url.contains("://")) url else "http://$url"
        base = base.trimEnd('/')
        if (port.isNotEmpty()) base += ":$port"
        return "$base/"
    }

    @JvmStatic
    fun retrofit(url: String, port: String = ""): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl(url, port))
        .client(client)
        .addConverterFactory(JsonConverterFactory(Gson()))
        .build()

    @JvmStatic
    fun <T> create(url: String, port: String, service: Class<T>): T = retrofit(url, port).create(service)
}
