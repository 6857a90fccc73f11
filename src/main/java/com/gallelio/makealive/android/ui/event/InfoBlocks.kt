/*
 * Three composables draw blocks of an event detail screen. Each is a top-aligned, start-aligned
 * Column whose heading is a localized label in light 15sp clashGrotesk text tinted White50.
 * OrganizerBlock puts its heading and a URL-loaded image between two 1dp dividers. SouvenirBlock
 * pairs its heading with a horizontally scrollable Row, and TicketingBlock sets its heading above
 * a PlanBox built from a Ticket. The caller supplies each block's outer Modifier, and the only
 * state kept here is the Row's scroll position.
 */
package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.model.Trial
import com.gallelio.makealive.android.ui.component.PlanBox
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.models.Ticket
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Composable
fun OrganizerBlock(modifier: Modifier, organizerImageUrl: String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Divider(modifier = Modifier.fillMaxWidth().height(1.dp), color = White50)

        // The 45dp gap sits between the top divider and the heading; only the heading gets 15dp
        // horizontal padding, so the image below runs edge to edge.
        Spacer(modifier = Modifier.height(45.dp))
        Text(
            text = getString(Locale, SharedRes.strings.event_detail__organizer),
            modifier = Modifier.padding(horizontal = 15.dp),
            color = White50,
            fontSize = 15.sp,
            fontWeight = FontWeight.Light,
            fontFamily = clashGrotesk
        )

        // Coil loads organizerImageUrl asynchronously; no height is set, so this block's height
        // follows the loaded image.
        AsyncImage(model = organizerImageUrl, contentDescription = "organizer", modifier = Modifier.fillMaxWidth())

        Divider(modifier = Modifier.fillMaxWidth().height(1.dp), color = White50)
    }
}

@Composable
fun SouvenirBlock(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Unlike the organizer heading, this label has no horizontal padding of its own and relies
        // on the caller's modifier for insets.
        Text(
            text = getString(Locale, SharedRes.strings.event_detail__souvenirs),
            color = White50,
            fontSize = 15.sp,
            fontWeight = FontWeight.Light,
            fontFamily = clashGrotesk
        )

        // rememberScrollState keeps the Row's scroll offset across recompositions.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

        }
    }
}

@Composable
fun TicketingBlock(modifier: Modifier, ticket: Ticket, enabled: Boolean, onClick: () -> Unit) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = getString(Locale, SharedRes.strings.event_detail__live_ticket),
            color = White50,
            fontSize = 15.sp,
            fontWeight = FontWeight.Light,
            fontFamily = clashGrotesk
        )

        // The PlanBox below always receives a fresh Trial() and the price string "0", so only its
        // title, description, enabled flag and click handler change with the inputs.
        Spacer(modifier = Modifier.height(15.dp))

        // `onClick` is passed by position after `enabled`, so reordering PlanBox's parameters
        // would change which argument receives it.
        PlanBox(
            plan = Trial(),
            title = ticket.name,
            desc = ticket.descriptions,
            price = "0",
            enabled = enabled,
            onClick
        )
    }
}
