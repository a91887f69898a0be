/*
 * Toothpick module installed in the app scope that wires the network stack: the Context, Gson, the
 * qualified OkHttpClient, the Retrofit ServiceApi and its endpoint string. Each binding is
 * resolved lazily through its provider.
 */
package ru.brirolor.installer.di.module

import android.content.Context
import com.google.gson.Gson
import okhttp3.OkHttpClient
import ru.brirolor.installer.di.provider.GsonProvider
import ru.brirolor.installer.di.provider.ServiceApiProvider
import ru.brirolor.installer.di.provider.ServiceEndpointProvider
import ru.brirolor.installer.di.provider.ServiceHttpClientProvider
import ru.brirolor.installer.di.qualifier.ServiceApiEndpoint
import ru.brirolor.installer.di.qualifier.ServiceHttpClient
import ru.brirolor.installer.network.ServiceApi
import toothpick.config.Module

class AppModule(context: Context) : Module() {
    init {
        bind(Context::class.java).toInstance(context)
        // Gson, the qualified HTTP client and ServiceApi are each built once per scope, then
        // reused.
        bind(Gson::class.java).toProvider(GsonProvider::class.java).singletonInScope()
        // withName takes the qualifier annotation, so only injection points marked
        // @ServiceHttpClient receive this client.
        bind(OkHttpClient::class.java).withName(ServiceHttpClient::class.java)
            .toProvider(ServiceHttpClientProvider::class.java).singletonInScope()

        bind(ServiceApi::class.java).toProvider(ServiceApiProvider::class.java).singletonInScope()
        // This binding has no singletonInScope, so each lookup asks ServiceEndpointProvider for
        // the value again.
        bind(String::class.java).withName(ServiceApiEndpoint::class.java)
            .toProvider(ServiceEndpointProvider::class.java)
    }
}
