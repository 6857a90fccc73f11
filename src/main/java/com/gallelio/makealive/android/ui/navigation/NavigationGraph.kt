package com.gallelio.makealive.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.gallelio.makealive.android.ui.component.BottomNavItem
import com.gallelio.makealive.android.ui.landing.LandingScreen
import com.gallelio.makealive.android.ui.live.LiveStreamingScreen
import com.gallelio.makealive.android.ui.splash.SplashScreen
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable

/**
 * The app's one graph, "parent": the splash first, then the bottom tabs and every screen they lead to.
 */
@Composable
fun NavigationGraph(navController: NavHostController) {
    AnimatedNavHost(navController, startDestination = "splash", route = "parent") {
        composable("splash") {
            SplashScreen(navHome = {
                navController.navigate(BottomNavItem.Landing.screenRoute) {
                    popUpTo("splash") { inclusive = true }
                }
            })
        }
        composable(BottomNavItem.Landing.screenRoute) {
            LandingScreen(
                navController,
                navToLive = { navController.navigate("live/$it") },
                navToCart = { navController.navigate("cart") },
                navEventDetail = { navController.navigate("eventDetail/$it") }
            )
        }
        accountGraph(navController)
        composable("live/{eventId}") {
            val context = LocalContext.current
            LiveStreamingScreen(
                it.arguments?.getString("eventId"),
                back = { navController.popBackStack() },
                navHowToWatch = { navigateToHowToWatch(navController) },
                navFaq = { navigateToFaq(navController, context) }
            )
        }
    }
}
