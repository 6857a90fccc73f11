/*
 * A rating state highlighting ids 1, 2 and 3 by default, which includes every id the lower star
 * states use.
 */
package com.gallelio.makealive.android.ui.feedback

data class ThreeStars(override val highlightedIds: List<Int> = listOf(1, 2, 3)): RatingState()
