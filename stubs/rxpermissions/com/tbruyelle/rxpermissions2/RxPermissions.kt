// Stand-in for the RxPermissions library, which no registry here serves: only what MainActivity
// calls, asking the system through a headless fragment as the library does.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {

    /**
     * Emits true at once when every permission is granted; else asks the user and emits whether
     * all were granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return Observable.just(true)
        }
        val fragment = PermissionsFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, PermissionsFragment.Tag).commitNow()
        // Asks as soon as request is called, whereas the library waits for a subscriber; the
        // answer goes to a PublishSubject, so a later subscriber misses it.
        fragment.requestPermissions(permissions, PermissionsFragment.RequestCode)
        return fragment.result
    }

    class PermissionsFragment : Fragment() {
        companion object {
            const val Tag = "RxPermissions"
            const val RequestCode = 42
        }

        val result: PublishSubject<Boolean> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            result.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            result.onComplete()
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
