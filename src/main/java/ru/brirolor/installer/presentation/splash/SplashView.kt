/*
 * Splash screen contract whose one command moves the user to the main screen.
 */
package ru.brirolor.installer.presentation.splash

import com.arellomobile.mvp.MvpView

interface SplashView : MvpView {
    fun navigateMainScreen()
}
