/*
 * Application entry point that sets up, in order, the Toothpick injection scope, debug logging and
 * the periodic update-check job. onCreate runs the three init steps in sequence. The root scope
 * must exist before anything resolves dependencies. The job manager must be created and given its
 * job creator before the update-check request is scheduled.
 */
package ru.brirolor.installer

import android.app.Application
import android.os.Build
import com.evernote.android.job.JobConfig
import com.evernote.android.job.JobManager
import ru.brirolor.installer.di.Scopes
import ru.brirolor.installer.di.module.AppModule
import ru.brirolor.installer.scheduler.ScheduleJobLogger
import ru.brirolor.installer.scheduler.UpdateCheckJob
import ru.brirolor.installer.scheduler.UpdateJobCreator
import timber.log.Timber
import toothpick.Toothpick
import toothpick.configuration.Configuration
import toothpick.registries.FactoryRegistryLocator
import toothpick.registries.MemberInjectorRegistryLocator

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        initIoc()
        initLogger()
        initScheduler()
    }

    private fun initIoc() {
        if (AppConfig.IsDebug) {
            // Debug builds use the reflection-based development configuration and reject a second
            // root scope.
            Toothpick.setConfiguration(Configuration.forDevelopment().preventMultipleRootScopes())
        } else {
            // Reflection is turned off here, so the FactoryRegistry and MemberInjectorRegistry
            // must be set as root registries next, or Toothpick cannot find factories and member
            // injectors.
            Toothpick.setConfiguration(Configuration.forProduction().disableReflection())
            FactoryRegistryLocator.setRootRegistry(FactoryRegistry())
            MemberInjectorRegistryLocator.setRootRegistry(MemberInjectorRegistry())
        }

        // Opens the single app-wide root scope and binds AppModule, passing the Application as the
        // Context.
        Toothpick.openScope(Scopes.APP).installModules(AppModule(this))
    }

    private fun initLogger() {
        if (AppConfig.IsDebug) {
            // No tree is planted outside debug, so Timber log calls go nowhere in staging and
            // release.
            Timber.plant(Timber.DebugTree())
        }
    }

    private fun initScheduler() {
        if (AppConfig.IsDebug && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Debug builds only: lets jobs run at intervals shorter than the library's usual
            // minimum, which makes testing quicker. The library allows it only up to Android M.
            JobConfig.setAllowSmallerIntervalsForMarshmallow(true)
        }
        JobConfig.addLogger(ScheduleJobLogger())

        JobManager.create(this).apply {
            // The creator must be registered so the job manager can build UpdateCheckJob instances
            // when their requests run.
            addJobCreator(UpdateJobCreator())
            // Cancels update-check jobs already scheduled under this tag before a new request is
            // scheduled, so repeated launches do not stack duplicate jobs.
            cancelAllForTag(UpdateCheckJob.Tag)
        }

        UpdateCheckJob.createJobRequest().schedule()
    }
}
