/*
 * A rating state highlighting id 1 by default; a caller may pass any other list.
 */
package com.gallelio.makealive.android.ui.feedback

data class OneStar(override val highlightedIds: List<Int> = listOf(1)): RatingState()
