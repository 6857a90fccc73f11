/*
 * A rating state highlighting ids 1 and 2 by default, which includes OneStar's id 1.
 */
package com.gallelio.makealive.android.ui.feedback

data class TwoStars(override val highlightedIds: List<Int> = listOf(1, 2)): RatingState()
