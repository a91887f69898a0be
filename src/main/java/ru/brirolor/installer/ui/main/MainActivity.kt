/*
 * Shows the list of installable packages and passes user actions to the presenter, which answers
 * through the MainView methods. onCreate creates the adapter before it wires listeners, because
 * the listeners are registered on that adapter. A tap on install first asks for storage write
 * permission. If it is granted, the presenter's install handler runs; otherwise its denied handler
 * runs, which can lead to a dialog and then to the app's settings page. When a package has
 * downloaded, the presenter passes its file path to startPackageInstallation, which opens it with
 * the system package installer.
 */
package ru.brirolor.installer.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import ru.brirolor.installer.R
import ru.brirolor.installer.di.Scopes
import ru.brirolor.installer.presentation.main.MainPresenter
import ru.brirolor.installer.presentation.main.MainView
import ru.brirolor.installer.presentation.model.PackageItem
import ru.brirolor.installer.ui.base.BaseActivity
import ru.brirolor.reservation.ui.extensions.setVisible
import ru.brirolor.reservation.ui.extensions.showSnackbar

import timber.log.Timber

import toothpick.Toothpick

class MainActivity : BaseActivity(), MainView {

    @InjectPresenter
    lateinit var presenter: MainPresenter

    /**
     * The binder calls this to create the presenter, taking the instance from the APP scope
     * instead of constructing it here.
     */
    @ProvidePresenter
    fun providePresenter(): MainPresenter =
        Toothpick.openScope(Scopes.APP).getInstance(MainPresenter::class.java)

    private lateinit var adapter: PackagesRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initContentList()
        // This must run after initContentList: the adapter is lateinit, and reading it earlier
        // throws UninitializedPropertyAccessException.
        initEventListeners()
    }

    private fun initContentList() {
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The list starts empty and is replaced each time showPackages is called.
        adapter = PackagesRecyclerAdapter(emptyList())
        rvPackages.adapter = adapter
        rvPackages.addItemDecoration(dividerItemDecoration)
    }

    private fun initEventListeners() {
        // Pull-to-refresh reloads the list; the spinner stays visible until the presenter calls
        // toggleLoading(false).
        srlRefresh.setOnRefreshListener { presenter.loadContentList() }

        // Install taps do not reach the presenter directly; they first go through the permission
        // request below.
        adapter.setOnPackageInstallListener(::checkDownloadPermissionsAndInstall)
        adapter.setOnPackageErrorCancelListener { position -> presenter.onPackageErrorCancelClicked(position) }
        adapter.setOnPackageInstallCancelListener { position, item -> presenter.onPackageInstallCancelClicked(position, item) }
    }

    override fun toggleLoading(flag: Boolean) {
        srlRefresh.isRefreshing = flag
    }

    override fun showLoadError() {
        showSnackbar(R.string.main_load_error)
    }

    override fun startPackageInstallation(filePath: String) {
        val uri = createPackageInstallationUri(filePath)

        val intent = Intent(Intent.ACTION_VIEW).apply {
            // This lets the installer app read a content URI that it does not own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, "application/vnd.android.package-archive")
        }

        startActivity(intent)
    }

    private fun createPackageInstallationUri(filePath: String): Uri {
        var uri = Uri.parse(filePath)
        // From Android N onward, file URIs passed to another app raise FileUriExposedException.
        // The path of the parsed URI is therefore wrapped by FileProvider, using the authority
        // "<packageName>.provider", which must match a declared provider. Older versions pass the
        // parsed URI unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val file = File(uri.path)
            uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        }
        return uri
    }

    override fun togglePackageLoading(position: Int, flag: Boolean) {
        adapter.togglePackageLoading(position, flag)
    }

    override fun togglePackageLoadError(position: Int, flag: Boolean) {
        adapter.togglePackageLoadError(position, flag)
    }

    override fun showPackages(packages: List<PackageItem>) {
        // An empty list hides the card and shows the empty state, but it is still handed to the
        // adapter so that old rows are cleared.
        val hasData = packages.isNotEmpty()
        cvPackages.setVisible(hasData)
        vEmptyState.setVisible(!hasData)
        adapter.changeData(packages)
    }

    override fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.permission_denied_dialog_title)
            .setMessage(R.string.permission_denied_dialog_message)
            .setPositiveButton(R.string.permission_denied_positive_message, { _, _ ->
                presenter.onPermissionDialogPositiveClicked()
            })
            .setNegativeButton(R.string.permission_denied_negative_message, { dialog, _ ->
                dialog.dismiss()
            })
            .show()
    }

    override fun navigateApplicationSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package:" URI with this app's name opens this app's own details screen in system
            // settings.
            data = Uri.fromParts("package", packageName, null)
        }

        startActivity(intent)
    }

    private fun checkDownloadPermissionsAndInstall(position: Int, item: PackageItem) {
        val rxPermissions = RxPermissions(this)

        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // The request emits whether the permission was granted, asking the user only if it is not
        // already held.
        rxPermissions.request(permission)
            .subscribe(
                { granted ->
                    if (granted) {
                        presenter.onPackageInstallClicked(position, item)
                    } else {
                        presenter.onPermissionRequestDenied()
                    }
                },
                {
                    // A failed request is logged and then handled the same way as a denial.
                    Timber.e(it)
                    presenter.onPermissionRequestDenied()
                })
    }

    override fun showCloseCashStateWarningDialog(position: Int, item: PackageItem) {
        // This asks for confirmation before installing; only the positive button continues to
        // onPackageInstallConfirmClicked, and the negative button just closes the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.close_cash_state_dialog_title)
            .setMessage(R.string.close_cash_state_dialog_message)
            .setPositiveButton(R.string.close_cash_state_dialog_positive, { _, _ ->
                presenter.onPackageInstallConfirmClicked(position, item)
            })
            .setNegativeButton(R.string.close_cash_state_dialog_negative, { dialog, _ ->
                dialog.dismiss()
            })
            .show()
    }

    companion object {
        /**
         * Callers use this intent to open this screen.
         */
        fun getStartIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}
