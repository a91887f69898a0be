/*
 * Tests the periodic update check that the app schedules with android-job. Robolectric creates the
 * app before each test, so the request already exists without any call here. Each test enqueues
 * its catalogue response on ServerTest's server. runScheduledJob then runs the stored request
 * through PlatformJobService's JobProxy on a worker thread while waitUntil pumps the main looper.
 * Posted notifications are read back through the shadow NotificationManager.
 */
package ru.brirolor.installer

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.JobCat
import com.evernote.android.job.v21.PlatformJobService
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.brirolor.installer.scheduler.UpdateCheckJob
import ru.brirolor.installer.scheduler.UpdateJobCreator

@RunWith(RobolectricTestRunner::class)
class UpdateCheckJobTest : ServerTest() {

    /**
     * A getter, so each read takes the current list after the job ran.
     */
    private val notifications get() = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun appSchedulesThePeriodicCheck() {
        // single fails unless exactly one request carries the tag, so scheduling twice would break
        // this test.
        val request = JobManager.instance().getAllJobRequestsForTag(UpdateCheckJob.Tag).single()

        assertTrue(request.isPeriodic)
        assertEquals(JobRequest.NetworkType.CONNECTED, request.requiredNetworkType())
        assertTrue(UpdateJobCreator().create(UpdateCheckJob.Tag) is UpdateCheckJob)
        // The creator accepts only its own tag; any other tag throws.
        assertThrows(IllegalArgumentException::class.java) { UpdateJobCreator().create("tag_other") }
    }

    @Test
    fun checkNotifiesOfUpdatableAndInstallablePackages() {
        installApp("ru.example.old", "1.0")
        installApp("ru.example.current", "1.0")
        server.enqueue(MockResponse().setBody("[" + listOf(
            packageJson("ru.example.old", "2.0"), packageJson("ru.example.current", "1.0"),
            packageJson("ru.example.a", "1.0"), packageJson("ru.example.b", "1.0")).joinToString() + "]"))

        // old has a newer catalogue version than installed, so it is updatable. current matches,
        // so it is left out. a and b are not installed, so they are installable. That gives two
        // notifications with Russian counts.
        assertEquals(Job.Result.SUCCESS, runScheduledJob())

        assertEquals(setOf("1 приложение можно обновить: Title ru.example.old",
            "2 приложения можно установить: Title ru.example.a, Title ru.example.b"),
            notifications.map { it.extras.getString(Notification.EXTRA_TEXT) }.toSet())
    }

    @Test
    fun failingCheckIsRescheduled() {
        server.enqueue(MockResponse().setResponseCode(500))

        // A 500 response makes the job ask android-job to retry later, and no notification is
        // posted.
        assertEquals(Job.Result.RESCHEDULE, runScheduledJob())
        assertTrue(notifications.isEmpty())
    }

    /** Runs the request that App scheduled as android-job's service does, off the main thread. */
    private fun runScheduledJob(): Job.Result {
        val request = JobManager.instance().getAllJobRequestsForTag(UpdateCheckJob.Tag).single()
        val service = Robolectric.buildService(PlatformJobService::class.java).create().get()
        // Runs on a worker thread while waitUntil idles the main looper, so the job is not stuck
        // waiting on main-thread work.
        val result = Executors.newSingleThreadExecutor().submit(Callable {
            // Runs the job synchronously and returns its result; null passes no transient extras.
            JobProxy.Common(service, JobCat("test"), request.jobId).executeJobRequest(request, null)
        })
        waitUntil { result.isDone }
        return result.get()
    }
}
