/*
 * Drives the main screen. It loads the catalogue when the first view attaches or on request, and
 * runs one download per row, each ending in the installer or in the row's error state. View calls
 * go through Moxy's view state, so they reach the current activity, even a recreated one.
 */
package ru.brirolor.installer.presentation.main

import com.arellomobile.mvp.InjectViewState
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import ru.brirolor.installer.extensions.addTo
import ru.brirolor.installer.extensions.asyncIo
import ru.brirolor.installer.interactor.packages.PackageInteractor
import ru.brirolor.installer.presentation.base.BasePresenter
import ru.brirolor.installer.presentation.model.PackageItem
import timber.log.Timber

@InjectViewState
class MainPresenter @Inject constructor(
    private val packageInteractor: PackageInteractor
) : BasePresenter<MainView>() {

    /**
     * Running downloads by row position, so that a row's cancel icon stops its own download.
     */
    private val downloads = mutableMapOf<Int, Disposable>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Runs for the first view only, so a recreated activity keeps the list without a new
        // request.
        loadContentList()
    }

    fun loadContentList() {
        // The spinner is turned off on both paths, so it stops after any reply.
        viewState.toggleLoading(true)
        packageInteractor.getPackages()
            .asyncIo()
            .subscribe(
                { packages ->
                    viewState.showPackages(packages)
                    viewState.toggleLoading(false)
                },
                { error ->
                    Timber.e(error, "Loading the packages failed")
                    viewState.showLoadError()
                    viewState.toggleLoading(false)
                })
            .addTo(compositeDisposable)
    }

    fun onPackageInstallClicked(position: Int, item: PackageItem) {
        viewState.showCloseCashStateWarningDialog(position, item)
    }

    fun onPackageInstallConfirmClicked(position: Int, item: PackageItem) {
        viewState.togglePackageLoading(position, true)
        val download = packageInteractor.downloadPackage(item)
            .asyncIo()
            .subscribe(
                { filePath ->
                    viewState.togglePackageLoading(position, false)
                    // The row is reset first, so it shows its button again when the user returns.
                    viewState.startPackageInstallation(filePath)
                },
                { error ->
                    Timber.e(error, "Downloading ${item.downloadUrl} failed")
                    viewState.togglePackageLoadError(position, true)
                })
        // The composite disposes the download with the presenter, and the map lets the row cancel
        // it; a second download at one position replaces the map entry.
        download.addTo(compositeDisposable)
        downloads[position] = download
    }

    fun onPackageInstallCancelClicked(position: Int, item: PackageItem) {
        // Disposing stops the result from arriving, so the installer is not opened; when nothing
        // is stored for the position, only the row is reset.
        downloads.remove(position)?.dispose()
        viewState.togglePackageLoading(position, false)
    }

    fun onPackageErrorCancelClicked(position: Int) {
        viewState.togglePackageLoadError(position, false)
    }

    fun onPermissionRequestDenied() {
        viewState.showPermissionDeniedDialog()
    }

    fun onPermissionDialogPositiveClicked() {
        viewState.navigateApplicationSettings()
    }
}
