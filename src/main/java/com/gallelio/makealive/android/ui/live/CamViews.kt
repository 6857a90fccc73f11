/*
 * Declares a two-constant enum, MAIN and SIDE, carrying no other fields or methods.
 */
package com.gallelio.makealive.android.ui.live

enum class CamViews{
    MAIN,
    SIDE
}
