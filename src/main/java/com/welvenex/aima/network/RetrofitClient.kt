/*
 * Lazily builds one Retrofit instance per RetrofitClient object and creates RetrofitService
 * implementations from it. It uses Gson conversion and an OkHttp client with one-minute call,
 * connect, read and write timeouts.
 */
package com.welvenex.aima.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {
    private var retrofit: Retrofit? = null

    /**
     * Each call creates a new service proxy; only the Retrofit instance is reused.
     */
    fun getService(): RetrofitService {
        return getClient().create(RetrofitService::class.java)
    }

    private fun getClient(): Retrofit {
        if (retrofit == null) {
            val client = OkHttpClient.Builder()
                .callTimeout(1, TimeUnit.MINUTES)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl("https://upload.imagedelivery.net/")
                .addConverterFactory( GsonConverterFactory.create())
                .client(client)
                .build()
        }

        return retrofit!!
    }
}
