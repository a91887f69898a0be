/*
 * Toothpick factory that builds ServiceApiProvider by pulling its Gson, endpoint string and HTTP
 * client from the scope it is asked in.
 */
package ru.brirolor.installer.di.provider

import com.google.gson.Gson
import okhttp3.OkHttpClient
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `ServiceApiProvider$$Factory` : Factory<ServiceApiProvider> {

    override fun createInstance(scope: Scope): ServiceApiProvider {
        val targetScope = getTargetScope(scope)
        val gson = targetScope.getInstance<Gson>(Gson::class.java)
        // Qualified bindings are looked up by the qualifier's fully qualified class name. It must
        // match the annotation used with withName in AppModule, and renaming or moving the
        // annotation breaks this lookup.
        val serverEndpoint = targetScope.getInstance<String>(
            String::class.java, "ru.brirolor.installer.di.qualifier.ServiceApiEndpoint")
        val okHttpClient = targetScope.getInstance<OkHttpClient>(
            OkHttpClient::class.java, "ru.brirolor.installer.di.qualifier.ServiceHttpClient")
        return ServiceApiProvider(gson, serverEndpoint, okHttpClient)
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    /**
     * Both false because the provider class has no scope annotations, so Toothpick does not tie it
     * to a particular scope.
     */
    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}
