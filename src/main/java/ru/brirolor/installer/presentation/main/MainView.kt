/*
 * Declares the commands a presenter sends to the main package screen, and uses annotations to
 * choose how the view state keeps each one for views that attach later.
 */
package ru.brirolor.installer.presentation.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.brirolor.installer.presentation.model.PackageItem

/**
 * By default a command replaces any still-queued command of the same name, so a view that attaches
 * later sees only the latest value.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : MvpView {

    fun toggleLoading(flag: Boolean)

    fun showLoadError()

    fun showPackages(packages: List<PackageItem>)

    fun togglePackageLoading(position: Int, flag: Boolean)

    fun togglePackageLoadError(position: Int, flag: Boolean)

    /**
     * Not queued at all, so the call is lost when no view is attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun startPackageInstallation(filePath: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPermissionDeniedDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateApplicationSettings()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCloseCashStateWarningDialog(position: Int, item: PackageItem)
}
