/*
 * Toothpick's factory for NotificationDispatcher: it pulls Context from the asking scope and
 * builds a new dispatcher with it per request, with no scope or singleton binding.
 */
package ru.brirolor.installer.ui.components

import android.content.Context
import toothpick.Factory
import toothpick.Scope

// Toothpick locates factories by this exact class name
class `NotificationDispatcher$$Factory` : Factory<NotificationDispatcher> {

    override fun createInstance(scope: Scope): NotificationDispatcher {
        val targetScope = getTargetScope(scope)
        // The dispatcher reaches the notification service through this Context.
        val context = targetScope.getInstance<Context>(Context::class.java)
        return NotificationDispatcher(context)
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
