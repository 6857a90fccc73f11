/*
 * Builds the account section of the Compose navigation graph, along with the helpers that move
 * between its screens. accountGraph nests the account, settings, profile, change-password, help
 * and legal destinations under the bottom-nav Account route, starting at "myAccount", and splices
 * in the auth graph. The account and profile screens share one UserViewModel scoped to the
 * "parent" back-stack entry, so that entry must already be on the stack when either is composed.
 * Most helpers push a route on the NavHostController, but the FAQ and terms helpers launch a PDF
 * viewer activity from a configured URL.
 */
package com.gallelio.makealive.android.ui.navigation

import android.content.Context
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navigation
import com.google.accompanist.navigation.animation.composable
import com.rajat.pdfviewer.PdfViewerActivity
import com.rajat.pdfviewer.util.saveTo
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.account.AboutUsScreen
import com.gallelio.makealive.android.ui.account.AccountScreen
import com.gallelio.makealive.android.ui.account.FaqScreen
import com.gallelio.makealive.android.ui.account.HowToWatchScreen
import com.gallelio.makealive.android.ui.account.PrivacyScreen
import com.gallelio.makealive.android.ui.account.TncScreen
import com.gallelio.makealive.android.ui.component.BottomNavItem
import com.gallelio.makealive.android.ui.profile.ChangePasswordScreen
import com.gallelio.makealive.android.ui.profile.ProfileScreen
import com.gallelio.makealive.android.ui.settings.SettingsScreen
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.profile.UserViewModel

fun NavGraphBuilder.accountGraph(navController: NavHostController) {
    navigation(
        route = BottomNavItem.Account.screenRoute,
        startDestination = "myAccount"
    ) {
        composable(route = "myAccount") {
            // remember, keyed on this destination's back-stack entry, looks up the "parent" entry
            // once per entry instead of on every recomposition; getBackStackEntry throws if no
            // "parent" route is on the back stack.
            val parentEntry = remember(this) {
                navController.getBackStackEntry("parent")
            }
            // Scoping the view model to the parent entry rather than to this destination gives
            // this screen and the profile screen the same UserViewModel instance, so user state
            // loaded here is visible in profile.
            val userViewModel = viewModel<UserViewModel>(parentEntry)
            // The context is read here because the FAQ and terms callbacks need it to start an
            // activity.
            val context = LocalContext.current
            AccountScreen(
                navController,
                { navigateToEmailAndPhoneLogin(navController) },
                { navigateToRegister(navController) },
                { navigateToSettings(navController) },
                { navigateToProfile(navController) },
                { navigateToFaq(navController, context) },
                { navigateToHowToWatch(navController) },
                { navigateToTnc(navController, context) },
                { navigateToPrivacy(navController) },
                { navigateToAbout(navController) },
                userViewModel
            )
        }
        composable(route = "settings") {
            // Each child screen's navUp pops one entry, returning to whichever screen pushed it.
            SettingsScreen(
                navUp = { navController.popBackStack() }
            )
        }
        composable("profile") {
            val parentEntry = remember(this) {
                navController.getBackStackEntry("parent")
            }
            val userViewModel = viewModel<UserViewModel>(parentEntry)
            // Uses the same parent-scoped UserViewModel as the account screen, so changes made in
            // profile show up there after navigating back.
            ProfileScreen(
                navUp = { navController.popBackStack() },
                navChangePw = { navToChangePw(navController) },
                model = userViewModel
            )
        }
        composable("changePw") {
            ChangePasswordScreen(
                navUp = { navController.popBackStack() },

            )
        }

        // Nests the destinations declared by authGraph inside this account graph.
        authGraph(navController)

        composable("faq") { FaqScreen(navUp = { navController.popBackStack() }) }
        composable("howToWatch") {
            HowToWatchScreen(navUp = { navController.popBackStack() })
        }
        composable("tnc") { TncScreen(navUp = { navController.popBackStack() }) }
        composable("privacy") { PrivacyScreen(navUp = { navController.popBackStack() }) }
        composable("about") { AboutUsScreen(navUp = { navController.popBackStack() }) }
    }
}

fun navigateToAccount(navController: NavHostController) {
    // popUpTo the Account route with inclusive set removes the existing Account graph and
    // everything above it before navigating. For example, with myAccount and profile above it,
    // both are cleared and a fresh graph starting at myAccount is pushed, rather than a second
    // copy stacking on top.
    navController.navigate(route = BottomNavItem.Account.screenRoute) {
        popUpTo(BottomNavItem.Account.screenRoute) {
            inclusive = true
        }
    }
}

fun navigateToProfile(navController: NavHostController) {
    navController.navigate("profile")
}

fun navigateToFaq(navController: NavHostController, context: Context) {
    // The FAQ opens as a PDF from the configured URL in its own activity, outside the navigation
    // back stack. Its title comes from the localized string resource, and downloading is turned
    // off.
    context.startActivity(
        PdfViewerActivity.launchPdfFromUrl(
            context,
            MakeALiveConfig.faq,
            Locale.getString(SharedRes.strings.faq__title),
            saveTo.DOWNLOADS,
            enableDownload = false
        )
    )
}

fun navigateToHowToWatch(navController: NavHostController) {
    navController.navigate("howToWatch")
}

fun navigateToPrivacy(navController: NavHostController) {
    navController.navigate("privacy")
}

fun navigateToAbout(navController: NavHostController) {
    navController.navigate("about")
}

fun navigateToTnc(navController: NavHostController, context: Context) {
    // Same pattern as the FAQ: the terms PDF opens in a separate activity with a localized title
    // and no download option.
    context.startActivity(
        PdfViewerActivity.launchPdfFromUrl(
            context,
            MakeALiveConfig.tnc,
            Locale.getString(SharedRes.strings.common__t_and_c),
            saveTo.DOWNLOADS,
            enableDownload = false
        )
    )
}

fun navigateToSettings(navController: NavHostController) {
    navController.navigate("settings")
}

fun navToChangePw(navController: NavHostController) {
    // The "changePw" route is declared only in accountGraph, so this resolves only while that
    // graph is part of the nav host.
    navController.navigate("changePw")
}
