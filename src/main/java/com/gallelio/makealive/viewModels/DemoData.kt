package com.gallelio.makealive.viewModels

/**
 * One item of the demo list.
 */
data class DemoData(val id: String)
