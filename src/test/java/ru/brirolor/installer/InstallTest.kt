/*
 * Robolectric tests of installing from the main screen against a mock server. A confirmed download
 * opens the system installer, cancel stops it, a failed download shows an error the user can
 * clear, and a refused storage permission leads to the app's settings. The server answers in queue
 * order: the catalogue first, then each test's download.
 */
package ru.brirolor.installer

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.brirolor.installer.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class InstallTest : ServerTest() {

    private lateinit var activity: Activity

    @Before
    fun setUp() {
        useOneExternalStorage()
        server.enqueue(MockResponse().setBody("[" + packageJson("ru.example.app", "1.0") + "]"))
    }

    @Test
    fun confirmedInstallDownloadsTheApkAndOpensTheInstaller() {
        // The 200 ms delay keeps the download running long enough for the loading state to be seen
        // right after the dialog is confirmed.
        server.enqueue(MockResponse().setBody("APK bytes").setBodyDelay(200, TimeUnit.MILLISECONDS))
        startInstall(granted = true)

        assertTrue(rows(activity)[0].shown(R.id.clPackageLoading))
        assertFalse(rows(activity)[0].shown(R.id.llPackageInstall))
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("ru.brirolor.installer.provider", intent.data!!.authority)
        assertEquals("APK bytes", activity.contentResolver.openInputStream(intent.data!!)!!.reader().readText())
        assertTrue(rows(activity)[0].shown(R.id.btnPackageInstall))
    }

    @Test
    fun cancelStopsTheDownload() {
        // Left alone, the body would arrive in about 0.4 s.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(8192))).throttleBody(2048, 100, TimeUnit.MILLISECONDS))
        startInstall(granted = true)
        // Request two is the download, so the cancel below lands while bytes are still coming.
        waitUntil { server.requestCount == 2 }

        rows(activity)[0].findViewById<View>(R.id.ivPackageLoadCancel).performClick()

        assertTrue(rows(activity)[0].shown(R.id.btnPackageInstall))
        assertFalse(rows(activity)[0].shown(R.id.clPackageLoading))
        // Twice that transfer time passes and the main looper is then run, so a download that had
        // not been cancelled would have opened the installer by now.
        Thread.sleep(800)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun failedDownloadShowsTheErrorUntilItIsCleared() {
        // Retrofit turns the 404 into an error, which the presenter shows as the row's error.
        server.enqueue(MockResponse().setResponseCode(404))
        startInstall(granted = true)
        waitUntil { rows(activity)[0].shown(R.id.clPackageLoadError) }

        rows(activity)[0].findViewById<View>(R.id.ivPackageLoadErrorCancel).performClick()

        assertFalse(rows(activity)[0].shown(R.id.clPackageLoadError))
        assertTrue(rows(activity)[0].shown(R.id.btnPackageInstall))
    }

    @Test
    fun deniedPermissionOffersTheAppSettings() {
        startInstall(granted = false)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:ru.brirolor.installer", intent.dataString)
    }

    /**
     * Opens the list, taps the row's button, answers the permission request, then presses the
     * positive button of the dialog that follows: the warning, or the permission-denied dialog.
     */
    private fun startInstall(granted: Boolean) {
        // Granting before the activity starts sends the tap straight to the warning dialog.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The row appears only after the catalogue reply is shown.
        waitUntil { rows(activity).size == 1 }

        rows(activity)[0].findViewById<View>(R.id.btnPackageInstall).performClick()
        if (!granted) {
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
            // Robolectric records the permission request as a started activity; taking it here
            // leaves the settings intent as the next one for the caller.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        }
        waitUntil { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With the permission granted the dialog is the warning; refused, it is the
        // permission-denied one.
        val message = if (granted) R.string.close_cash_state_dialog_message else R.string.permission_denied_dialog_message
        assertEquals(activity.getString(message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the button click posted to the main thread before the caller checks the row.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
