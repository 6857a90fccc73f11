/*
 * Drives a two-step ticket purchase and publishes each outcome as a new OnlineStoreState.
 * createOrder loads the event, finds the chosen ticket under its first date and stores an
 * OrderItem; confirmOrder then buys that stored item and stores an OrderSummary, so createOrder
 * must succeed first. Each call sets loading at once, then runs its network work in a coroutine on
 * defaultDispatcher and ends by clearing loading and setting either a result or an error string.
 * An error stays in the state until dismissError clears it.
 */
package com.gallelio.makealive.viewModels.event

import com.test.viudemo.SharedRes
import com.gallelio.makealive.defaultDispatcher
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.remotes.event.Purchase
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.extension.toMakeALiveDateString
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.PlatformViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnlineStoreViewModel : PlatformViewModel<OnlineStoreState>() {

    override fun onStop() {

    }

    fun createOrder(eventId: String, ticketId: String) {
        // copy changes only loading and keeps every other field as it was.
        _state = _state.copy(
            loading = true
        )

        CoroutineScope(defaultDispatcher).launch {
            try {

                val event = Event().getEventDetail(eventId)
                // Only the first event date is searched, and the first ticket whose _id matches
                // wins; with tickets "a" and "b" and ticketId "b", the second one is picked.
                val ticket = event.eventDates?.firstOrNull()?.streaming?.tickets?.firstOrNull { it._id == ticketId }

                // A null ticket means the event has no first date, streaming or tickets, or none
                // with this id; that case reports E0001.
                ticket?.let {
                    // Quantity is fixed at 1, and the date and streaming come from the same first
                    // event date that held the ticket.
                    _state = _state.copy(
                        loading = false,
                        orderItem = OrderItem(
                            itemName = event.eventName,
                            itemDate = event.eventDates?.firstOrNull()?.streaming?.streamStart,
                            quantity = 1,
                            streaming = event.eventDates?.firstOrNull()?.streaming,
                            eventId = eventId,
                            ticketId = ticketId,
                            eventDateId = event.eventDates?.firstOrNull()?._id
                        )
                    )
                } ?: run {
                    _state = _state.copy(
                        loading = false,
                        error = Locale.getString(SharedRes.strings.error__E0001)
                    )
                }
            } catch (exception: MakeALiveException) {
                // A server error with no message of its own falls back to the E0001 text.
                _state = _state.copy(
                    loading = false,
                    error = exception.errorRes.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__E0001)
                )
            } catch (throwable: Throwable) {
                // Any other failure, whatever its cause, is shown as a network error.
                _state = _state.copy(
                    loading = false,
                    error = Locale.getString(SharedRes.strings.error__network_error)
                )
            }
        }
    }

    fun confirmOrder(ticketId: String) {
        _state = _state.copy(
            loading = true
        )

        CoroutineScope(defaultDispatcher).launch {
            try {
                // All three ids come from the OrderItem that createOrder stored; if none is stored
                // yet, or the event date had no _id, the E0001 branch runs instead.
                if(_state.orderItem?.eventId != null && _state.orderItem?.eventDateId != null && _state.orderItem?.ticketId != null){
                    val purchase = Purchase()
                    val result = purchase.purchase(
                        _state.orderItem?.eventId!!,
                        _state.orderItem?.eventDateId!!,
                        _state.orderItem?.ticketId!!
                    )

                    // The summary reuses the stored OrderItem; a missing createdAt gives an empty
                    // purchaseDate.
                    _state = _state.copy(
                        loading = false,
                        orderSummary = OrderSummary(
                            refNumber = result.orderNumber,
                            purchaseDate = result.createdAt?.toMakeALiveDateString() ?: "",
                            orderItem = _state.orderItem!!,
                        )
                    )
                } else {
                    _state = _state.copy(
                        loading = false,
                        error = Locale.getString(SharedRes.strings.error__E0001)
                    )
                }

            } catch (exception: MakeALiveException) {
                // Codes BUY0000 to BUY0004 map to their own purchase texts; any other code, or
                // none, uses the server message and then E0001.
                val errorMessage = when(exception.errorRes.error?.code) {
                    "BUY0000" -> Locale.getString(SharedRes.strings.error_purchase_ticket__BUY0000)
                    "BUY0001" -> Locale.getString(SharedRes.strings.error_purchase_ticket__BUY0001)
                    "BUY0002" -> Locale.getString(SharedRes.strings.error_purchase_ticket__BUY0002)
                    "BUY0003" -> Locale.getString(SharedRes.strings.error_purchase_ticket__BUY0003)
                    "BUY0004" -> Locale.getString(SharedRes.strings.error_purchase_ticket__BUY0004)
                    else -> exception.errorRes.error?.getErrorMessage() ?: Locale.getString(SharedRes.strings.error__E0001)
                }
                _state = _state.copy(
                    loading = false,
                    error = errorMessage
                )
            } catch (throwable: Throwable) {
                _state = _state.copy(
                    loading = false,
                    error = Locale.getString(SharedRes.strings.error__network_error)
                )
            }
        }
    }

    /**
     * Only the error is cleared; loading, orderItem and orderSummary keep their values.
     */
    fun dismissError() {
        _state = _state.copy(
            error = null
        )
    }

    /**
     * The screen starts in loading with no error, item or summary.
     */
    override fun getInitialState() = OnlineStoreState.initialState()
}
