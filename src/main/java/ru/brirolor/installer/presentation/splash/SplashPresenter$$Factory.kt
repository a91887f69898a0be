/*
 * Toothpick's factory for SplashPresenter: a plain constructor call with no dependencies, no
 * cached instance and no scope binding, so each request yields a new presenter.
 */
package ru.brirolor.installer.presentation.splash

import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `SplashPresenter$$Factory` : Factory<SplashPresenter> {

    override fun createInstance(scope: Scope): SplashPresenter {
        return SplashPresenter()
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
