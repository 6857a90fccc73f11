/*
 * Drives light-stick pairing for an event: it loads the seat choices, looks up a color id for a
 * chosen seat, and resolves a device name from a QR code. Each request sets loading in the shared
 * state, then launches a coroutine that replaces the state with either the result or an error
 * message. A known error code gets its own string, other server errors use their own message or a
 * generic fallback, and any other throwable becomes a network error. dismissError clears only the
 * error, and reset restores the initial state.
 */
package com.gallelio.makealive.viewModels.event

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.models.Seat
import com.gallelio.makealive.models.SeatOption
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.PlatformViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LightStickPairViewModel : PlatformViewModel<LightStickPairState>() {

    override fun getInitialState() = LightStickPairState.initialState()
    override fun onStop() = Unit

    fun reset() {
        _state = LightStickPairState.initialState()
    }

    fun getSeat(eventId:String) {
        // Loading is set synchronously so the UI sees it at once; the coroutine's later copy
        // builds on whatever state is current when it finishes.
        _state = _state.copy(loading = true)

        // Each call creates its own scope, so overlapping requests run concurrently and whichever
        // finishes last writes the final state.
        CoroutineScope(defaultDispatcher).launch {
            try {
                val getSeatResponse = Event().getSeat(eventId)
                _state = _state.copy(loading = false, seats = getSeatOption(getSeatResponse))
            } catch (exception: MakeALiveException) {
                val error = exception.errorRes.error
                // Falls back to the generic E0001 string when the exception carries no error body.
                _state = _state.copy(
                    loading = false,
                    error = error?.getErrorMessage() ?: getString(Locale, SharedRes.strings.error__E0001)
                )
            } catch (throwable: Throwable) {
                // Any failure other than MakeALiveException is reported as the network error
                // string.
                _state = _state.copy(
                    loading = false,
                    error = getString(Locale, SharedRes.strings.error__network_error)
                )
            }
        }
    }

    fun getColorId(gate: String, zone: String, aisle: String, row: String, number: String) {

        _state = _state.copy(loading = true)

        CoroutineScope(defaultDispatcher).launch {
            try {
                val getColorIdResponse = Event().getColorId(gate, zone, aisle, row, number)
                _state = _state.copy(loading = false, colorId = getColorIdResponse)
            } catch (exception: MakeALiveException) {
                val error = exception.errorRes.error

                // Code LS0002 gets a dedicated string; any other code, or a null error, falls
                // through to the server message or the generic fallback.
                val errorMessage = when (error?.code) {
                    "LS0002" -> {
                        getString(Locale, SharedRes.strings.error_light_stick_colorId__LS0002)
                    }

                    else -> error?.getErrorMessage() ?: getString(Locale, SharedRes.strings.error__E0001)
                }
                _state = _state.copy(
                    loading = false,
                    error = errorMessage
                )
            } catch (throwable: Throwable) {
                _state = _state.copy(
                    loading = false,
                    error = getString(Locale, SharedRes.strings.error__network_error)
                )
            }
        }
    }

    fun getLightStickDeviceName(qrcode: String) {

        // Clearing the previous name means that, while a new scan loads, the state never holds the
        // name from an earlier scan.
        _state = _state.copy(loading = true, lightStickDeviceName = null)

        CoroutineScope(defaultDispatcher).launch {
            try {
                val getLightStickNameResponse = Event().getLightStickName(qrcode)
                _state = _state.copy(loading = false, lightStickDeviceName = getLightStickNameResponse)
            } catch (exception: MakeALiveException) {
                val error = exception.errorRes.error
                // LS0001 is handled the same way getColorId handles LS0002.
                val errorMessage = when (error?.code) {
                    "LS0001" -> {
                        getString(Locale, SharedRes.strings.error_light_stick_device__LS0001)
                    }
                    else -> error?.getErrorMessage() ?: getString(Locale, SharedRes.strings.error__E0001)
                }
                _state = _state.copy(
                    loading = false,
                    error = errorMessage
                )
            } catch (throwable: Throwable) {
                _state = _state.copy(
                    loading = false,
                    error = getString(Locale, SharedRes.strings.error__network_error)
                )
            }
        }
    }

    fun dismissError() {
        _state = _state.copy(error = null)
    }

    // Distinct values of each seat field, in first-seen order; missing values become "".
    fun getSeatOption(seats: List<Seat>): SeatOption {

        // set.add returns false for a value already seen, so the filter keeps only the first seat
        // with each gate, and null counts as one value. For example, gates A, B, A, null become
        // ["A","B",""].
        val seatsWithDistinctGate = mutableSetOf<String?>()
            .let { set -> seats.filter { set.add(it.gate) } }

        val seatsWithDistinctZone = mutableSetOf<String?>()
            .let { set -> seats.filter { set.add(it.zone) } }

        val seatsWithDistinctAisle = mutableSetOf<String?>()
            .let { set -> seats.filter { set.add(it.aisle) } }

        val seatsWithDistinctRow = mutableSetOf<String?>()
            .let { set -> seats.filter { set.add(it.c_row) } }

        val seatsWithDistinctNumber = mutableSetOf<String?>()
            .let { set -> seats.filter { set.add(it.number) } }

        // Null and "" are distinct in the sets, so a list can hold "" twice.
        return SeatOption(
            gates = seatsWithDistinctGate.map { seat -> seat.gate ?: "" },
            zones = seatsWithDistinctZone.map { seat -> seat.zone ?: "" },
            aisles = seatsWithDistinctAisle.map { seat -> seat.aisle ?: "" },
            rows = seatsWithDistinctRow.map { seat -> seat.c_row ?: "" },
            number = seatsWithDistinctNumber.map { seat -> seat.number ?: "" }
        )
    }

}
