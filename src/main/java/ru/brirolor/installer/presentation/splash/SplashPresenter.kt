/*
 * Has no work of its own: when the first view attaches, it tells that view to open the main
 * screen.
 */
package ru.brirolor.installer.presentation.splash

import com.arellomobile.mvp.InjectViewState
import javax.inject.Inject
import ru.brirolor.installer.presentation.base.BasePresenter

@InjectViewState
class SplashPresenter @Inject constructor() : BasePresenter<SplashView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.navigateMainScreen()
    }
}
