package com.gallelio.makealive.remotes

import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.models.SaleState
import com.gallelio.makealive.models.SubEventState
import com.gallelio.makealive.remotes.event.Event
import com.gallelio.makealive.remotes.event.Purchase
import com.gallelio.makealive.remotes.user.Ticket
import com.gallelio.makealive.util.extension.fromMongoDateStrToLocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host
import stubs.host.HostRule

/** The event, purchase and my-tickets remotes against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class EventTest {
    @get:Rule val host = HostRule()

    private fun refusal(call: suspend () -> Any): String? =
        try { runBlocking { call() }; null } catch (e: MakeALiveException) { e.errorRes.error?.code }

    @Test
    fun theListHoldsEventsBeforeSaleOnSaleLiveTodayAndEndedWhoseDetailsMatch() = runBlocking {
        val events = Event().getEventList()
        // All three sale states must appear somewhere in the list, not just some of them.
        assertEquals(setOf(SaleState.BeforeSale, SaleState.InSale, SaleState.AfterSale), events.map { it.saleState }.toSet())
        assertTrue(events.any { it.isLiveToday && it.subEventState == SubEventState.Live })
        assertTrue(events.any { it.subEventState == SubEventState.ShowEnd })
        // Each detail must equal its list entry, so the two endpoints have to agree on every field
        // the model compares.
        events.forEach { assertEquals(it, Event().getEventDetail(it._id)) }
        assertEquals("E0005", refusal { Event().getEventDetail("no-such-event") })
    }

    @Test
    fun aPurchaseMakesAnOrderListedUnderMyTicketsAndRefusesWhatTheDataForbids() = runBlocking {
        // Signs a fresh account straight in on the backend, skipping the OTP registration, and
        // uses its token for the calls below.
        AppUser.token = Host.backend.signIn("cat${System.nanoTime()}@example.test")
        val event = Event().getEventList().first { it.saleState == SaleState.InSale && !it.isLiveToday }
        val date = event.eventDates!!.first()
        val ticket = date.streaming!!.tickets!!.first()
        val order = Purchase().purchase(event._id, date._id, ticket._id)
        // The order is expected to carry the very ticket bought.
        assertEquals(ticket, order.ticket)
        // createdAt must be in the fractional-second form, since the parser answers null for any
        // other form.
        assertNotNull(order.createdAt!!.fromMongoDateStrToLocalDateTime())

        val mine = Ticket().getMyTicket()
        // A fresh account is expected to hold exactly this one order, as ongoing, with nothing
        // past.
        assertEquals(listOf(order.orderNumber), mine.ongoing.map { it.orderNumber })
        assertEquals(emptyList<Any>(), mine.past)

        // A second purchase for the same event is expected to be refused with BUY0003.
        assertEquals("BUY0003", refusal { Purchase().purchase(event._id, date._id, ticket._id) })
        assertEquals("BUY0000", refusal { Purchase().purchase(event._id, date._id, "no-such-ticket") })
        val later = Event().getEventList().first { it.saleState == SaleState.BeforeSale }
        // An event whose sale has not opened is expected to refuse a purchase with BUY0002, using
        // its first date and ticket.
        assertEquals("BUY0002", refusal { Purchase().purchase(later._id, later.eventDates!![0]._id, later.eventDates!![0].streaming!!.tickets!![0]._id) })
    }
}
