package com.braberen.util.network

import retrofit2.Retrofit

/**
 * Retrofit client of the payment checksum server. The base URL is the system property
 * "braberen.paytm.url", which defaults to the production server.
 */
object PaytmApiClient {
    private var retrofit: Retrofit? = null

    fun getClient(): Retrofit {
        // Keeps its own client, so switching one URL never rebuilds the other client.
        retrofit = ApiClient.create(System.getProperty("braberen.paytm.url", "http://shop-host.example/paytm/"), retrofit)
        return retrofit!!
    }
}
