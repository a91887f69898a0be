/*
 * Each call returns a new MainView$$State, so no two presenters share recorded view commands.
 */
package ru.brirolor.installer.presentation.main

import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each new MainPresenter its view state, through MoxyReflector.
 */
class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MainView> = `MainView$$State`()
}
