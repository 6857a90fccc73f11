/*
 * Holds the online store screen state: a loading flag, an optional error message, and the order
 * item and summary, each null until set.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.viewModels.AbstractState

data class OnlineStoreState(
    val loading: Boolean,
    val error: String?,
    val orderItem: OrderItem?,
    val orderSummary: OrderSummary?
): AbstractState() {

    companion object{
        fun initialState() = OnlineStoreState(
            loading = true,
            error = null,
            orderItem = null,
            orderSummary = null
        )
    }
}
