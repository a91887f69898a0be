/*
 * Answers two questions about the device for the repository: which version of an app is installed,
 * and where a downloaded APK is stored.
 */
package ru.brirolor.installer.repository

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.InputStream
import javax.inject.Inject

class PackageLocalDataSource @Inject constructor(private val context: Context) {

    /**
     * The versionName of the app installed on this device, or null when it is not installed.
     */
    fun getInstalledVersionName(applicationId: String): String? {
        return try {
            context.packageManager.getPackageInfo(applicationId, 0).versionName
        } catch (error: PackageManager.NameNotFoundException) {
            // Only the not-installed case maps to null; any other exception from the package
            // manager propagates.
            null
        }
    }

    /**
     * Writes the APK to the public Downloads folder and returns its file:// URI string.
     */
    fun savePackageFile(fileName: String, content: InputStream): String {
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        directory.mkdirs()
        // A file with the same name is overwritten, so a repeated download replaces its APK.
        val file = File(directory, fileName)
        // use closes both streams even when the copy throws, and the exception then reaches the
        // caller.
        content.use { input -> file.outputStream().use { input.copyTo(it) } }
        return Uri.fromFile(file).toString()
    }
}
