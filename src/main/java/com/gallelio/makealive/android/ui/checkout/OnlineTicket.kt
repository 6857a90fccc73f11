/*
 * Draws the checkout section for an online concert ticket with Jetpack Compose. OnlineTicketBlock
 * shows a title and passes the order item to OnlineTktCard only when both the summary and its
 * order item are present. OnlineTktCard stacks the item name with a confirmed label, an optional
 * live date, the quantity, a fixed price label and two buttons, all drawn from the given
 * OrderItem. Navigation is never done here: each button only calls a lambda supplied by the
 * caller, and neither composable holds state of its own.
 */
package com.gallelio.makealive.android.ui.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.FileOpen
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.component.MakeALiveLargeBtnWithIcon
import com.gallelio.makealive.android.ui.theme.ButtonTertiaryBg
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.models.Streaming
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.event.OrderItem
import com.gallelio.makealive.viewModels.event.OrderSummary

/**
 * Applies the caller's modifier to the outer column and forwards the two navigation lambdas to the
 * card unchanged in behaviour, each wrapped in a new lambda.
 */
@Composable
fun OnlineTicketBlock(
    modifier: Modifier = Modifier,
    summary: OrderSummary?,
    navToEvent: () -> Unit,
    navToLive: () -> Unit
) {
    Column(modifier) {
        // If summary is null or its orderItem is null, nothing is drawn inside the column, not
        // even the title. Inside run, this is the OrderItem, which the card call below receives.
        summary?.orderItem?.run {
            Text(
                text = Locale.getString(SharedRes.strings.checkout__concert_ticket_title),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserrat
            )
            Spacer(modifier = Modifier.height(17.dp))
            // ticket detail
            OnlineTktCard(this, { navToEvent() }, { navToLive() })
        }
    }

}

/**
 * Preview-only entry point that builds an OrderItem with a name, a quantity of 1, a mocked
 * Streaming and nulls for the last three fields, with no-op click handlers.
 */
@Composable
@Preview
fun OnlineTktCardPreview() {
    OnlineTktCard(
        OrderItem("Name", "2022-05-24T12:15:00.000Z", 1, Streaming.mock(), null, null, null), {}, {})
}

/**
 * Builds the ticket card as one column on the Secondary_100 background. Each content row uses 15dp
 * padding, and rows appear in a fixed top-to-bottom order.
 */
@Composable
fun OnlineTktCard(
    orderItem: OrderItem,
    onEventBtnClick: () -> Unit,
    onLiveClick: () -> Unit,
) {
    Column(
        modifier = Modifier.background(Secondary_100)
    ) {
        val itemName = orderItem.itemName

        // The name and the confirmed label share one Box. The name is pinned to the top start and
        // limited to 80% of the width. The label is pinned to the top end, so long names wrap
        // before reaching the right edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp)
        ) {
            Text(
                text = itemName,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(0.8f),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserrat
            )
            Text(
                text = Locale.getString(SharedRes.strings.checkout__confirmed),
                modifier = Modifier.align(Alignment.TopEnd),
                color = Red100,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserrat
            )
        }

        // A 1dp line coloured by its White50 background separates the header from the detail rows.
        Divider(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(White50)
        )

        // When itemDateDisplay is null the whole live-date row is skipped, so the card then starts
        // its details with the quantity row.
        orderItem.itemDateDisplay?.run {
            //  live date
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = Locale.getString(SharedRes.strings.checkout__live_date),
                    color = LightGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
                // this@run is the itemDateDisplay string, not the OrderItem, because the nearest
                // run receiver is the date.
                Text(
                    text = this@run,
                    color = LightGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto
                )
            }
        }
        //  quantity
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = Locale.getString(SharedRes.strings.checkout__quantity),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            // Shows the raw number with no formatting; a quantity of 1 renders as "1".
            Text(
                text = orderItem.quantity.toString(),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
        }
        //  price
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = Locale.getString(SharedRes.strings.checkout__price),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            // The value side always shows the free-price string. No field of OrderItem is read for
            // this row.
            Text(
                text = Locale.getString(SharedRes.strings.checkout__price_free),
                color = LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
        }
        // my_Ticket  button
        Button(
            onClick = onEventBtnClick,
            modifier = Modifier
                .padding(15.dp) // margin
                .fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            colors = ButtonDefaults.buttonColors(backgroundColor = ButtonTertiaryBg),
            contentPadding = PaddingValues(
                start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp
            )
        ) {
            // The icon repeats the button text, so it has no content description. The spacer after
            // it uses the Material icon spacing to separate it from the label.
            Icon(
                imageVector = Icons.Outlined.FileOpen,
                modifier = Modifier.size(20.dp),
                contentDescription = null, // decorative
                tint = Color.White
            )
            Spacer(Modifier.size(ButtonDefaults.IconSpacing))
            Text(
                text = getString(Locale, SharedRes.strings.common__event_page_btn),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = roboto)
        }

        // entry live button
        MakeALiveLargeBtnWithIcon(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .coloredShadow(Red100, 0.5f),
            true,
            {
                // Content slot for MakeALiveLargeBtnWithIcon: the label comes first with 5dp
                // horizontal padding, followed by the 20dp play icon tinted white.
                Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Text(
                        text = getString(Locale, SharedRes.strings.common__go_to_live_btn),
                        modifier = Modifier.padding(horizontal = 5.dp),
                        fontSize = 14.sp, fontWeight = FontWeight.Bold,
                        fontFamily = montserrat
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.icon_play),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
            },
            onLiveClick
        )

        // Leaves 30dp of empty space below the live button at the bottom of the card.
        Spacer(modifier = Modifier.height(30.dp))
    }
}
