package ru.brirolor.installer

import android.content.pm.PackageInfo
import android.support.v4.widget.SwipeRefreshLayout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.brirolor.installer.ui.main.MainActivity
import ru.brirolor.installer.ui.splash.SplashActivity
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class PackageListTest {

    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        server.shutdown()
        Toothpick.reset()
    }

    @Test
    fun launchOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun listMarksEachPackageAgainstTheDevice() {
        installApp("ru.example.current", "1.0")
        installApp("ru.example.old", "1.0")
        server.enqueue(MockResponse().setBody("[" + listOf(
            packageJson("ru.example.current", "1.0", priority = 1),
            packageJson("ru.example.new", "1.0", priority = 3),
            packageJson("ru.example.old", "2.0", priority = 2)).joinToString() + "]"))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { rows(activity).size == 3 }

        val rows = rows(activity)
        assertEquals(listOf("Title ru.example.new", "Title ru.example.old", "Title ru.example.current"),
            rows.map { it.text(R.id.tvPackageTitle) })
        assertEquals("About ru.example.new", rows[0].text(R.id.tvPackageDescription))
        assertEquals(listOf("Установить", "Обновить"), rows.take(2).map { it.text(R.id.btnPackageInstall) })
        assertEquals(listOf("Бесплатно", "Доступна версия 2.0", "Установлено"),
            rows.map { it.text(R.id.tvPackageInstallHint) })
        assertEquals(listOf(true, true, false), rows.map { it.shown(R.id.btnPackageInstall) })
        assertTrue(server.takeRequest().getHeader("User-Agent")!!.startsWith("Android "))
    }

    private fun installApp(applicationId: String, versionName: String) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().also {
            it.packageName = applicationId
            it.versionName = versionName
        })
    }
}
