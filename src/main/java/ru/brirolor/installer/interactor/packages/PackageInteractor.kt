/*
 * Shapes the repository's marked catalogue for two callers: a priority-sorted list for the main
 * screen, and a split into updatable and installable packages for the background check. Every read
 * starts a new repository Single, so each subscription fetches the catalogue afresh.
 */
package ru.brirolor.installer.interactor.packages

import io.reactivex.Single
import javax.inject.Inject
import ru.brirolor.installer.presentation.model.PackageItem
import ru.brirolor.installer.repository.PackageRepository

class PackageInteractor @Inject constructor(private val packageRepository: PackageRepository) {

    /**
     * What the background check reports: installed apps with a new version (the repository marks
     * only installed ones updatable), and apps not yet installed.
     */
    val packagesUpdate: Single<PackagesUpdate>
        get() = packageRepository.getPackages().map { packages ->
            PackagesUpdate(
                updatablePackages = packages.filter { it.isUpdatable },
                installablePackages = packages.filter { !it.isInstalled })
        }

    /**
     * The main screen's list, highest priority first.
     */
    fun getPackages(): Single<List<PackageItem>> {
        // The sort is stable, so equal priorities keep catalogue order.
        return packageRepository.getPackages().map { packages -> packages.sortedByDescending { it.priority } }
    }

    fun downloadPackage(item: PackageItem): Single<String> = packageRepository.downloadPackage(item)
}

/**
 * An installed package at the catalogue's version lands in neither list.
 */
class PackagesUpdate(
    val updatablePackages: List<PackageItem>,
    val installablePackages: List<PackageItem>
)
