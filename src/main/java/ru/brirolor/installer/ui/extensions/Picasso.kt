/*
 * Builds a Picasso request for an icon; a blank path loads a transparent placeholder.
 */
package ru.brirolor.installer.ui.extensions

import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

fun Picasso?.loadIcon(path: String?): RequestCreator =
    if (path.isNullOrBlank()) {
        this?.load(android.R.color.transparent)
    } else {
        this?.load(path)
            ?.centerCrop()
            ?.resize(80, 80)
    } ?: throw NullPointerException()
