/*
 * A rating state whose default highlights only id 0, outside the 1-based ids the star states use.
 */
package com.gallelio.makealive.android.ui.feedback

data class NA(override val highlightedIds: List<Int> = listOf(0)): RatingState()
