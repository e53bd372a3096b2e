package com.braberen.util.network

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the shop's API server. The base URL is the system property
 * "braberen.api.url", which defaults to the production server.
 */
object ApiClient {
    private var retrofit: Retrofit? = null

    fun getClient(): Retrofit {
        // The property is read on every call, so a changed URL takes effect at the next getClient.
        retrofit = create(System.getProperty("braberen.api.url", "http://shop-host.example/"), retrofit)
        return retrofit!!
    }

    // Builds a client anew only when the base URL differs from the one already built.
    internal fun create(baseUrl: String, current: Retrofit?): Retrofit {
        // Only an equal string reuses the client. A URL spelled differently builds a new one.
        if (current != null && current.baseUrl().toString() == baseUrl) return current
        // Retrofit refuses a base URL that does not end in a slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
