package ru.brirolor.installer.scheduler

import com.evernote.android.job.Job
import com.evernote.android.job.JobConfig
import com.evernote.android.job.JobRequest
import java.util.concurrent.TimeUnit
import ru.brirolor.installer.di.Scopes
import ru.brirolor.installer.extensions.asyncIo
import ru.brirolor.installer.interactor.packages.PackageInteractor
import ru.brirolor.installer.interactor.updates.UpdatesInteractor
import ru.brirolor.installer.ui.components.NotificationDispatcher
import timber.log.Timber
import toothpick.Toothpick

class UpdateCheckJob : Job() {

    companion object {
        const val Tag = "tag_update_check_job"


        fun createJobRequest(): JobRequest {

            // Where App allows smaller intervals (debug builds up to Android M) the job runs every
            // minute instead of every hour, so checks can be tested quickly.
            val intervalMs = if (JobConfig.isAllowSmallerIntervalsForMarshmallow()) {
                TimeUnit.MINUTES.toMillis(1)
            } else {
                TimeUnit.HOURS.toMillis(1)
            }

            // The flex window lets the job run anywhere in the last part of each period: 30 s of 1
            // min with smaller intervals, 15 min of 1 h otherwise.
            val flexIntervalMs = if (JobConfig.isAllowSmallerIntervalsForMarshmallow()) {
                TimeUnit.SECONDS.toMillis(30)
            } else {
                TimeUnit.MINUTES.toMillis(15)
            }

            return JobRequest.Builder(Tag)
                    .setPeriodic(intervalMs, flexIntervalMs)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED) // Checking updates requires network connection
                    .setRequirementsEnforced(true)
                    .build()
        }
    }

    /**
     * This job's own scope under the app scope. Lazy, so the scopes open only when onRunJob first
     * needs an interactor. onRunJob closes it when it ends.
     */
    private val jobScope by lazy {
        Toothpick.openScopes(Scopes.APP, this@UpdateCheckJob)
    }

    private val packageInteractor by lazy {
        jobScope.getInstance(PackageInteractor::class.java)
    }

    private val updatesInteractor by lazy {
        jobScope.getInstance(UpdatesInteractor::class.java)
    }

    private val notificationDispatcher by lazy {
        jobScope.getInstance(NotificationDispatcher::class.java)
    }


    override fun onRunJob(params: Params): Result {
        try {
            // Blocks the job thread until the update check completes.
            val packagesUpdateNotification = packageInteractor.packagesUpdate.asyncIo().blockingGet()

            if (packagesUpdateNotification.updatablePackages.isNotEmpty()) {
                val updateNotification = updatesInteractor.createUpdatableNotification(
                        packagesUpdateNotification.updatablePackages)

                notificationDispatcher.notify(
                        id = updateNotification.id,
                        tag = Tag,
                        title = updateNotification.title,
                        content = updateNotification.content)
            }

            if (packagesUpdateNotification.installablePackages.isNotEmpty()) {
                val installableNotification = updatesInteractor.createInstallablePackagesNotification(
                        packagesUpdateNotification.installablePackages)

                notificationDispatcher.notify(
                        id = installableNotification.id,
                        tag = Tag,
                        title = installableNotification.title,
                        content = installableNotification.content)
            }
        } catch (error: Throwable) {
            Timber.e(error, "Checking for app updates failed")
            return Result.RESCHEDULE
        } finally {
            Toothpick.closeScope(this)
        }

        // Also returned when neither list has entries and nothing is shown.
        return Result.SUCCESS
    }
}
