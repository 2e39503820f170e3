package app.navigation

import android.annotation.SuppressLint
import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder

/** Inflates a menu resource into a menu of its own, without a toolbar. */
class MenuCreator(private val context: Context) {
    @MenuRes
    var menuRes: Int = 0

    /** A new menu with the resource's items. */
    val menu: Menu
        @SuppressLint("RestrictedApi")
        get() = MenuBuilder(context).also { MenuInflater(context).inflate(menuRes, it) }
}
