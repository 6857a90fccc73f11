/*
 * Builds the nested sign-in graph under route "login and reg", opening on the email-and-phone
 * login, and defines the helpers its screens use to move around it. Every screen callback uses the
 * one shared NavHostController, so all moves act on the same back stack. Forgot password leads to
 * reset password, which returns to a fresh login; registration leads to phone verification. Route
 * strings must match their composable registrations exactly.
 */
package com.gallelio.makealive.android.ui.navigation

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.navigation.animation.navigation
import com.gallelio.makealive.android.ui.auth.ForgotPasswordScreen
import com.gallelio.makealive.android.ui.auth.LoginByEmailAndPhone
import com.gallelio.makealive.android.ui.auth.PhoneVerificationScreen
import com.gallelio.makealive.android.ui.auth.ResetPasswordScreen
import com.gallelio.makealive.android.ui.auth.registration.RegistrationScreen

@OptIn(ExperimentalAnimationApi::class)
@ExperimentalComposeUiApi
fun NavGraphBuilder.authGraph(navController: NavHostController) {
    // Navigating to "login and reg" opens the start destination.
    navigation(startDestination = "email and phone", route = "login and reg") {
        composable("email and phone") {
            LoginByEmailAndPhone(
                onCancelClick = { navController.popBackStack() },
                onLoginSuccess = { navController.popBackStack() },
                onForgetPasswordClick = { navigateToForgetPassword(navController) },
            )
        }

        composable("forgetPw") {
            ForgotPasswordScreen(
                navigateUp = { navController.popBackStack() },
                navResetPw = { navigateToResetPassword(navController) },
            )
        }

        composable("resetPw") {
            ResetPasswordScreen(
                navToLoginScreen = {
                    navigateToEmailAndPhoneLogin(navController)
                },
            )
        }

        composable("register") {
            // Read here during composition, because the click lambda below runs outside
            // composition, where LocalContext cannot be read.
            val context = LocalContext.current
            RegistrationScreen(
                {
                    navController.popBackStack()
                },
                navToPhoneVerification = { navToPhoneVerification(navController) },
                navTnc = { navigateToTnc(navController, context) },
                navPrivacy = { navigateToPrivacy(navController) },
                navPics = { navigateToPrivacy(navController) },
            )
        }

        composable("verification") {
            PhoneVerificationScreen({ navigateToAccount(navController) })
        }
    }
}

fun navToPhoneVerification(navController: NavHostController) {
    navController.navigate("verification") {
        // Single-top skips pushing a second copy when verification is already on top.
        launchSingleTop = true
    }
}

fun navigateToEmailAndPhoneLogin(navController: NavHostController) {
    navController.navigate("email and phone") {
        launchSingleTop = true
        // Pops back to and including the existing login entry, dropping forgot and reset screens
        // above it, before pushing a fresh login.
        popUpTo("email and phone") {
            inclusive = true
        }
    }
}

fun navigateToRegister(navController: NavHostController) {
    // Without single-top, each call pushes a new registration entry.
    navController.navigate(route = "register")
}

fun navigateToForgetPassword(navController: NavHostController) {
    navController.navigate("forgetPw") {
        launchSingleTop = true
    }
}

fun navigateToResetPassword(navController: NavHostController) {
    navController.navigate("resetPw") {
        launchSingleTop = true
    }
}
