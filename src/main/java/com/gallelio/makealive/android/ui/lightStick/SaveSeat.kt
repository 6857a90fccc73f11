package com.gallelio.makealive.android.ui.lightStick

import android.content.Context

import com.gallelio.makealive.models.Seat

internal suspend fun Context.saveSeat(
    eventId: String,
    gate: String?,
    zone: String?,
    aisle: String?,
    row: String?,
    seat: String?,
) {
    val selectedSeat = Seat(
        gate = gate,
        zone = zone,
        aisle = aisle,
        row = row,
        seat = seat,
    )
    // Stored under this eventId; null parts are passed through as given.
    storeSeat(eventId = eventId, seat = selectedSeat)
}
