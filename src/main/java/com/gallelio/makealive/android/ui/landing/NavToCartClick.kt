package com.gallelio.makealive.android.ui.landing

/**
 * Wraps the navigation lambda so it can be passed as a plain click handler.
 */
class NavToCartClick(private val navToCart: () -> Unit) : () -> Unit {
    override fun invoke() {
        navToCart()
    }
}
