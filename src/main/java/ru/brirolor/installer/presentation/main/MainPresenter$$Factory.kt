/*
 * Toothpick's factory for MainPresenter: it fetches the PackageInteractor from the asking scope
 * and hands it to the constructor, building a new presenter on each call.
 */
package ru.brirolor.installer.presentation.main

import ru.brirolor.installer.interactor.packages.PackageInteractor
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `MainPresenter$$Factory` : Factory<MainPresenter> {

    override fun createInstance(scope: Scope): MainPresenter {
        val targetScope = getTargetScope(scope)
        // Resolved before construction; the scope must be able to supply a PackageInteractor.
        val packageInteractor = targetScope.getInstance<PackageInteractor>(PackageInteractor::class.java)
        return MainPresenter(packageInteractor)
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
