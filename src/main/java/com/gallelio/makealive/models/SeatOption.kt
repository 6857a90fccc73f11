/*
 * Holds the gate, zone, aisle, row and number values offered for seat selection.
 */
package com.gallelio.makealive.models

data class SeatOption(
    val gates: List<String>,
    val zones: List<String>,
    val aisles: List<String>,
    val rows: List<String>,
    val number: List<String>
)
