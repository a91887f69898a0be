/*
 * Holds the name of the app-wide root scope that App opens.
 */
package ru.brirolor.installer.di

object Scopes {
    const val APP = "app_scope"
}
