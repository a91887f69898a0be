/*
 * Base class that every screen in this package extends, adding nothing.
 */
package ru.brirolor.installer.ui.base

import com.arellomobile.mvp.MvpAppCompatActivity

abstract class BaseActivity : MvpAppCompatActivity()
