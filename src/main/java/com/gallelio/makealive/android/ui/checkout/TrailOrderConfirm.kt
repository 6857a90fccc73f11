/*
 * Shows the order confirmation screen for one ticket and the order summary block inside it. When
 * first composed, OrderConfirm asks the view model to create an order if both ids are present. It
 * then renders what the view model's state holds: the order item via OrderBlock, a dimming loader
 * while loading, an error dialog whose actions clear the error, and a one-shot navigation once an
 * order summary appears. The confirm button calls confirmOrder with the ticket id, so createOrder
 * and confirmOrder both feed the state this screen reads. OrderBlock lays out one item as name,
 * quantity and price columns above subtotal and total rows.
 */
package com.gallelio.makealive.android.ui.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Gray
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.event.OnlineStoreViewModel
import com.gallelio.makealive.viewModels.event.OrderItem

/**
 * Both ids are nullable. With either one missing, the screen still renders but never calls
 * createOrder, and the confirm button does nothing without ticketId. cancel and
 * navToCheckoutSummary are only invoked here, so the caller owns navigation.
 */
@Composable
fun OrderConfirm(
    eventId: String?, ticketId: String?, cancel: () -> Unit,
    navToCheckoutSummary: () -> Unit, viewModel: OnlineStoreViewModel = viewModel()
) {
    val state = viewModel.state.value
    // The key is a constant, so createOrder runs once when the screen enters composition and not
    // on each recomposition caused by state changes; leaving and re-entering composition runs it
    // again.
    LaunchedEffect(true) {
        if (eventId != null && ticketId != null) viewModel.createOrder(eventId, ticketId)
    }
    // Children of this Box draw in declaration order, so the loading overlay covers the form and
    // the error dialog sits above both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .semantics(mergeDescendants = false) {},
        contentAlignment = Alignment.TopStart
    ) {
        // The button sits in the Box's top-end corner, outside the padded Column; the Column's
        // 77dp top spacer keeps the title below it.
        IconButton(cancel, modifier = Modifier.align(Alignment.TopEnd)) {
            Image(
                painter = painterResource(id = R.drawable.icon_close),
                contentDescription = "cancel",
            )
        }
        Column(
            modifier = Modifier.padding(horizontal = 15.dp)
        ) {
            Spacer(Modifier.height(77.dp))
            Text(
                text = getString(Locale, SharedRes.strings.checkout__confirm_title),
                fontSize = 19.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = clashGrotesk,
                color = Red100
            )
            Spacer(Modifier.height(30.dp))
            // Nothing is drawn until the state carries an order item, so until then the confirm
            // button sits directly under the title's 30dp spacer.
            state.orderItem?.let { OrderBlock(it) }
            // The button is always enabled; a tap while ticketId is null is ignored.
            DefaultMakeALiveBtn(
                title = getString(Locale, SharedRes.strings.common__btn_confirm),
                enabled = true,
                onClick = {
                    if (ticketId != null) {
                        viewModel.confirmOrder(ticketId)
                    }
                }
            )
        }
        // The 0.8-alpha black layer fills the whole Box and is drawn after the form, dimming it
        // while the loader shows in the centre.
        if (state.loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center
            ) {
                Loader()
            }
        }
        // Both lambdas passed to the dialog call dismissError, and the error value itself is
        // passed as the dialog's third argument.
        state.error?.let {
            MakeALiveDialog(
                Modifier.align(Alignment.Center),
                getString(Locale, SharedRes.strings.error__sorry),
                it,
                getString(Locale, SharedRes.strings.common__btn_confirm),
                { viewModel.dismissError() },
                { viewModel.dismissError() },
                DialogState.Failure
            )
        }
        // Navigation runs inside a LaunchedEffect, so it fires once when orderSummary turns
        // non-null rather than on every recomposition while it stays set. If it goes back to null
        // and then non-null again, the effect re-enters composition and fires again.
        state.orderSummary?.let {
            LaunchedEffect(true) {
                navToCheckoutSummary()
            }
        }
    }
}

/**
 * It renders only from its argument and string resources and reads no view model, which lets the
 * preview below call it directly.
 */
@Composable
fun OrderBlock(orderItem: OrderItem) {
    // Padding comes before background, so the 15dp above and below lies outside the Secondary_100
    // fill and acts as spacing from the title and the button.
    Column(
        modifier = Modifier.padding(vertical = 15.dp)
            .background(Secondary_100),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight with fill=false lets this column take at most the width left after the
            // quantity and price columns are measured. A long name wraps instead of pushing them
            // off the row, and a short name leaves this column narrower.
            Column(
                modifier = Modifier.weight(1f, false)
            ) {
                Text(
                    text = getString(Locale, SharedRes.strings.checkout__item_name),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    color = Gray
                )
                // The label, 15dp spacer and value pattern repeats in all three columns with the
                // same 14sp label size, which keeps their value lines level.
                Spacer(Modifier.height(15.dp))
                Text(
                    text = orderItem.itemName,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = montserrat,
                    color = Color.White
                )
                Spacer(Modifier.height(5.dp))
                // When the date text is null nothing is added, but the 5dp spacer above is still
                // applied.
                orderItem.itemDateDisplay?.let {
                    Text(
                        text = it,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                        color = Gray
                    )
                }
            }
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 15.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = getString(Locale, SharedRes.strings.checkout__quantity),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    color = Gray
                )
                Spacer(Modifier.height(15.dp))
                // quantity is shown through toString with no formatting; for example, 1 renders as
                // "1".
                Text(
                    text = orderItem.quantity.toString(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    color = Color.White
                )
            }
            Column(
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = getString(Locale, SharedRes.strings.checkout__price),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    color = Gray
                )
                Spacer(Modifier.height(15.dp))
                Text(
                    text = buildAnnotatedString {
                        // withStyle applies the line-through only to text appended inside its
                        // block; the space and localized label appended after it stay undecorated.
                        withStyle(style = SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                            append("\$360")
                        }
                        append(" " + getString(Locale, SharedRes.strings.checkout__price_free))
                    },
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = roboto,
                    color = Color.White
                )
            }
        }
        // A 1dp full-width line separates the item row from the subtotal and total rows.
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp)
        )
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = getString(Locale, SharedRes.strings.checkout__subtotal),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserrat,
                color = Color.White
            )
            Text(
                text = "HK\$0",
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                color = Color.White,
                textAlign = TextAlign.Right
            )
        }
        // This row has only horizontal padding, so it starts right at the subtotal row's bottom
        // 15dp padding; the Spacer after it then adds the bottom gap inside the background.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = getString(Locale, SharedRes.strings.checkout__total),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserrat,
                color = Color.White
            )
            Text(
                text = "HK\$0",
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = montserrat,
                color = Color.White,
                textAlign = TextAlign.Right
            )
        }
        Spacer(Modifier.height(15.dp))
    }
}

/**
 * The preview passes OrderItem positionally: a name, a date display string and quantity 1, with
 * the remaining four arguments null.
 */
@Preview
@Composable
fun OrderBlockPreview() {
    OrderBlock(
        OrderItem("FWD\u5bcc\u885b\u4fdd\u96aa\u5448\u737b\uff1aCHILL CLUB KEEP GOING ", "2022.5.24  20:15 (HKT)",
        1, null, null, null, null)
    )
}
