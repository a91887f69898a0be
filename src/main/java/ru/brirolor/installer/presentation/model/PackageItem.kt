/*
 * Holds one package's display and install data as a mutable, Serializable bean whose fields all
 * start empty, zero or false. toString, equals and hashCode each cover all eleven fields, so two
 * items match only when their content and their loading and error flags all agree.
 */
package ru.brirolor.installer.presentation.model

import java.io.Serializable

class PackageItem: Serializable {
    var title: String = ""
    var description: String = ""
    var applicationId: String = ""
    var priority: Int = 0
    var versionName: String = ""
    var iconUrl: String = ""
    var downloadUrl: String = ""
    var isInstalled = false
    var isUpdatable = false
    var isLoading = false
    var hasLoadErrors = false


    override fun toString(): String {
        return "PackageItem(title='$title'" +
                ", description='$description'" +
                ", applicationId='$applicationId'" +
                ", priority=$priority" +
                ", versionName='$versionName'" +
                ", iconUrl='$iconUrl'" +
                ", downloadUrl='$downloadUrl'" +
                ", isInstalled=$isInstalled" +
                ", isUpdatable=$isUpdatable" +
                ", isLoading=$isLoading" +
                ", hasLoadErrors=$hasLoadErrors)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rather than using an is check means an instance of a subclass
        // never equals a PackageItem.
        if (javaClass != other?.javaClass) return false

        other as PackageItem

        if (title != other.title) return false
        if (description != other.description) return false
        if (applicationId != other.applicationId) return false
        if (priority != other.priority) return false
        if (versionName != other.versionName) return false
        if (iconUrl != other.iconUrl) return false
        if (downloadUrl != other.downloadUrl) return false
        if (isInstalled != other.isInstalled) return false
        if (isUpdatable != other.isUpdatable) return false
        if (isLoading != other.isLoading) return false
        if (hasLoadErrors != other.hasLoadErrors) return false

        return true
    }

    /**
     * Uses the same eleven fields as equals, so equal items hash alike; changing any field after
     * an item is used as a hash key leaves it under its old hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + applicationId.hashCode()
        // Priority is added as its raw int, e.g. a running result of 5 with priority 2 gives
        // 31*5+2 = 157.
        result = 31 * result + priority
        result = 31 * result + versionName.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + downloadUrl.hashCode()
        result = 31 * result + isInstalled.hashCode()
        result = 31 * result + isUpdatable.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + hasLoadErrors.hashCode()
        return result
    }
}
