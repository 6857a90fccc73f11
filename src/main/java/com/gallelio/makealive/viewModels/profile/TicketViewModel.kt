/*
 * Loads the signed-in user's ticket orders into TicketState, once at construction and again on
 * each getTicketOrders call. A logged-in call sets loading, then a coroutine on defaultDispatcher
 * fetches the orders. It then replaces the state either with the ongoing and past lists plus the
 * order that is live today, or with an error message. A logged-out call resets the state to its
 * initial value, and dismissError clears the error once the UI has shown it.
 */
package com.gallelio.makealive.viewModels.profile

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.models.TicketOrder
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.user.Ticket
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.Logger
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.PlatformViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TicketViewModel: PlatformViewModel<TicketState>() {

    init {
        getTicketOrders()
    }

    override fun onStop() {
    }

    override fun getInitialState() = TicketState.initialState()

    fun getTicketOrders() {
        if (AppUser.isLogin()) {
            _state = _state.copy(
                loading = true
            )
            // Each call builds its own scope, and onStop is empty, so nothing here cancels a
            // running fetch.
            CoroutineScope(defaultDispatcher).launch {
                try {
                    val result = Ticket().getMyTicket()
                    // The ongoing order whose event is live today, if any
                    var order: TicketOrder? = result.ongoing.firstOrNull {
                        it.eventDate.isLiveToday()
                    }
                    _state = _state.copy(
                        loading = false,
                        ongoingTicketOrders = result.ongoing,
                        pastTicketOrders = result.past,
                        currentLiveTicket = order,
                    )
                } catch (e: MakeALiveException) {
                    // MakeALiveException is caught before Throwable so that server errors keep
                    // their own message, falling back to E0001 when the response carries none.
                    Logger.log("fetch ticket fail 1 $e")
                    _state = _state.copy(
                        loading = false,
                        error = e.errorRes.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__E0001),
                    )
                } catch (e: Throwable) {
                    // Any other failure is reported to the user as a network error.
                    Logger.log("fetch ticket fail 2 $e")
                    _state = _state.copy(
                        loading = false,
                        error = Locale.getString(SharedRes.strings.error__network_error),
                    )
                }
            }
        } else {
            // Without a login, the initial state replaces the current one, dropping any orders
            // from an earlier fetch.
            _state = getInitialState()
        }
    }

    fun dismissError() {
        _state = _state.copy(
            error = null
        )
    }
}
