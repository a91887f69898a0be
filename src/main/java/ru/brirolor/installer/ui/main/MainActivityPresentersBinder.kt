/*
 * Links MainActivity's presenter field to the presenter library. getPresenterFields describes a
 * single field named "presenter", with LOCAL type and no tag. Its providePresenter uses the
 * activity's own factory method, and bind writes the resulting instance back into that lateinit
 * field.
 */
package ru.brirolor.installer.ui.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.brirolor.installer.presentation.main.MainPresenter

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<MainActivity>> {
        val presenters = mutableListOf<PresenterField<MainActivity>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<MainActivity>(
        "presenter", PresenterType.LOCAL, null, MainPresenter::class.java
    ) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>?) {
            // The cast throws if the library passes null or a presenter of another type.
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(delegated: MainActivity): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
