/*
 * A sealed set of rating states, each giving the ids to highlight, so a when over them can be
 * exhaustive.
 */
package com.gallelio.makealive.android.ui.feedback

sealed class RatingState {
    abstract val highlightedIds: List<Int>
}
