package com.gallelio.makealive.android.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.gallelio.makealive.android.ui.component.BottomNavItem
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
        accountGraph(navController)
    }
}
