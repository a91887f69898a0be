/*
 * Toothpick's factory for PackageRepository: it resolves the network API and then the local data
 * source from the asking scope and passes them to the constructor. Every request makes a new
 * repository.
 */
package ru.brirolor.installer.repository

import ru.brirolor.installer.network.ServiceApi
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `PackageRepository$$Factory` : Factory<PackageRepository> {

    override fun createInstance(scope: Scope): PackageRepository {
        val targetScope = getTargetScope(scope)
        // ServiceApi is an interface, so the scope needs a binding for it.
        val serviceApi = targetScope.getInstance<ServiceApi>(ServiceApi::class.java)
        val packageLocalDataSource = targetScope.getInstance<PackageLocalDataSource>(PackageLocalDataSource::class.java)
        return PackageRepository(serviceApi, packageLocalDataSource)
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
