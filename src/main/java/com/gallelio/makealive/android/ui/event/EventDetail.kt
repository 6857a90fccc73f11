/*
 * Shows the detail page for one event as a Compose screen, with layers stacked in one Box: a
 * poster backdrop, a scrolling column of event content, then the top bar, a login bottom sheet, a
 * loading overlay and an error dialog. All data comes from EventDetailViewModel's state, and the
 * view model is asked once to load the event for the given id. Checkout can start from the bottom
 * bar button or from the ticketing block, and both use the same rule. A logged-in user goes to
 * onCheckout with the event id and the selected ticket id, and anyone else gets the login sheet.
 * Navigation and sharing are handed back to the caller through the function's callbacks.
 */
package com.gallelio.makealive.android.ui.event

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.rajat.pdfviewer.PdfViewerActivity
import com.rajat.pdfviewer.util.saveTo
import com.test.viudemo.SharedRes
import com.gallelio.makealive.isLoginState
import com.gallelio.makealive.android.appBarHeight
import com.gallelio.makealive.android.ui.account.realExpand
import com.gallelio.makealive.android.ui.animation.CircleBg
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.auth.LoginPopup
import com.gallelio.makealive.android.ui.component.DetailTopBar
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.NewsAnnouncement
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.models.SaleState
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.event.EventDetailViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

@ExperimentalMaterialApi
@Composable
fun EventDetailScreen(
    eventId: String?,
    navUp: () -> Unit,
    navToEmailLogin: () -> Unit,
    navToReg: () -> Unit,
    onCheckout: (eventId: String, ticketId: String) -> Unit,
    navToHowToWatch: () -> Unit,
    navToFaq: () -> Unit,
    share: (Context) -> Unit,
    viewModel: EventDetailViewModel = viewModel(),
) {
    // Login state is collected as Compose state, so the screen recomposes when the user logs in or
    // out, and the checkout taps always see the current value.
    val isLogin by isLoginState().collectAsState()
    // The view model state is read fresh on every recomposition and no local copy is kept, so
    // event, loading and error always match the latest state.
    val state = viewModel.state.value
    val authPopupState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val event = state.event
    val warningPopupState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Fetch event detail once on init
    LaunchedEffect(true) {
        // When eventId is null, no request is made and the screen shows only the parts that do not
        // depend on an event.
        eventId?.let {
            viewModel.getEventDetail(it)
        }
    }

    // Box children are drawn in order, with later ones on top: backdrop, scaffold, top bar, login
    // sheet, loader, then the error dialog above everything.
    Box {
        // This runs on every recomposition and logs the event, including a null one before loading
        // finishes.
        Timber.d(event.toString())
        event?.poster?.let {
            // The backdrop is drawn only once a poster URL exists, so a loading screen has no
            // background image.
            EventDetailBackground(it, context)
        }

        // The Scaffold background is transparent so the poster backdrop drawn before it stays
        // visible behind the content.
        Scaffold(
            bottomBar = {
                if (state.getTicketBtnEnable) {
                    Box(modifier = Modifier.background(color = Color.Black.copy(alpha = 0.7f))) {
                        // When the event is not in sale, the translucent Box is still composed but
                        // holds no button.
                        if (event?.saleState == SaleState.InSale) {
                            TrailEventDetailButton {
                                // A logged-in user whose ticketForPurchase or its _id is null gets
                                // no action on this tap.
                                if (isLogin) {
                                    // Trigger check out
                                    state.ticketForPurchase?._id?.let { ticketId ->
                                        onCheckout(event._id, ticketId)
                                    }
                                } else {
                                    // realExpand is called inside the composition's coroutine
                                    // scope, so the launch is cancelled if the screen leaves
                                    // composition.
                                    scope.launch {
                                        authPopupState.realExpand()
                                    }
                                }
                            }
                        }
                    }
                }
            },
            backgroundColor = Color.Transparent,
        ) {
            // The bottom padding from the Scaffold keeps the last items in the column scrollable
            // above the bottom bar instead of under it.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = it.calculateBottomPadding()),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Leave room for the top bar drawn over the content
                Spacer(modifier = Modifier.padding(top = appBarHeight).height(15.dp))
                // Sale Timer
                event?.saleState?.let {
                    // The countdown shows for any non-null saleState, not only InSale, and
                    // receives the sub-event state and display strings so it can pick its own
                    // text.
                    SalesCountdownBlock(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(horizontal = 15.dp),
                        saleState = it,
                        subEventState = event.subEventState,
                        saleStartTimeDisplay = event.saleStartTimeDisplay,
                        upcomingEventDateTime = event.upcomingEventDateTime
                    )
                }
                Spacer(modifier = Modifier.height(43.dp))
                // Poster
                Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f), contentAlignment = Alignment.TopStart) {
                    CircleBg(modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth())
                    // Until the event loads, the model is null and only the CircleBg behind the
                    // image is visible.
                    AsyncImage(
                        model = event?.poster,
                        contentDescription = "poster",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 45.dp)
                            .align(Alignment.Center),
                    )
                }
                Spacer(modifier = Modifier.height(45.dp))
                // News Announcement
                event?.noticeTitle?.let { newAnnouncementTitle ->
                    NewsAnnouncement(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp),
                        title = newAnnouncementTitle,
                        content = event.notice,
                    )
                }
                Spacer(modifier = Modifier.height(30.dp))
                // Event Name
                event?.eventName?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 15.dp),
                        color = Color.White,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = clashGrotesk,
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                // Date
                event?.eventTimeDisplay?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 15.dp),
                        color = Color.White,
                        fontSize = 19.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = clashGrotesk,
                    )
                }
                // Detail
                event?.info?.let {
                    // The spacer sits inside the let, so no gap is left when info is null.
                    Spacer(modifier = Modifier.height(30.dp))
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 15.dp),
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto,
                    )
                }
                Spacer(modifier = Modifier.height(30.dp))
                // Ticketing
                if (event?.saleState == SaleState.InSale) {
                    // The ticketing block needs both InSale and a selected ticket, and its enabled
                    // flag follows the same getTicketBtnEnable that controls the bottom bar.
                    state.ticketForPurchase?.let { ticket ->
                        TicketingBlock(
                            modifier = Modifier.padding(horizontal = 15.dp),
                            ticket = ticket,
                            enabled = state.getTicketBtnEnable,
                            onClick = {
                                if (isLogin) {
                                    // Trigger check out
                                    state.ticketForPurchase?._id?.let { ticketId ->
                                        onCheckout(event._id, ticketId)
                                    }
                                } else {
                                    scope.launch {
                                        authPopupState.realExpand()
                                    }
                                }
                            },
                        )
                    }
                    // This gap exists only in the InSale branch, so events not in sale have no
                    // extra space before the organizer.
                    Spacer(modifier = Modifier.height(45.dp))
                }
                // Organizer
                event?.organiser?.let {organiser ->
                    OrganizerBlock(
                        modifier = Modifier,
                        organizerImageUrl = organiser
                    )
                }
                // How-to-watch uses the caller's navigation callback, while the FAQ below is
                // handled inside this screen.
                EventMenuItem(Locale.getString(SharedRes.strings.how_to_watch__title), navToHowToWatch)
                EventMenuItem(Locale.getString(SharedRes.strings.faq__title)) {
                    // The FAQ opens the PDF viewer activity on the MakeALiveConfig.faq URL, titled
                    // with the localized FAQ string and set to save into downloads.
                    context.startActivity(PdfViewerActivity.launchPdfFromUrl(context, MakeALiveConfig.faq, Locale.getString(SharedRes.strings.faq__title), saveTo.DOWNLOADS, false))
                }

                Spacer(modifier = Modifier.height(15.dp))
            }
        }

        DetailTopBar(
            navUp,
            {
                // share receives the current composition context, so the caller can start
                // activities from it.
                IconButton(onClick = { share.invoke(context) }) {
                    Image(painterResource(com.gallelio.makealive.android.R.drawable.icon_share), "share")
                }
            },
        )

        // The login sheet is always composed and is shown or hidden only through authPopupState;
        // registration and email login go to the caller, and the third callback hides the sheet.
        LoginPopup(
            Modifier,
            authPopupState,
            { navToReg() },
            { navToEmailLogin() },
            {
                scope.launch {
                    authPopupState.hide()
                }
            },
        )

        // While loading, an 80% black overlay fills the whole Box above the scaffold, top bar and
        // sheet, covering the content beneath it.
        if (state.loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center,
            ) {
                Loader()
            }
        }

        if (state.error != null) {
            // Both the confirm button and an outside dismiss call dismissError, so the dialog goes
            // away once the view model clears the error.
            MakeALiveDialog(
                modifier = Modifier.align(Alignment.Center),
                title = Locale.getString(SharedRes.strings.error__attention),
                text = state.error!!,
                buttonTxt = Locale.getString(SharedRes.strings.common__btn_confirm),
                onClick = { viewModel.dismissError() },
                onDismissRequest = { viewModel.dismissError() },
                state = DialogState.Failure,
            )
        }
    }
}
