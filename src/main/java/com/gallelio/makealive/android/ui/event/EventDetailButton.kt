/*
 * Renders the large bottom action button on an event detail screen, picking its label, icon,
 * enabled flag and click handler from the sale state. EventDetailButton switches on SaleState and
 * builds one MakeALiveLargeBtnWithIcon per handled case. TrailEventDetailButton always shows the
 * free-ticket button with a red coloured shadow and forwards its click to the caller. Every button
 * here repeats the same padding, full width and bold 17sp Montserrat label, so a layout change
 * must be copied into each branch to keep them aligned.
 */
package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.component.MakeALiveLargeBtnWithIcon
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.models.SaleState
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getFormattedString
import com.gallelio.makealive.util.getString
import com.test.viudemo.SharedRes

/**
 * Only the BeforeSale branch uses a caller callback: setReminder is passed straight through as
 * onClick, so it runs on each tap of the enabled button.
 */
@Composable
fun EventDetailButton(
    saleState: SaleState,
    setReminder: () -> Unit,
) {
    // A SaleState value other than the three listed falls to the empty else branch, which emits
    // nothing, so neither the button nor its bottom padding takes up space.
    when (saleState) {
        // Before the sale, the button shows the remind-me label and the notification icon. Tapping
        // it runs setReminder.
        SaleState.BeforeSale -> {
            // The 34dp bottom padding is larger than the 10dp top and matches every other button
            // in this file, so the button sits at the same height whichever state is shown.
            MakeALiveLargeBtnWithIcon(
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
                    .fillMaxWidth(),
                enabled = true,
                btnContent = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The 5dp horizontal padding keeps the label apart from the 24dp icon
                        // beside it, because the Row uses Arrangement.Start and adds no spacing of
                        // its own.
                        Text(
                            Locale.getString(SharedRes.strings.event_detail__remind_me),
                            modifier = Modifier.padding(horizontal = 5.dp),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = montserrat
                        )
                        // Uses Image rather than Icon, so the drawable keeps its own colours
                        // instead of taking a tint, and the null description leaves only the label
                        // for accessibility services.
                        Image(painterResource(R.drawable.type_noti__state_active), null, Modifier.size(24.dp))
                    }
                },
                onClick = setReminder
            )
        }

        // The InSale button is enabled, but its onClick is an empty lambda, so a tap has no effect
        // beyond what MakeALiveLargeBtnWithIcon itself does.
        SaleState.InSale -> {
            MakeALiveLargeBtnWithIcon(
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
                    .fillMaxWidth(),
                enabled = true,
                btnContent = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The label is one Text made by joining two localized strings with a
                        // literal character between them; the second string is formatted from a
                        // one-element argument list holding 200.
                        Text(
                            Locale.getString(SharedRes.strings.event_detail__purchase_ticket)
                                    + "\b" +
                                    Locale.getFormattedString(
                                        SharedRes.strings.event_detail__purchase_ticket_price,
                                        listOf(200)
                                    ),
                            modifier = Modifier.padding(horizontal = 5.dp),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = montserrat
                        )
                        // Icon is given Color.White as its tint, so the ticket drawable is drawn
                        // in white whatever colours it holds.
                        Icon(
                            painterResource(R.drawable.ticket), null, Modifier.size(24.dp),
                            Color.White
                        )
                    }
                },
                onClick = {}
            )
        }

        // After the sale the button is disabled and shows only the end label, with no icon in the
        // Row.
        SaleState.AfterSale -> {
            MakeALiveLargeBtnWithIcon(
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
                    .fillMaxWidth(),
                enabled = false,
                btnContent = {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            Locale.getString(SharedRes.strings.event_detail__end),
                            modifier = Modifier.padding(horizontal = 5.dp),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = montserrat
                        )
                    }
                },
                onClick = {}
            )
        }

        else -> {}
    }
}

/**
 * Always enabled, with a fixed label, and it passes onClick straight to the button.
 */
@Composable
fun TrailEventDetailButton(onClick: () -> Unit) {
    // coloredShadow comes last in the modifier chain, so it is applied to the width left after the
    // 15dp side padding rather than the full outer width.
    MakeALiveLargeBtnWithIcon(
        modifier = Modifier
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
            .fillMaxWidth()
            .coloredShadow(color = Red100, alpha = 0.7f),
        enabled = true,
        btnContent = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    Locale.getString(SharedRes.strings.event_detail__get_free_ticket),
                    modifier = Modifier.padding(horizontal = 5.dp),
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = montserrat
                )
                Icon(
                    painterResource(R.drawable.ticket), null, Modifier.size(24.dp),
                    Color.White
                )
            }
        },
        onClick = onClick
    )
}
