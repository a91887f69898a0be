/*
 * Each get() builds a separate OkHttpClient with one application interceptor; everything else
 * keeps OkHttp's defaults.
 */
package ru.brirolor.installer.di.provider

import javax.inject.Inject
import javax.inject.Provider
import okhttp3.OkHttpClient

/**
 * Every request to the catalogue server carries the device's User-Agent.
 */
class ServiceHttpClientProvider @Inject constructor() : Provider<OkHttpClient> {

    override fun get(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(ServiceHttpClientInterceptor())
            .build()
    }
}
