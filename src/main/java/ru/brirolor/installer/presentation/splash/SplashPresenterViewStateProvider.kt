/*
 * Gives Moxy a new SplashView$$State for each SplashPresenter, looked up through MoxyReflector.
 */
package ru.brirolor.installer.presentation.splash

import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out SplashView> = `SplashView$$State`()
}
