/*
 * Joins the server's catalogue with facts from the device: each package is marked installed or
 * updatable, and downloads are saved locally.
 */
package ru.brirolor.installer.repository

import io.reactivex.Single
import javax.inject.Inject
import ru.brirolor.installer.network.ServiceApi
import ru.brirolor.installer.presentation.model.PackageItem

class PackageRepository @Inject constructor(
    private val serviceApi: ServiceApi,
    private val packageLocalDataSource: PackageLocalDataSource
) {

    /**
     * The catalogue, each package marked against the apps installed on this device.
     */
    fun getPackages(): Single<List<PackageItem>> {
        return serviceApi.getPackages().map { packages ->
            packages.onEach {
                val installedVersionName = packageLocalDataSource.getInstalledVersionName(it.applicationId)
                it.isInstalled = installedVersionName != null
                // Version names compare as plain strings. Installed "1.0" against catalogue "2.0"
                // is updatable, "1.0" against "1.0" is not, and an absent app is neither installed
                // nor updatable.
                it.isUpdatable = it.isInstalled && installedVersionName != it.versionName
            }
        }
    }

    /**
     * Downloads the package's APK and gives the saved file's URI string.
     */
    fun downloadPackage(item: PackageItem): Single<String> {
        // The file is named after the applicationId, so each app keeps one APK file.
        return serviceApi.downloadFile(item.downloadUrl).map { body ->
            packageLocalDataSource.savePackageFile("${item.applicationId}.apk", body.byteStream())
        }
    }
}
