/*
 * Answers every get() with the same build constant; pointing the app at another server takes a new
 * build.
 */
package ru.brirolor.installer.di.provider

import javax.inject.Inject
import javax.inject.Provider
import ru.brirolor.installer.BuildConfig

/**
 * The catalogue server, set at build time by the serviceEndpoint build property.
 */
class ServiceEndpointProvider @Inject constructor() : Provider<String> {

    override fun get(): String = BuildConfig.SERVICE_ENDPOINT
}
