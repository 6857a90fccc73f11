package com.gallelio.makealive.util

/**
 * Reads the light-stick command that the show carries in its stream metadata.
 */
object CynerexHelper {
    /** "[255,0,0,100,1,2,0,0,0,3]" → its numbers in order; an empty array when it holds none. */
    fun streamMetaToIntArray(meta: String): IntArray =
        meta.trim().removePrefix("[").removeSuffix("]").split(",").mapNotNull { it.trim().toIntOrNull() }.toIntArray()
}
