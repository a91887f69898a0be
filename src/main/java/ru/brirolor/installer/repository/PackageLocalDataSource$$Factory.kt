/*
 * Toothpick's factory for PackageLocalDataSource: it reads Context from the asking scope and
 * builds a new data source with it on every request, binding nothing to a scope.
 */
package ru.brirolor.installer.repository

import android.content.Context
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `PackageLocalDataSource$$Factory` : Factory<PackageLocalDataSource> {

    override fun createInstance(scope: Scope): PackageLocalDataSource {
        val targetScope = getTargetScope(scope)
        // The data source's package manager calls go through this Context.
        val context = targetScope.getInstance<Context>(Context::class.java)
        return PackageLocalDataSource(context)
    }

    override fun getTargetScope(scope: Scope): Scope {
        return scope
    }

    override fun hasScopeAnnotation(): Boolean {
        return false
    }

    override fun hasProvidesSingletonInScopeAnnotation(): Boolean {
        return false
    }
}
