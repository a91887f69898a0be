/*
 * Robolectric tests of the launch path and the main screen's list against a mock server. The
 * splash hands over to the main screen, rows reflect installed versions in priority order, an
 * empty or failing catalogue shows its own state, and the list survives recreation and reloads on
 * a pull. Each test queues exactly the responses it expects the app to request.
 */
package ru.brirolor.installer

import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.view.MotionEvent
import android.view.View
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.brirolor.installer.ui.main.MainActivity
import ru.brirolor.installer.ui.splash.SplashActivity
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class PackageListTest : ServerTest() {


    @Test
    fun launchOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // A Timber tree is planted exactly in debug builds.
        assertEquals(BuildConfig.DEBUG, Timber.treeCount() > 0)
    }

    @Test
    fun listMarksEachPackageAgainstTheDevice() {
        installApp("ru.example.current", "1.0")
        installApp("ru.example.old", "1.0")
        // current is installed at its catalogue version, old is installed behind it and new is
        // absent, so all three row states appear.
        server.enqueue(MockResponse().setBody("[" + listOf(
            packageJson("ru.example.current", "1.0", priority = 1),
            packageJson("ru.example.new", "1.0", priority = 3),
            packageJson("ru.example.old", "2.0", priority = 2)).joinToString() + "]"))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { rows(activity).size == 3 }

        val rows = rows(activity)
        // Priorities 3, 2 and 1 put new, old and current in that order, whatever the catalogue
        // order.
        assertEquals(listOf("Title ru.example.new", "Title ru.example.old", "Title ru.example.current"),
            rows.map { it.text(R.id.tvPackageTitle) })
        assertEquals("About ru.example.new", rows[0].text(R.id.tvPackageDescription))
        assertEquals(listOf("Установить", "Обновить"), rows.take(2).map { it.text(R.id.btnPackageInstall) })
        assertEquals(listOf("Бесплатно", "Доступна версия 2.0", "Установлено"),
            rows.map { it.text(R.id.tvPackageInstallHint) })
        // The installed, current app offers no button.
        assertEquals(listOf(true, true, false), rows.map { it.shown(R.id.btnPackageInstall) })
        // The first recorded request is the catalogue call, and it already carries the User-Agent
        // set by the client's interceptor.
        assertTrue(server.takeRequest().getHeader("User-Agent")!!.startsWith("Android "))
    }

    @Test
    fun emptyCatalogueShowsTheEmptyState() {
        server.enqueue(MockResponse().setBody("[]"))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { server.requestCount == 1 && activity.findViewById<View>(R.id.vEmptyState).isShown }

        // With no rows, the list card is hidden and the empty state is shown instead.
        assertFalse(activity.findViewById<View>(R.id.cvPackages).isShown)
    }

    @Test
    fun listSurvivesRecreationAndReloadsOnPull() {
        server.enqueue(MockResponse().setBody("[" + packageJson("ru.example.first", "1.0") + "]"))
        server.enqueue(MockResponse().setBody("[" + packageJson("ru.example.second", "1.0") + "]"))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { rows(controller.get()).size == 1 }

        controller.recreate()
        // Moxy keeps the presenter across recreation and its view state refills the new activity,
        // so the list is back without a second request.
        assertEquals("Title ru.example.first", rows(controller.get())[0].text(R.id.tvPackageTitle))
        assertEquals(1, server.requestCount)

        // The second queued response answers this reload.
        pullToRefresh(controller.get().findViewById<SwipeRefreshLayout>(R.id.srlRefresh)!!)
        waitUntil { rows(controller.get())[0].text(R.id.tvPackageTitle) == "Title ru.example.second" }
        // The spinner stops once the reload is shown.
        assertFalse(controller.get().findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing)
    }

    @Test
    fun failingServerStopsTheSpinnerAndShowsTheError() {
        server.enqueue(MockResponse().setResponseCode(500))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val error = activity.getString(R.string.main_load_error)
        // Looks through the whole window for the error text.
        waitUntil { activity.window.decorView.showsText(error) }

        // The failure path also turns the spinner off.
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.srlRefresh).isRefreshing)
    }

    /**
     * A finger dragged down the list, as a user pulls to refresh. The spinner's animation ends in
     * a drawing pass, which Robolectric has not: its end is called as that pass would.
     */
    private fun pullToRefresh(view: SwipeRefreshLayout) {
        val time = SystemClock.uptimeMillis()
        val touch = { action: Int, y: Float -> view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0)) }
        // After the down event, ten moves of 100 px drag the finger 1000 px, far enough to start a
        // refresh, as the assertion below checks.
        touch(MotionEvent.ACTION_DOWN, 10f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 10f + it * 100) }
        touch(MotionEvent.ACTION_UP, 1010f)
        assertTrue(view.isRefreshing)
        // View.onAnimationEnd is protected, hence the reflection; the spinner is the child whose
        // class is named CircleImageView.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(
            (0 until view.childCount).map { view.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" })
    }
}
