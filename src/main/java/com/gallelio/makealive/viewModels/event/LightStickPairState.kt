/*
 * Holds light stick pairing data: the loading and error flags, the light stick device name, the
 * chosen seat option and a color id. Everything starts as null or false.
 */
package com.gallelio.makealive.viewModels.event

import com.gallelio.makealive.models.SeatOption
import com.gallelio.makealive.viewModels.AbstractState

data class LightStickPairState(
    val loading: Boolean,
    val error: String?,
    val lightStickDeviceName: String?,
    val seats: SeatOption?,
    val colorId: String?,
): AbstractState() {
    companion object {
        fun initialState(): LightStickPairState {
            return LightStickPairState(
                loading = false,
                error = null,
                lightStickDeviceName = null,
                seats = null,
                colorId = null
            )
        }
    }
}
