/*
 * Qualifier marking the OkHttpClient that ServiceApi calls use.
 */
package ru.brirolor.installer.di.qualifier

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class ServiceHttpClient
