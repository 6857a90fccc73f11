/*
 * Three sale phases, declared in order: before, during and after sale.
 */
package com.gallelio.makealive.models

enum class SaleState {
    BeforeSale, InSale, AfterSale
}
