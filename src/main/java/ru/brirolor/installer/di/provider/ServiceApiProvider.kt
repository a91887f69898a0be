/*
 * Builds the Retrofit implementation of ServiceApi from the injected Gson, endpoint and HTTP
 * client. get builds a new Retrofit instance on every call. The singletonInScope binding in
 * AppModule makes Toothpick reuse the first result.
 */
package ru.brirolor.installer.di.provider

import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.brirolor.installer.di.qualifier.ServiceApiEndpoint
import ru.brirolor.installer.di.qualifier.ServiceHttpClient
import ru.brirolor.installer.network.ServiceApi

class ServiceApiProvider @Inject constructor(
    private val gson: Gson,
    @ServiceApiEndpoint private val serverEndpoint: String,
    @ServiceHttpClient private val okHttpClient: OkHttpClient
) : Provider<ServiceApi> {

    /**
     * Bodies are converted with the injected Gson, and service methods can return RxJava 2 types.
     * baseUrl throws if the endpoint is not a valid HTTP URL, and Retrofit also requires the URL
     * to end with a slash.
     */
    override fun get(): ServiceApi {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .baseUrl(serverEndpoint)
            .build()
            .create(ServiceApi::class.java)
    }
}
