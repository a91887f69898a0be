/*
 * Toothpick creates ServiceHttpClientProvider through this factory; there are no constructor
 * dependencies to resolve, and both annotation checks return false, so a new provider is made per
 * request in the caller's own scope.
 */
package ru.brirolor.installer.di.provider

import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `ServiceHttpClientProvider$$Factory` : Factory<ServiceHttpClientProvider> {

    override fun createInstance(scope: Scope): ServiceHttpClientProvider {
        return ServiceHttpClientProvider()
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
