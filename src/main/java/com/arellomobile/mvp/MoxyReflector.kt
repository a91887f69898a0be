/*
 * Class-keyed tables tell Moxy which view state belongs to each presenter, which binders serve
 * each activity and which object stands for each strategy class. The maps are filled once, on
 * first use of the companion, so binders and strategies are shared instances, while view states
 * come fresh from their providers on every lookup. Any class missing from a table gets null.
 */
package com.arellomobile.mvp

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import ru.brirolor.installer.presentation.main.MainPresenter
import ru.brirolor.installer.presentation.main.`MainPresenter$$ViewStateProvider`
import ru.brirolor.installer.presentation.splash.SplashPresenter
import ru.brirolor.installer.presentation.splash.`SplashPresenter$$ViewStateProvider`
import ru.brirolor.installer.ui.main.MainActivity
import ru.brirolor.installer.ui.main.`MainActivity$$PresentersBinder`
import ru.brirolor.installer.ui.splash.SplashActivity
import ru.brirolor.installer.ui.splash.`SplashActivity$$PresentersBinder`

/**
 * Moxy looks up view states, presenter binders and strategies here by class; Moxy builds one
 * instance to learn that this class exists.
 */
class MoxyReflector {

    companion object {
        private val viewStateProviders: Map<Class<*>, ViewStateProvider> = mapOf(
            MainPresenter::class.java to `MainPresenter$$ViewStateProvider`(),
            SplashPresenter::class.java to `SplashPresenter$$ViewStateProvider`())

        private val presenterBinders: Map<Class<*>, List<Any>> = mapOf(
            MainActivity::class.java to listOf(`MainActivity$$PresentersBinder`()),
            SplashActivity::class.java to listOf(`SplashActivity$$PresentersBinder`()))

        /**
         * One instance per strategy class, handed to every caller that names that class.
         */
        private val strategies: Map<Class<*>, Any> = mapOf(
            AddToEndSingleStrategy::class.java to AddToEndSingleStrategy(),
            AddToEndStrategy::class.java to AddToEndStrategy(),
            OneExecutionStateStrategy::class.java to OneExecutionStateStrategy(),
            SkipStrategy::class.java to SkipStrategy())

        @JvmStatic
        fun getViewState(presenterClass: Class<*>): Any? = viewStateProviders[presenterClass]?.viewState

        @JvmStatic
        fun getPresenterBinders(delegated: Class<*>): List<Any>? = presenterBinders[delegated]

        @JvmStatic
        fun getStrategy(strategyClass: Class<*>): Any? = strategies[strategyClass]
    }
}
