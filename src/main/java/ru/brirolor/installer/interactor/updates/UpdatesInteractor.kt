/*
 * Builds the id, title and text of the two notifications about the catalogue: one for updatable
 * apps and one for apps not yet installed. Posting them is left to the caller.
 */
package ru.brirolor.installer.interactor.updates

import android.content.Context
import javax.inject.Inject
import ru.brirolor.installer.R
import ru.brirolor.installer.extensions.withNumberCase
import ru.brirolor.installer.presentation.model.PackageItem

class UpdatesInteractor @Inject constructor(private val context: Context) {

    companion object {
        /**
         * Distinct ids, so a caller that posts both under one tag gets two notifications rather
         * than one replacing the other.
         */
        private const val UpdatableNotificationId = 1
        private const val InstallableNotificationId = 2
    }

    fun createUpdatableNotification(packages: List<PackageItem>): UpdateNotification {
        return createNotification(UpdatableNotificationId, R.string.notification_updatable_title,
            R.string.notification_updatable_content, packages)
    }

    fun createInstallablePackagesNotification(packages: List<PackageItem>): UpdateNotification {
        return createNotification(InstallableNotificationId, R.string.notification_installable_title,
            R.string.notification_installable_content, packages)
    }

    /**
     * The content counts the packages, e.g. "2 приложения можно обновить: A, B".
     */
    private fun createNotification(id: Int, titleId: Int, contentId: Int, packages: List<PackageItem>): UpdateNotification {
        val count = packages.size.withNumberCase(
            context.getString(R.string.packages_case_1),
            context.getString(R.string.packages_case_2),
            context.getString(R.string.packages_case_5))
        // Joined with ", "; an empty list gives an empty string, yet a notification is still
        // built.
        val titles = packages.joinToString { it.title }
        // The content string takes the count as its first argument and the titles as its second.
        return UpdateNotification(id, context.getString(titleId), context.getString(contentId, count, titles))
    }
}

class UpdateNotification(val id: Int, val title: String, val content: String)
