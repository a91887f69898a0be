/*
 * Describes SplashActivity's presenter field to the MVP library. getPresenterFields returns a
 * single entry. That entry's providePresenter delegates to the activity's @ProvidePresenter
 * method, and its bind writes the resulting instance into the lateinit property.
 */
package ru.brirolor.installer.ui.splash

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.brirolor.installer.presentation.splash.SplashPresenter

class `SplashActivity$$PresentersBinder` : PresenterBinder<SplashActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<SplashActivity>> {
        val presenters = mutableListOf<PresenterField<SplashActivity>>()
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * The name matches the activity's property, the type is LOCAL, the tag is null, and the class
     * is SplashPresenter.
     */
    inner class presenterBinder : PresenterField<SplashActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            SplashPresenter::class.java
    ) {
        override fun bind(target: SplashActivity, presenter: MvpPresenter<*>?) {
            // The cast relies on the library passing the instance produced by providePresenter
            // below.
            target.presenter = presenter as SplashPresenter
        }

        override fun providePresenter(delegated: SplashActivity): MvpPresenter<*> = delegated.providePresenter()
    }
}
