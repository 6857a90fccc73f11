/*
 * Maps each string route to a screen and gives each screen lambdas that navigate by building
 * routes with ids as path segments, such as "live/$it". Destinations read those ids back from
 * their arguments as nullable strings. Buying runs eventDetail, then orderConfirm, then
 * checkoutSummary. The summary takes its OnlineStoreViewModel from the orderConfirm entry, so that
 * entry has to be on the back stack when the summary opens. Account screens are added to this same
 * graph by accountGraph.
 */
package com.gallelio.makealive.android.ui.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.gallelio.makealive.android.ui.cart.CartScreen
import com.gallelio.makealive.android.ui.checkout.CheckoutSummaryScreen
import com.gallelio.makealive.android.ui.checkout.OrderConfirm
import com.gallelio.makealive.android.ui.component.BottomNavItem
import com.gallelio.makealive.android.ui.event.EventDetailScreen
import com.gallelio.makealive.android.ui.feedback.FeedbackForm
import com.gallelio.makealive.android.ui.landing.LandingScreen
import com.gallelio.makealive.android.ui.live.LiveStreamingScreen
import com.gallelio.makealive.android.ui.myTickets.MyTicketsScreen
import com.gallelio.makealive.android.ui.splash.SplashScreen
import com.gallelio.makealive.viewModels.event.EventDetailViewModel
import com.gallelio.makealive.viewModels.event.OnlineStoreViewModel
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable

/**
 * The app's one graph, "parent": the splash first, then the bottom tabs and every screen they lead to.
 */
@Composable
fun NavigationGraph(navController: NavHostController) {
    // Read once here and passed, together with the controller, to the FAQ and terms helpers.
    val context = LocalContext.current
    AnimatedNavHost(navController, startDestination = "splash", route = "parent") {
        composable("splash") {
            SplashScreen(navHome = {
                navController.navigate(BottomNavItem.Landing.screenRoute) {
                    // Inclusive removes the splash itself from the back stack, so Back from the
                    // landing screen does not lead back to it.
                    popUpTo("splash") { inclusive = true }
                }
            })
        }
        // Ids go into the route exactly as given: navEventDetail("42") opens "eventDetail/42".
        composable(BottomNavItem.Landing.screenRoute) {
            LandingScreen(
                navController,
                navToLive = { navController.navigate("live/$it") },
                navToCart = { navController.navigate("cart") },
                navEventDetail = { navController.navigate("eventDetail/$it") }
            )
        }
        accountGraph(navController)
        composable(BottomNavItem.MyTickets.screenRoute) {
            MyTicketsScreen(
                navController,
                navToLive = { navController.navigate("live/$it") },
                navToFeedback = { navController.navigate("feedback") },
                navFaq = { navigateToFaq(navController, context) },
            )
        }
        // Cart and feedback only need a way back, which pops the current entry.
        composable("cart") { CartScreen(navUp = { navController.popBackStack() }) }
        // The view model from viewModel() belongs to this back-stack entry, so the share lambda
        // reads the same state the screen shows.
        composable("eventDetail/{eventId}") { entry ->
            val viewModel: EventDetailViewModel = viewModel()
            EventDetailScreen(
                eventId = entry.arguments?.getString("eventId"),
                navUp = { navController.popBackStack() },
                navToEmailLogin = { navigateToEmailAndPhoneLogin(navController) },
                navToReg = { navigateToRegister(navController) },
                onCheckout = { eventId, ticketId -> navController.navigate("orderConfirm/$eventId/$ticketId") },
                navToHowToWatch = { navigateToHowToWatch(navController) },
                navToFaq = { navigateToFaq(navController, context) },
                share = { ctx ->
                    // The system share sheet, with the event's name and its page when it has one
                    viewModel.state.value.event?.let { event ->
                        val text = listOf(event.eventName, event.externalLink).filter { it.isNotEmpty() }.joinToString("\n")
                        // Empty parts are dropped before joining, so a name with an empty link
                        // shares just the name, with no trailing line break.
                        ctx.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
                    }
                },
                viewModel = viewModel,
            )
        }
        // eventId is kept in a local so the summary route can be built from it.
        composable("orderConfirm/{eventId}/{ticketId}") { entry ->
            val eventId = entry.arguments?.getString("eventId")
            OrderConfirm(
                eventId = eventId,
                ticketId = entry.arguments?.getString("ticketId"),
                cancel = { navController.popBackStack() },
                navToCheckoutSummary = { navController.navigate("checkoutSummary/$eventId") },
            )
        }
        composable("checkoutSummary/{eventId}") { entry ->
            // The order confirm's entry stays below the summary, and its OnlineStoreViewModel holds the order
            val orderViewModel = remember(entry) {
                // getBackStackEntry takes the route pattern, not the filled-in route, and throws
                // IllegalArgumentException when no such entry is on the stack; remember(entry)
                // does the lookup once per entry.
                ViewModelProvider(navController.getBackStackEntry("orderConfirm/{eventId}/{ticketId}"))[OnlineStoreViewModel::class.java]
            }
            // Going home pops back to the landing tab and keeps it, since inclusive is false,
            // which removes every purchase screen above it.
            CheckoutSummaryScreen(
                navToLive = { navController.navigate("live/${entry.arguments?.getString("eventId")}") },
                navToEventDetail = { navController.navigate("eventDetail/$it") },
                navToHomePage = { navController.popBackStack(BottomNavItem.Landing.screenRoute, false) },
                navToHowToWatch = { navigateToHowToWatch(navController) },
                navToFaq = { navigateToFaq(navController, context) },
                navToTnc = { navigateToTnc(navController, context) },
                viewModel = orderViewModel,
            )
        }
        composable("feedback") { FeedbackForm(navUp = { navController.popBackStack() }) }
        // A missing id reaches LiveStreamingScreen as null.
        composable("live/{eventId}") {
            LiveStreamingScreen(
                it.arguments?.getString("eventId"),
                back = { navController.popBackStack() },
                navHowToWatch = { navigateToHowToWatch(navController) },
                navFaq = { navigateToFaq(navController, context) }
            )
        }
    }
}
