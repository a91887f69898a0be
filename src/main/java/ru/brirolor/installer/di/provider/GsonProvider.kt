/*
 * Each get() builds a new default Gson, so no two callers share one.
 */
package ru.brirolor.installer.di.provider

import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Provider

class GsonProvider @Inject constructor() : Provider<Gson> {

    override fun get(): Gson = Gson()
}
