/*
 * Hands out one ApiService per base URL, built on first use with Gson conversion, so reassigning
 * baseUrl takes effect on the next getInstance call.
 */
package com.teltelio.loyversepos.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Base URL of the receipts API. Defaults to the API stand-in (stubs/) on this machine; the
     * system property "loyversepos.api.url" or an assignment here points it elsewhere.
     */
    var baseUrl: String = System.getProperty("loyversepos.api.url", "http://127.0.0.1:8080/")

    private val instances = mutableMapOf<String, ApiService>()

    /**
     * Synchronized so that concurrent first calls for one URL build a single instance.
     */
    @Synchronized
    fun getInstance(): ApiService = instances.getOrPut(baseUrl) {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
