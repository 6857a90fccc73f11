/*
 * Two selections the ticket picker switches between, upcoming and past.
 */
package com.gallelio.makealive.android.ui.myTickets

enum class EventState {

	Ongoing,
	Past
}
