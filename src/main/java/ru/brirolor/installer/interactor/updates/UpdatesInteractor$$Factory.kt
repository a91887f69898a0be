/*
 * Toothpick builds UpdatesInteractor here from the scope's Context; the factory keeps no instance,
 * so each request gives a new interactor in the asking scope.
 */
package ru.brirolor.installer.interactor.updates

import android.content.Context
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `UpdatesInteractor$$Factory` : Factory<UpdatesInteractor> {

    override fun createInstance(scope: Scope): UpdatesInteractor {
        val targetScope = getTargetScope(scope)
        // Context must be bound in the scope; the interactor reads its strings through it.
        val context = targetScope.getInstance<Context>(Context::class.java)
        return UpdatesInteractor(context)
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
