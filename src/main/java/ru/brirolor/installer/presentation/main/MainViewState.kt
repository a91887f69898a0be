/*
 * Sits between the presenter and any attached MainView, forwarding each call and recording it so
 * that views attaching later can be brought up to date. Each interface method wraps its arguments
 * in a command and lets viewCommands queue it according to its strategy. It then applies the
 * command to each attached view and lets viewCommands drop one-shot commands. Each command also
 * records itself in a per-view set held in mViewStates, which restoreState checks so that a view
 * is not given the same command twice.
 */
package ru.brirolor.installer.presentation.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.ViewCommands
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

import ru.brirolor.installer.presentation.model.PackageItem

/**
 * Implements MainView itself, so the presenter can call it like a plain view.
 */
class `MainView$$State` : MvpViewState<MainView>(), MainView {

    /**
     * Queue of commands kept for replay; which commands stay in it depends on each command's
     * strategy.
     */
    private val viewCommands: ViewCommands<MainView> = ViewCommands()

    // The commands this view has been given since it attached.
    private fun getCurrentState(view: MainView) = mViewStates.getOrPut(view) { HashSet() }

    /**
     * Replays the queued commands onto an attaching view, skipping any that are already in
     * currentState, so the view receives only what it missed.
     */
    public override fun restoreState(view: MainView, currentState: MutableSet<ViewCommand<MainView>>) {
        if (viewCommands.isEmpty()) return
        viewCommands.reapply(view, currentState)
    }

    /**
     * Under AddToEndSingleStrategy, calling toggleLoading(true) and then toggleLoading(false)
     * leaves only the false command queued, so a later view is not given a stale loading state.
     */
    override fun toggleLoading(flag: Boolean) {
        val toggleLoadingCommand = ToggleLoadingCommand(flag)
        viewCommands.beforeApply(toggleLoadingCommand)
        // With no view attached, the method returns before afterApply, so a one-shot command stays
        // queued until a view attaches; every method below has the same early return.
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            // Recording the command marks it as already seen by this view, so restoreState will
            // not replay it there.
            getCurrentState(it).add(toggleLoadingCommand)
            it.toggleLoading(flag)
        }
        // Removes one-shot commands from the queue now that a view has run them.
        viewCommands.afterApply(toggleLoadingCommand)
    }

    override fun showLoadError() {
        val showLoadErrorCommand = ShowLoadErrorCommand()
        viewCommands.beforeApply(showLoadErrorCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(showLoadErrorCommand)
            it.showLoadError()
        }
        viewCommands.afterApply(showLoadErrorCommand)
    }

    /**
     * The command holds the passed list reference for replay, and the queue keeps only the latest
     * showPackages call.
     */
    override fun showPackages(packages: List<PackageItem>) {
        val showPackagesCommand = ShowPackagesCommand(packages)
        viewCommands.beforeApply(showPackagesCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(showPackagesCommand)
            it.showPackages(packages)
        }
        viewCommands.afterApply(showPackagesCommand)
    }

    /**
     * All these calls share one command name, so a call for position 3 replaces a still-queued
     * call for position 1, and only the last one is replayed.
     */
    override fun togglePackageLoading(position: Int, flag: Boolean) {
        val togglePackageLoadingCommand = TogglePackageLoadingCommand(position, flag)
        viewCommands.beforeApply(togglePackageLoadingCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(togglePackageLoadingCommand)
            it.togglePackageLoading(position, flag)
        }
        viewCommands.afterApply(togglePackageLoadingCommand)
    }

    override fun togglePackageLoadError(position: Int, flag: Boolean) {
        val togglePackageLoadErrorCommand = TogglePackageLoadErrorCommand(position, flag)
        viewCommands.beforeApply(togglePackageLoadErrorCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(togglePackageLoadErrorCommand)
            it.togglePackageLoadError(position, flag)
        }
        viewCommands.afterApply(togglePackageLoadErrorCommand)
    }

    /**
     * Under SkipStrategy, beforeApply does not queue this command, so an installation request made
     * while no view is attached is dropped.
     */
    override fun startPackageInstallation(filePath: String) {
        val startPackageInstallationCommand = StartPackageInstallationCommand(filePath)
        viewCommands.beforeApply(startPackageInstallationCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(startPackageInstallationCommand)
            it.startPackageInstallation(filePath)
        }
        viewCommands.afterApply(startPackageInstallationCommand)
    }

    /**
     * Stays queued until some view runs it, then afterApply removes it, so the dialog is not shown
     * again when a view reattaches.
     */
    override fun showPermissionDeniedDialog() {
        val showPermissionDeniedDialogCommand = ShowPermissionDeniedDialogCommand()
        viewCommands.beforeApply(showPermissionDeniedDialogCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(showPermissionDeniedDialogCommand)
            it.showPermissionDeniedDialog()
        }
        viewCommands.afterApply(showPermissionDeniedDialogCommand)
    }

    override fun navigateApplicationSettings() {
        val navigateApplicationSettingsCommand = NavigateApplicationSettingsCommand()
        viewCommands.beforeApply(navigateApplicationSettingsCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(navigateApplicationSettingsCommand)
            it.navigateApplicationSettings()
        }
        viewCommands.afterApply(navigateApplicationSettingsCommand)
    }

    /**
     * The item is kept together with the position, so a view that attaches later still gets both
     * when the warning is replayed.
     */
    override fun showCloseCashStateWarningDialog(position: Int, item: PackageItem) {
        val showCloseCashStateWarningDialogCommand = ShowCloseCashStateWarningDialogCommand(position, item)
        viewCommands.beforeApply(showCloseCashStateWarningDialogCommand)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach {
            getCurrentState(it).add(showCloseCashStateWarningDialogCommand)
            it.showCloseCashStateWarningDialog(position, item)
        }
        viewCommands.afterApply(showCloseCashStateWarningDialogCommand)
    }

    /**
     * Each command's apply calls the view and then records itself for that view, matching what the
     * forwarding methods do.
     */
    inner class ShowCloseCashStateWarningDialogCommand (@JvmField val position: Int, @JvmField val item: PackageItem) : ViewCommand<MainView>("showCloseCashStateWarningDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.showCloseCashStateWarningDialog(position, item)
            // Without this record, a later restoreState for the same view would replay the command
            // again.
            getCurrentState(mvpView).add(this)
        }
    }

    inner class NavigateApplicationSettingsCommand : ViewCommand<MainView>("navigateApplicationSettings", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.navigateApplicationSettings()
            getCurrentState(mvpView).add(this)
        }
    }

    inner class ShowPermissionDeniedDialogCommand : ViewCommand<MainView>("showPermissionDeniedDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.showPermissionDeniedDialog()
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * Carries the file path, although SkipStrategy means this command is never queued for replay.
     */
    inner class StartPackageInstallationCommand(@JvmField val filePath: String) : ViewCommand<MainView>("startPackageInstallation", SkipStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.startPackageInstallation(filePath)
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * AddToEndSingleStrategy matches on the tag togglePackageLoadError when it replaces earlier
     * queued errors.
     */
    inner class TogglePackageLoadErrorCommand(@JvmField val position: Int, @JvmField val flag: Boolean) : ViewCommand<MainView>("togglePackageLoadError", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.togglePackageLoadError(position, flag)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class TogglePackageLoadingCommand(@JvmField val position: Int, @JvmField val flag: Boolean) : ViewCommand<MainView>("togglePackageLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.togglePackageLoading(position, flag)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class ShowPackagesCommand(@JvmField val packages: List<PackageItem>) : ViewCommand<MainView>("showPackages", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.showPackages(packages)
            getCurrentState(mvpView).add(this)
        }
    }

    inner class ShowLoadErrorCommand : ViewCommand<MainView>("showLoadError", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.showLoadError()
            getCurrentState(mvpView).add(this)
        }
    }

    /**
     * Holds only the flag; every toggleLoading call shares this tag, so each new call replaces the
     * previous one in the queue.
     */
    inner class ToggleLoadingCommand(@JvmField val flag: Boolean) : ViewCommand<MainView>("toggleLoading", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: MainView) {
            mvpView.toggleLoading(flag)
            getCurrentState(mvpView).add(this)
        }
    }
}
