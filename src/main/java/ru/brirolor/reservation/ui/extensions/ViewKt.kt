/*
 * Extension helpers for views and activities. JvmName sets the Java class name these top-level
 * functions are exposed under.
 */
@file:JvmName("ViewKt")

package ru.brirolor.reservation.ui.extensions

import android.app.Activity
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.view.View

fun View.setVisible(flag: Boolean) {
    // False gives GONE rather than INVISIBLE, so the view also stops taking layout space.
    visibility = if (flag) View.VISIBLE else View.GONE
}

/**
 * The snackbar is anchored to the activity's root content view.
 */
fun Activity.showSnackbar(@StringRes textResourceId : Int) =
        Snackbar.make(findViewById(android.R.id.content), textResourceId, Snackbar.LENGTH_SHORT).show()
