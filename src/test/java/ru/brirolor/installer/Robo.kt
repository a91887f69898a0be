/*
 * Shared Robolectric test helpers. ServerTest gives each test a MockWebServer on localhost at the
 * port of BuildConfig.SERVICE_ENDPOINT, so the app's own client reaches it unchanged. After each
 * test it clears the Toothpick scopes. The free functions fake device state (installed packages,
 * external storage) and build catalogue JSON for the server. waitUntil, rows and the View
 * extensions then drive and read the UI, and waitUntil is the one place where main-looper work and
 * background threads both advance.
 */
package ru.brirolor.installer

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.InetAddress
import java.net.URL
import java.time.Duration
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import toothpick.Toothpick

/** Each test's catalogue server, at the endpoint that the build names, and a new app scope. */
abstract class ServerTest {
    protected val server = MockWebServer()

    @Before
    fun startServer() {
        // Only the port comes from the endpoint and the host is fixed to localhost, so the
        // endpoint must point there for requests to arrive.
        server.start(InetAddress.getByName("localhost"), URL(BuildConfig.SERVICE_ENDPOINT).port)
    }

    @After
    fun stopServer() {
        server.shutdown()
        // Every scope is closed, so the next test's app builds its dependencies anew instead of
        // reusing objects bound to this server.
        Toothpick.reset()
    }
}

fun installApp(applicationId: String, versionName: String) {
    // The package is only registered with the shadow package manager, with no APK behind it;
    // lookups by applicationId then report this versionName.
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().also {
        it.packageName = applicationId
        it.versionName = versionName
    })
}

/** One external storage, as on a device: Robolectric gives the public folders another root. */
fun useOneExternalStorage() {
    val storage = RuntimeEnvironment.getTempDirectory().create("storage")
    ShadowEnvironment.setExternalStorageDirectory(storage)
    ShadowEnvironment.setExternalStoragePublicDirectory(storage)
}

/** One catalogue entry as the server sends it. */
fun packageJson(applicationId: String, versionName: String, priority: Int = 0) =
    """{"title":"Title $applicationId","description":"About $applicationId","applicationId":"$applicationId",""" +
        """"priority":$priority,"versionName":"$versionName","downloadUrl":"/apk/$applicationId.apk"}"""

/** Runs the main looper, its clock going on, until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Sleeping lets background threads progress, and idleFor then runs main-looper tasks due
        // within the next 10 ms of shadow clock, so delayed posts come due too. The deadline is
        // checked only between polls, so a condition that never holds fails with "timed out" after
        // about ten seconds.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

/** The list's rows, laid out as the screen would. */
fun rows(activity: Activity): List<View> {
    val list = activity.findViewById<RecyclerView>(R.id.rvPackages)
    // With AT_MOST 2000 px both ways, only rows fitting in that height are laid out, so childCount
    // and the returned list stop there.
    val spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST)
    list.measure(spec, spec)
    list.layout(0, 0, list.measuredWidth, list.measuredHeight)
    return (0 until list.childCount).map { list.getChildAt(it) }
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.shown(id: Int): Boolean = findViewById<View>(id).isShown

/** Whether some view on the screen shows this text, such as a snackbar. */
fun View.showsText(text: String): Boolean = when (this) {
    is TextView -> isShown && this.text.toString() == text
    is ViewGroup -> (0 until childCount).any { getChildAt(it).showsText(text) }
    else -> false
}
