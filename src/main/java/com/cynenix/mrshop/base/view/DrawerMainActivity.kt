/*
 * Extends the home screen with a navigation drawer. It swaps in its own layout through layoutId
 * and makes the drawer menu mirror the bottom bar. A drawer item simply selects the matching
 * bottom bar entry, so MainActivity still does all the navigation. refreshDrawerToggle rebuilds
 * the toolbar toggle whenever it is needed.
 */
package com.cynenix.mrshop.base.view

import android.os.Bundle
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.cynenix.softairgames.R
import com.google.android.material.navigation.NavigationView

/**
 * The home screen with a side drawer that holds the same entries as the bottom bar; its toggle
 * shows in the toolbar at the catalog's root.
 */
class DrawerMainActivity : MainActivity() {
    /**
     * Null until the first refreshDrawerToggle. It holds the toggle that is currently attached, so
     * the next refresh can detach it.
     */
    private var drawerHelper: DrawerHelper? = null

    /**
     * MainActivity.onCreate passes this to setContentView, so the drawer layout exists before the
     * lookups below.
     */
    override val layoutId: Int get() = R.layout.activity_main_drawer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val drawer = findViewById<NavigationView>(R.id.navigation_view)!!
        drawer.inflateMenu(R.menu.menu_home)
        // The cart entry copies the bottom bar's visibility as it stands at creation. Later
        // changes to the bottom bar are not mirrored.
        drawer.menu.findItem(R.id.nav_cart).isVisible = navigation.menu.findItem(R.id.nav_cart).isVisible
        drawer.setNavigationItemSelectedListener {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawers()
            // Setting selectedItemId fires MainActivity's item listener, so a drawer pick swaps
            // fragments exactly as a bottom bar tap does.
            navigation.selectedItemId = it.itemId
            true
        }
        refreshDrawerToggle()
    }

    fun getDrawerHelper(): DrawerHelper? = drawerHelper

    /** Puts the drawer toggle back on the toolbar (after a subcategory's back button replaced it). */
    fun refreshDrawerToggle() {
        val layout = findViewById<DrawerLayout>(R.id.drawer_layout)!!
        // The old toggle is removed first so that a refresh does not leave two toggles listening
        // to the drawer.
        drawerHelper?.let { layout.removeDrawerListener(it.getToggle()) }
        // syncState draws the toggle icon in step with the drawer's current open state.
        drawerHelper = DrawerHelper(ActionBarDrawerToggle(this, layout, findViewById<Toolbar>(R.id.toolbar),
            R.string.open_drawer, R.string.close_drawer).also { layout.addDrawerListener(it); it.syncState() })
    }
}

/** The drawer's toggle in the toolbar. */
class DrawerHelper(private val toggle: ActionBarDrawerToggle) {
    fun getToggle(): ActionBarDrawerToggle = toggle
}
