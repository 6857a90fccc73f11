/*
 * Shows the user's ticket orders, split into ongoing and past tabs, from the state held by
 * TicketViewModel. MyTicketsScreen reads that state, picks the list for the selected tab, and asks
 * the model to load orders when it first enters composition. Its Box stacks four layers in draw
 * order: the scaffold with the picker and list, the bottom navigation, a dimming loader while
 * loading, and an error dialog. Closing the dialog either way calls dismissError. An empty list
 * for the selected tab is replaced by MyTktEmptyState.
 */
package com.gallelio.makealive.android.ui.myTickets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.bottomContentPadding
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveBottomNavigation
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.component.MyTktTopAppBar
import com.gallelio.makealive.android.ui.component.TicketComponent
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.profile.TicketViewModel

/**
 * The navigation lambdas are not called here; they are passed down to the top bar and to each
 * TicketComponent. The default view model comes from viewModel(), which scopes it to the current
 * ViewModelStoreOwner.
 */
@Composable
fun MyTicketsScreen(
    navController: NavController,
    navToLive: (String) -> Unit,
    navToFeedback: () -> Unit,
    navFaq: () -> Unit,
    model: TicketViewModel = viewModel(),
) {
    // Loading, error and both ticket lists are read from this one state value on each composition.
    val myTktScreenState = model.state.value

    // The selected tab lives in the composition, not in the view model, and starts at Ongoing.
    // remember keeps it across recompositions, but it resets to Ongoing when the screen leaves
    // composition and comes back.
    var selectedTicketType: EventState by remember { mutableStateOf(EventState.Ongoing) }

    // This when has no else branch, so it only compiles while Ongoing and Past cover every
    // EventState. Adding a state forces a choice of list here.
    val ticketOrders = when (selectedTicketType) {
        EventState.Ongoing -> myTktScreenState.ongoingTicketOrders
        EventState.Past -> myTktScreenState.pastTicketOrders
    }
    // The key true never changes, so the load runs once each time the screen enters composition.
    // Switching tabs only changes which stored list is shown and does not fetch again.
    LaunchedEffect(true) {
        model.getTicketOrders()
    }
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The scaffold's content padding is applied only to the LazyColumn. The empty state is
        // centred in the full box without it.
        Scaffold(
            topBar = { MyTktTopAppBar(onQuestionClick = navFaq) },
            backgroundColor = Secondary_100,
            content = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Ongoing and Past event picker
                    EventPicker(selectedTicketType,
                        onOngoing = { selectedTicketType = EventState.Ongoing },
                        onPast = { selectedTicketType = EventState.Past }
                    )

                    // My tickets content
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The check is on the selected tab's list only. For example, Ongoing can
                        // show the empty graphic while Past still has orders.
                        if (ticketOrders.isEmpty()) {
                            MyTktEmptyState(modifier = Modifier.align(Alignment.Center))
                        } else {
                            LazyColumn(
                                modifier = Modifier.padding(it),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                // Leading spacer adds to the 10 dp item spacing, giving 40 dp
                                // above the first ticket.
                                item {
                                    Spacer(Modifier.height(30.dp))
                                }
                                // Items are addressed by position with no keys, so list identity
                                // follows the index within the current tab's list.
                                items(ticketOrders.size) { index ->
                                    val ticket = ticketOrders[index]
                                    // isPastTicket follows the selected tab, not any field of the
                                    // order itself.
                                    TicketComponent(
                                        modifier = Modifier.padding(vertical = 0.dp, horizontal = 15.dp),
                                        ticketOrder = ticket,
                                        isPastTicket = selectedTicketType == EventState.Past,
                                        navToLive = navToLive,
                                        navToFeedback = navToFeedback
                                    )
                                }
                                // Trailing gap keeps the last ticket from ending under the bottom
                                // navigation, which is overlaid rather than placed by the scaffold.
                                item {
                                    Spacer(Modifier.height(bottomContentPadding))
                                }
                            }
                        }
                    }
                }
            }
        )

        // Declared after the Scaffold, so it draws on top of the list at the bottom edge. This
        // overlap is why the trailing spacer exists.
        MakeALiveBottomNavigation(
            navController = navController,
            modifier = Modifier.align(Alignment.BottomStart)
        )

        // Drawn after the navigation bar, so the 80 percent black overlay covers the list and the
        // bar while loading.
        if (myTktScreenState.loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center
            ) { Loader() }
        }

        // Drawn last, so the dialog sits above the loader if both are active. Both callbacks call
        // dismissError, so closing the dialog either way clears the error and removes it on the
        // next composition.
        myTktScreenState.error?.let { error ->
            MakeALiveDialog(
                Modifier.align(Alignment.Center),
                Locale.getString(SharedRes.strings.error__attention),
                error,
                Locale.getString(SharedRes.strings.common__btn_confirm),
                { model.dismissError() },
                { model.dismissError() },
                DialogState.Failure
            )
        }
    }
}

/**
 * Has no size of its own. The caller places it through modifier, and MyTicketsScreen centres it in
 * the content box.
 */
@Composable
fun MyTktEmptyState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The graphic is decorative, so contentDescription is null.
        Image(
            painter = painterResource(R.drawable.graphic_noticket),
            modifier = Modifier.size(150.dp),
            contentDescription = null
        )

        Spacer(Modifier.height(15.5.dp))

        Text(
            text = Locale.getString(SharedRes.strings.ticket__no_records_title),
            color = Color.White,
            fontSize = 19.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = clashGrotesk,
            lineHeight = 27.sp
        )

        // The icon and the message share one row, centred vertically against each other.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.menu),
                contentDescription = null,
                modifier = Modifier.size(16.47.dp),
                tint = Color.White
            )

            Spacer(Modifier.width(5.dp))

            Text(
                text = Locale.getString(SharedRes.strings.ticket__no_records_msg),
                color = Color.White,
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Renders the empty state alone, without a view model or navigation, so it can be inspected in the
 * IDE.
 */
@Preview
@Composable
fun MyTktEmptyStatePreview() {
    MyTktEmptyState()
}
