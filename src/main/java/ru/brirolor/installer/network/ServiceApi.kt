/*
 * Retrofit interface for the catalogue server; each call returns a Single that emits once, and a
 * non-2xx response arrives as an error rather than a body.
 */
package ru.brirolor.installer.network

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import ru.brirolor.installer.presentation.model.PackageItem

interface ServiceApi {

    /**
     * The catalogue, relative to the endpoint; the installed and updatable flags are set by the
     * app.
     */
    @GET("packages.json")
    fun getPackages(): Single<List<PackageItem>>

    /**
     * Streamed, so a large APK is written to disk as it arrives rather than held in memory.
     */
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Single<ResponseBody>
}
