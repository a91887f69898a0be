/*
 * Toothpick's factory for PackageInteractor resolves its one dependency from the scope and passes
 * it to the constructor. Nothing is cached: every request yields a new interactor.
 */
package ru.brirolor.installer.interactor.packages

import ru.brirolor.installer.repository.PackageRepository
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `PackageInteractor$$Factory` : Factory<PackageInteractor> {

    override fun createInstance(scope: Scope): PackageInteractor {
        val targetScope = getTargetScope(scope)
        // Resolved before construction, from the scope the instance is asked from.
        val packageRepository = targetScope.getInstance<PackageRepository>(PackageRepository::class.java)
        return PackageInteractor(packageRepository)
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
