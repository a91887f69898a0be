/*
 * OkHttp interceptor that adds a User-Agent header to every request it sees. The header describes
 * the Android release, API level, manufacturer and model, and the request is then passed down the
 * chain.
 */
package ru.brirolor.installer.di.provider

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

class ServiceHttpClientInterceptor : Interceptor {
    companion object {
        private const val DefaultDeviceParamValue = "Unknown"
        private const val UserAgentHeader = "User-Agent"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // addHeader appends to any existing headers, so a User-Agent already on the request is
        // kept alongside this one.
        val requestWithUserAgent = request.newBuilder()
            .addHeader(UserAgentHeader, createUserAgentHeader())
            .build()

        return chain.proceed(requestWithUserAgent)
    }

    private fun createUserAgentHeader(): String {
        // Any of these Build fields that is null falls back to Unknown, so the header never
        // contains the text null.
        val releaseVersion = Build.VERSION.RELEASE ?: DefaultDeviceParamValue
        val apiVersion = Build.VERSION.SDK_INT
        val phoneModel = Build.MODEL ?: DefaultDeviceParamValue
        val manufacturer = Build.MANUFACTURER ?: DefaultDeviceParamValue

        val androidVersionPart = "Android $releaseVersion API/$apiVersion;"
        val deviceModelPart = "$manufacturer $phoneModel"
        // For example, release 8.0, API 26, manufacturer Maker and model X1 give Android 8.0
        // API/26;Maker X1, with no space after the semicolon.
        return androidVersionPart + deviceModelPart
    }
}
