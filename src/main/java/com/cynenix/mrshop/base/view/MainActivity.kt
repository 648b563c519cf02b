/*
 * Runs the home screen. The bottom bar picks which fragment fills the container, and the activity
 * keeps a stack of (id, name) category pairs that the catalog pushes and pops as it goes deeper.
 * Back goes through one callback: inside a subcategory it asks the catalog to go back, otherwise
 * it closes the screen. Intent extras, read on a fresh start and on each new intent, can open the
 * cart or a product's details. The options menu depends on which fragment is showing.
 */
package com.cynenix.mrshop.base.view

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import com.cynenix.softairgames.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import unnamed.CartFragment
import unnamed.CategorySearchFragment
import unnamed.ProductsFragment

/**
 * The home screen: a toolbar over the container that holds the shop's fragments (the showcase
 * products, the catalog, the cart) chosen in the bottom bar, whose last entry opens the account;
 * and the stack of categories the catalog has opened.
 */
open class MainActivity : BaseActivity() {
    /**
     * Each pair holds the category id first and its name second, and the last entry is the
     * category shown now. The stack is cleared whenever the bottom bar switches section.
     */
    private val categories = ArrayDeque<Pair<String, String>>()
    protected lateinit var navigation: BottomNavigationView

    protected open val layoutId: Int get() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        navigation = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        // The listener is registered before the first selection below, so setting selectedItemId
        // runs onNavigationSelected and places the first fragment.
        navigation.setOnItemSelectedListener { onNavigationSelected(it) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = goBack()
        })
        // On recreation the fragment manager restores the fragment itself, so the selection and
        // the extras are applied only on a fresh start.
        if (savedInstanceState == null) {
            navigation.selectedItemId = R.id.nav_home
            handleExtras(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleExtras(intent)
    }

    /** Opens on the cart (extra goToCartKey) or a product's details (extra productDetailsKey). */
    private fun handleExtras(intent: Intent) {
        // On a fresh start home has already been selected, so this extra replaces the showcase
        // with the cart.
        if (intent.getBooleanExtra(OPEN_CART_FLAG, false)) {
            navigation.selectedItemId = R.id.nav_cart
        }
        // Product details open on top of whichever section is showing.
        intent.getStringExtra(PRODUCT_DETAILS)?.let { navigator?.openProductDetails(it) }
    }

    protected fun onNavigationSelected(item: MenuItem): Boolean {
        val fragment = when (item.itemId) {
            R.id.nav_home -> ProductsFragment()
            R.id.nav_catalog -> CategorySearchFragment()
            R.id.nav_cart -> CartFragment()
            else -> {
                // The account entry never replaces the fragment. Returning false leaves the
                // previous bottom bar item marked as selected.
                openProfile()
                return false
            }
        }
        // Switching section empties the category stack and the whole fragment back stack, so the
        // new section starts at its root without an up arrow.
        categories.clear()
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        title = item.title
        // commitNow runs the replace synchronously, so findFragmentById sees the new fragment as
        // soon as this returns.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        return true
    }

    /** The account entry: the profile, or the login while logged out. */
    private fun openProfile() {
        navigator?.showAccount()
    }

    /** Back leaves a subcategory for its parent, else the screen. */
    private fun goBack() {
        val current = supportFragmentManager.findFragmentById(R.id.container)
        // With no back stack entries, back closes the screen even when the catalog is showing.
        if (current is CategorySearchFragment && supportFragmentManager.backStackEntryCount > 0) {
            current.navigateBack()
        } else {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The action menus follow the fragment in the container, checked each time the menu is
        // built.
        if (supportFragmentManager.findFragmentById(R.id.container) is ProductsFragment) {
            menuInflater.inflate(R.menu.menu_home_actions, menu)
        }
        if (supportFragmentManager.findFragmentById(R.id.container) is CartFragment) {
            menuInflater.inflate(R.menu.menu_cart, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /** The cart's discount options open the vouchers list from here: its answer goes to the cart. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is then forwarded only to a CartFragment in the container; on other sections
        // it is dropped.
        super.onActivityResult(requestCode, resultCode, data)
        (supportFragmentManager.findFragmentById(R.id.container) as? CartFragment)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both lookups return null on an empty stack instead of throwing.
     */
    fun peekCategory(): Pair<String, String>? = categories.lastOrNull()

    fun popCategory(): Pair<String, String>? = categories.removeLastOrNull()

    fun pushCategory(id: String, name: String) {
        categories.addLast(Pair(id, name))
    }

    companion object {
        /** Extra (boolean): the home screen opens on the cart. */
        const val OPEN_CART_FLAG = "open_cart"

        /** Extra (String): the home screen opens this product's details. */
        private const val PRODUCT_DETAILS = "product_details"

        /**
         * Java-facing accessors for the extra keys. goToCartKey and extraOpenCart return the same
         * key.
         */
        @JvmStatic fun goToCartKey(): String = OPEN_CART_FLAG
        @JvmStatic fun productDetailsKey(): String = PRODUCT_DETAILS
        val extraOpenCart: String get() = OPEN_CART_FLAG
    }
}
