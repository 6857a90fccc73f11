/*
 * Pairs an order's reference number and purchase date with its item.
 */
package com.gallelio.makealive.viewModels.event

data class OrderSummary(
    val refNumber: String,
    val purchaseDate: String,
    val orderItem: OrderItem
)
