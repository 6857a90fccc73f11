/*
 * Shows the confirmation page after a free ticket order, along with a helper that opens the
 * calendar app's new-event form. CheckoutSummaryScreen reads OnlineStoreViewModel state and uses
 * it in three places. The order summary fills the summary and ticket blocks, the order item's
 * event id drives navigation to the event detail, and the loading and error fields drive a dimmed
 * loader overlay and a failure dialog. SummaryBlock and ConfirmBlock only draw what they are given
 * or fixed resources. All navigation goes through the lambdas the caller passes in.
 */
package com.gallelio.makealive.android.ui.checkout

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DarkMakeALiveBtn
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.event.EventMenuItem
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.event.OnlineStoreViewModel
import com.gallelio.makealive.viewModels.event.OrderSummary
import java.util.Calendar

@ExperimentalMaterialApi
@Composable
fun CheckoutSummaryScreen(
    navToLive: () -> Unit,
    navToEventDetail: (String) -> Unit,
    navToHomePage: () -> Unit,
    navToHowToWatch: () -> Unit,
    navToFaq: () -> Unit,
    navToTnc: () -> Unit,
    viewModel: OnlineStoreViewModel = viewModel()) {
    // While this screen is in composition, the system back press is captured and sent to the home
    // page instead of the default back destination, matching the go-to-home button below.
    BackHandler {
        navToHomePage.invoke()
    }
    // The state is read once here, and every block in this composition uses this same snapshot.
    val state = viewModel.state.value

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            Spacer(Modifier.height(73.dp))
            ConfirmBlock()
            Spacer(Modifier.height(30.dp))
            Divider(modifier = Modifier.fillMaxWidth().height(1.dp))
            // The summary is drawn only when the view model has an order summary. Both dividers
            // are drawn regardless, so a missing summary leaves them next to each other.
            state.orderSummary?.let { order ->
                SummaryBlock(
                    order,
                    modifier = Modifier.padding(horizontal = 15.dp)
                )
            }
            Divider(modifier = Modifier.fillMaxWidth().height(1.dp))
            Spacer(Modifier.height(45.dp))
            // The nullable summary is passed through unchanged. The first lambda calls
            // navToEventDetail only when both orderItem and its eventId are non-null; otherwise a
            // tap does nothing. The trailing lambda always goes to live.
            OnlineTicketBlock(
                Modifier.padding(horizontal = 15.dp),
                state.orderSummary,
                {
                state.orderItem?.eventId?.let {
                    navToEventDetail(it)
                }
            }) { navToLive() }
            // This passes the same navToHomePage callback that the back handler uses, so both
            // exits lead to the same place.
            DarkMakeALiveBtn(
                Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 30.dp),
                getString(Locale, SharedRes.strings.common__go_to_home_btn),
                navToHomePage
            )
            Divider(modifier = Modifier.fillMaxWidth().height(1.dp))
            Spacer(modifier = Modifier.height(15.dp))
            Text(
                text = getString(Locale, SharedRes.strings.common__help_title),
                modifier = Modifier.padding(15.dp),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = clashGrotesk
            )
            // These three help entries only call the caller's navigation lambdas and take nothing
            // from the view model state.
            EventMenuItem(
                getString(Locale, SharedRes.strings.how_to_watch__title)
            ) { navToHowToWatch() }
            EventMenuItem(getString(Locale, SharedRes.strings.faq__title)) { navToFaq() }
            EventMenuItem(getString(Locale, SharedRes.strings.event_detail__t_and_c)) { navToTnc() }
        }

        // The overlay is declared after the Column inside the same Box, so it stacks on top of the
        // whole page. Its 0.8 alpha black dims the content while the loader shows.
        if (state.loading) {
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Black.copy(0.8f)),
                contentAlignment = Alignment.Center
            ) {
                Loader()
            }
        }
        // The dialog is shown whenever error is non-null. Both the confirm button and an outside
        // dismissal call dismissError, so it stays visible until the view model's error changes.
        state.error?.let {
            MakeALiveDialog(
                title = getString(Locale, SharedRes.strings.error__attention),
                text = it,
                buttonTxt = getString(Locale, SharedRes.strings.common__btn_confirm),
                onClick = {
                    viewModel.dismissError()
                },
                onDismissRequest = {
                    viewModel.dismissError()
                },
                state = DialogState.Failure
            )
        }
    }
}

/**
 * The caller supplies the horizontal padding through modifier. The vertical spacing is fixed
 * inside this block.
 */
@Composable
fun SummaryBlock(
    orderSummary: OrderSummary,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Spacer(Modifier.height(15.dp))
        // The label and the reference number share one Text but use separate spans: 20sp SemiBold
        // for the label and 19sp Medium for the value. Nothing is inserted between them, so any
        // separator must come from the string resource.
        Text(
            buildAnnotatedString {
                withStyle(SpanStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = clashGrotesk)){
                    append(getString(Locale, SharedRes.strings.checkout__ref_number))
                }
                withStyle(SpanStyle(fontSize = 19.sp, fontWeight = FontWeight.Medium, fontFamily = clashGrotesk)){
                    append(orderSummary.refNumber)
                }
            },
            color = Color.White
        )
        Spacer(Modifier.height(3.dp))
        // The price line is a fixed resource string, not a value from orderSummary.
        Text(
            getString(Locale, SharedRes.strings.checkout__price_free),
            color = Red100,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        Spacer(Modifier.height(16.dp))
        Text(
            getString(Locale, SharedRes.strings.checkout__order_time),
            color = Color.White.copy(0.6f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        // The purchase date is shown exactly as the summary holds it, with no formatting applied
        // here.
        Text(
            orderSummary.purchaseDate,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        Spacer(Modifier.height(15.dp))
    }
}

/**
 * Takes no input, so it always shows the same title, image and email notice, all centered
 * horizontally.
 */
@Composable
fun ConfirmBlock() {
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            getString(Locale, SharedRes.strings.checkout__get_free_ticket_success_title),
            modifier = Modifier.padding(horizontal = 15.dp),
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = clashGrotesk
        )
        // A null contentDescription makes accessibility services skip this image.
        Image(
            painter = painterResource(R.drawable.state_success),
            contentDescription = null,
            modifier = Modifier.size(140.dp)
        )
        Text(
            getString(Locale, SharedRes.strings.checkout__email_sent),
            modifier = Modifier.padding(horizontal = 15.dp),
            color = LightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto)
    }
}

/**
 * Opens the calendar app's insert screen for a new event. It does not write to the calendar
 * provider itself, so the user still confirms or edits the event there.
 */
fun setCalendar(title: String, remarkUrl: String, startTime: String?, endTime: Long, context: Context) {
    // Begin and end times are fixed values; the time parameters are not used
    val beginTime = Calendar.getInstance()
    beginTime.set(2020, 0, 19, 7, 30)
    val startMillis = beginTime.timeInMillis

    val endTime = Calendar.getInstance()
    endTime.set(2020, 0, 19, 8, 30)
    val endMillis = endTime.timeInMillis

    // An ACTION_INSERT intent on the Events content URI pre-fills the new-event form. The title
    // gets the localized "live" string appended, and remarkUrl is placed in the description.
    val intent = Intent(Intent.ACTION_INSERT)
        .setData(CalendarContract.Events.CONTENT_URI)
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
        .putExtra(CalendarContract.Events.TITLE, title + getString(Locale, SharedRes.strings.common__live))
        .putExtra(CalendarContract.Events.DESCRIPTION, remarkUrl)
    // If no installed app handles this insert intent, startActivity throws
    // ActivityNotFoundException, and nothing here catches it.
    context.startActivity(intent)
}
