package com.gallelio.makealive.android.ui.lightStick

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.gallelio.makealive.models.Seat

import kotlinx.coroutines.flow.FlowCollector

internal class SeatFromDataStoreCollector<T> constructor(
    private val downstream: FlowCollector<Seat?>,
    private val eventId: String,
) : FlowCollector<Preferences> {
    /**
     * Seat parts are stored under eventId plus a suffix, e.g. "42_gate", "42_zone", "42_aisle",
     * "42_row", "42_seat".
     */
    override suspend fun emit(value: Preferences) {
        val gate = value[stringPreferencesKey("${eventId}_gate")]
        val zone = value[stringPreferencesKey("${eventId}_zone")]
        val aisle = value[stringPreferencesKey("${eventId}_aisle")]
        val row = value[stringPreferencesKey("${eventId}_row")]
        val seat = value[stringPreferencesKey("${eventId}_seat")]
        // A seat is only emitted when every part of it has been stored
        val storedSeat = if (gate != null && zone != null && aisle != null && row != null && seat != null) {
            Seat(
                gate = gate,
                zone = zone,
                aisle = aisle,
                row = row,
                seat = seat,
            )
        } else {
            // If any one of the five parts is missing, null is emitted, even when the other four
            // are present.
            null
        }
        // Emits on every preferences change, including changes to unrelated keys, so downstream
        // may see repeated equal values.
        downstream.emit(storedSeat)
    }
}
