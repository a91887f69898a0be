/*
 * Builds a job for a tag: only UpdateCheckJob's tag yields one, and any other tag throws
 * IllegalArgumentException.
 */
package ru.brirolor.installer.scheduler

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator

class UpdateJobCreator : JobCreator {

    override fun create(tag: String): Job? {
        return when (tag) {
            UpdateCheckJob.Tag -> UpdateCheckJob()
            else -> throw IllegalArgumentException("Unexpected tag: $tag")
        }
    }
}
