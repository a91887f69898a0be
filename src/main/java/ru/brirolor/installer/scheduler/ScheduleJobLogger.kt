/*
 * Forwards each android-job log call to Timber under the same tag, keeping its priority and any
 * throwable.
 */
package ru.brirolor.installer.scheduler

import com.evernote.android.job.util.JobLogger
import timber.log.Timber

/**
 * Hands android-job's log lines to Timber, so they show only where a tree is planted.
 */
class ScheduleJobLogger : JobLogger {

    override fun log(priority: Int, tag: String, message: String, t: Throwable?) {
        Timber.tag(tag).log(priority, t, message)
    }
}
