package com.gallelio.makealive.util

/**
 * The phone country codes the app offers, the first being the default.
 */
fun getAvailableCountryCodes(): List<String> = listOf("+852")
