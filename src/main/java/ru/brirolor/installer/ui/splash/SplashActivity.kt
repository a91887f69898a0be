/*
 * Splash screen that builds its presenter from a Toothpick scope tied to this activity and, when
 * told to navigate, opens the main screen and closes itself.
 */
package ru.brirolor.installer.ui.splash

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import ru.brirolor.installer.di.Scopes
import ru.brirolor.installer.presentation.splash.SplashPresenter
import ru.brirolor.installer.presentation.splash.SplashView
import ru.brirolor.installer.ui.base.BaseActivity
import ru.brirolor.installer.ui.main.MainActivity
import toothpick.Toothpick

class SplashActivity : BaseActivity(), SplashView {

    @InjectPresenter
    lateinit var presenter: SplashPresenter

    @ProvidePresenter
    fun providePresenter(): SplashPresenter {
        // Opening APP first and then this activity makes the activity scope a child of the app
        // scope, so the presenter can receive app-level bindings.
        return Toothpick.openScopes(Scopes.APP, this).getInstance(SplashPresenter::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is destroyed without being finished, as on a
        // configuration change, and the scope is then left open.
        if (isFinishing) {
            Toothpick.closeScope(this)
        }
    }

    override fun navigateMainScreen() {
        startActivity(MainActivity.getStartIntent(this))
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }
}
