/*
 * Drives the app end to end in Robolectric. The launcher intent starts the splash, and the
 * splash's next started intent starts the main screen. Once the spinner stops, each laid-out row
 * is printed with its install button label in brackets when shown, then any empty or error message
 * on screen. The optional install step sets up external storage and the write permission before
 * clicking a row and confirming the dialog.
 */
package ru.brirolor.installer

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start, not one of the tests: opens the app from its launcher activity as a
 * device's launcher does, against the catalogue server that the build names (stubs/server served
 * there), and prints what the main screen shows. With -Dinstall=N the user then installs row N.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val main = launch(shadowOf(splash).nextStartedActivity)
        waitUntil { !main.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing }

        val rows = rows(main)
        rows.forEachIndexed { index, row ->
            val button = if (row.shown(R.id.btnPackageInstall)) "[" + row.text(R.id.btnPackageInstall) + "] " else ""
            println("${index + 1}. ${row.text(R.id.tvPackageTitle)}: ${row.text(R.id.tvPackageDescription)} | $button${row.text(R.id.tvPackageInstallHint)}")
        }
        // A message is printed only when some shown TextView anywhere in the window holds exactly
        // that string.
        listOf(R.string.main_empty_state, R.string.main_load_error).map { main.getString(it) }
            .filter { main.window.decorView.showsText(it) }.forEach { println(it) }

        // The value counts from 1, so -Dinstall=1 clicks rows[0]; a value that is not a number
        // throws NumberFormatException.
        val install = System.getProperty("install")?.toInt() ?: return
        useOneExternalStorage()
        // Granted beforehand, so the permission check passes without asking the user.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        rows[install - 1].findViewById<View>(R.id.btnPackageInstall).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for one of two outcomes: another activity started, or the row's load-error view
        // shown. The println below reports whichever came.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null || rows(main)[install - 1].shown(R.id.clPackageLoadError) }
        println(shadowOf(main).nextStartedActivity ?: main.getString(R.string.package_load_error))
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
