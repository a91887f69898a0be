/*
 * Toothpick builds GsonProvider through this factory: a new provider on each request, nothing to
 * inject, and no scope or singleton binding, so the asking scope is used as is.
 */
package ru.brirolor.installer.di.provider

import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `GsonProvider$$Factory` : Factory<GsonProvider> {

    override fun createInstance(scope: Scope): GsonProvider {
        return GsonProvider()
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
