/*
 * Moxy view state for SplashView: each navigateMainScreen call is queued as a command, sent to the
 * attached views and replayed to views that attach later.
 */
package ru.brirolor.installer.presentation.splash

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class `SplashView$$State` : MvpViewState<SplashView>(), SplashView {

    private val mViewCommands = ViewCommands<SplashView>()

    private fun getCurrentState(view: SplashView) = mViewStates.getOrPut(view) { HashSet() }

    override fun restoreState(view: SplashView, currentState: MutableSet<ViewCommand<SplashView>>) {
        if (!mViewCommands.isEmpty()) {
            mViewCommands.reapply(view, currentState)
        }
    }

    override fun navigateMainScreen() {
        val viewCommand = NavigateMainScreenCommand()
        // Queued before the empty check, so a call made while no view is attached is still kept
        // and replayed through restoreState.
        mViewCommands.beforeApply(viewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            getCurrentState(it).add(viewCommand)
            it.navigateMainScreen()
        }

        mViewCommands.afterApply(viewCommand)
    }

    inner class NavigateMainScreenCommand : ViewCommand<SplashView>("navigateMainScreen", AddToEndStrategy::class.java) {
        override fun apply(mvpView: SplashView) {
            mvpView.navigateMainScreen()
            // Records the command in this view's applied set when replayed, matching the direct
            // path in navigateMainScreen.
            getCurrentState(mvpView).add(this)
        }
    }

}
