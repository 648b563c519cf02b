package com.cynenix.mrshop.base.view

import android.os.Bundle
import android.util.Pair
import androidx.appcompat.widget.Toolbar
import com.cynenix.softairgames.R

/**
 * The home screen: a toolbar over the container that holds the shop's fragments, and the stack of
 * categories the catalog has opened.
 */
open class MainActivity : BaseActivity() {
    private val categories = ArrayDeque<Pair<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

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

        @JvmStatic fun goToCartKey(): String = OPEN_CART_FLAG
        @JvmStatic fun productDetailsKey(): String = PRODUCT_DETAILS
        val extraOpenCart: String get() = OPEN_CART_FLAG
    }
}
