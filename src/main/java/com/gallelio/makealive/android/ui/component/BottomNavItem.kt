/*
 * Lists the three bottom navigation entries, each pairing a display label, a drawable resource id
 * and a route string.
 */
package com.gallelio.makealive.android.ui.component

import com.gallelio.makealive.android.R

sealed class BottomNavItem(var title: String, var icon: Int, var screenRoute: String) {
    object Landing : BottomNavItem("Landing", R.drawable.menu, "landing")
    object MyTickets : BottomNavItem("My Tickets", R.drawable.ticket, "myTickets")
    object Account : BottomNavItem("Account", R.drawable.user, "Account")
}
