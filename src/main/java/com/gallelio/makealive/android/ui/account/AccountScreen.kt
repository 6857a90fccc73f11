/*
 * Draws the account tab as a scrolling black column, with a bottom navigation bar, a login bottom
 * sheet, a loading veil and an error dialog stacked above it in one Box. A single snapshot of the
 * UserViewModel state drives the screen: isLogin picks the username or a login prompt and shows or
 * hides the Profile item and the logout button, while loading and error switch the overlays on.
 * Taps either call the navigation lambdas passed in, open a PDF from a MakeALiveConfig URL in
 * PdfViewerActivity, or call the model's logout and dismissError. One remembered sheet state and
 * coroutine scope are shared: the login button opens the sheet through them and LoginPopup closes
 * it.
 */
package com.gallelio.makealive.android.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.rajat.pdfviewer.PdfViewerActivity
import com.rajat.pdfviewer.util.saveTo
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.BuildConfig
import com.gallelio.makealive.android.bottomContentPadding
import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.auth.LoginPopup
import com.gallelio.makealive.android.ui.component.DarkMakeALiveBtn
import com.gallelio.makealive.android.ui.component.DefaultMakeALiveBtn
import com.gallelio.makealive.android.ui.component.DialogState
import com.gallelio.makealive.android.ui.component.MakeALiveBottomNavigation
import com.gallelio.makealive.android.ui.component.MakeALiveDialog
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.MakeALiveConfig
import com.gallelio.makealive.util.getFormattedString
import com.gallelio.makealive.util.getString
import com.gallelio.makealive.viewModels.profile.UserViewModel
import kotlinx.coroutines.launch

/**
 * Callers pass only a NavController and navigation lambdas; the model defaults to the
 * composition's viewModel(), so the preview below can omit it.
 */
@ExperimentalMaterialApi
@Composable
fun AccountScreen(
    navController: NavController,
    // navigation
    navToEmailLogin: () -> Unit,
    navToReg: () -> Unit,
    // row tab navigation
    navToSettings: () -> Unit,
    navToProfile: () -> Unit,
    navToFaq: () -> Unit,
    navToHowToWatch: () -> Unit,
    navToTnc: () -> Unit,
    navToPrivacy: () -> Unit,
    navToAbout: () -> Unit,
    model: UserViewModel = viewModel(),
) {
    // Starts hidden and is remembered across recompositions, so the login button and LoginPopup
    // both act on the same sheet.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Needed because the sheet's show and hide are suspend functions, while click callbacks are
    // plain lambdas; coroutines launched here end when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Every branch below reads this one state value taken at the start of the recomposition, so
    // the header, lists, overlays and dialog stay consistent with each other.
    val uiState = model.state.value

    // refresh the user state whenever the login status changes
    LaunchedEffect(uiState.isLogin) { model.refresh() }

    // Box draws its children in order, so each later child (navigation bar, sheet, loader, dialog)
    // is painted over the scrolling column.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The column fills the screen and scrolls vertically, so its content can pass beneath the
        // bottom bar that overlaps it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(60.dp))

            // name and reg or login
            if (uiState.isLogin) {
                // For a logged-in user the header is just the username, with no action attached.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    text = uiState.username,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = clashGrotesk,
                    color = Color.White,
                )
            } else {
                // For a guest, a localized register title is shown and the login button follows
                // it.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    text = getString(Locale, SharedRes.strings.profile__register_title),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = clashGrotesk,
                    color = Color.White,
                )
                // Tapping launches realExpand in the shared scope, which slides up the LoginPopup
                // sheet declared further down in this Box.
                DefaultMakeALiveBtn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp)
                        .coloredShadow(color = Red100, alpha = 0.7f),
                    title = getString(Locale, SharedRes.strings.profile__login_or_register),
                    enabled = true,
                    onClick = {
                        coroutineScope.launch { sheetState.realExpand() }
                    },
                )
            }

            Spacer(modifier = Modifier.height(15.dp))
            // name and reg or login end

            val context = LocalContext.current
            // When logged out, the if yields null and listOfNotNull drops it, so guests see only
            // App Settings, while logged-in users see Profile then App Settings. Each entry copies
            // an AccountItem constant, replacing its title with a localized string and its action
            // with a callback.
            AccountColumn(
                title = getString(Locale, SharedRes.strings.profile__personal_section_title),
                acItemList = listOfNotNull(
                    if (uiState.isLogin) AccountItem.Profile.copy(title = getString(Locale, SharedRes.strings.personal_info__title), action = navToProfile) else null,
                    AccountItem.AppSettings.copy(title = getString(Locale, SharedRes.strings.setting__title), action = navToSettings),
                ),
            )

            Spacer(modifier = Modifier.height(30.dp))

            // Six items in fixed order; FAQ, T&C and PICS build a viewer intent from a configured
            // PDF URL with downloads disabled and start it using the context captured above. How
            // to Watch, Privacy and About delegate to the passed lambdas.
            AccountColumn(
                title = getString(Locale, SharedRes.strings.profile__about_section_title),
                acItemList = listOf(
                    AccountItem.Faq.copy(title = getString(Locale, SharedRes.strings.faq__title), action = {
                        val intent = PdfViewerActivity.launchPdfFromUrl(
                            context = context,
                            pdfUrl = MakeALiveConfig.faq,
                            pdfTitle = getString(Locale, SharedRes.strings.faq__title),
                            saveTo = saveTo.DOWNLOADS,
                            enableDownload = false,
                        )
                        context.startActivity(intent)
                    }),
                    AccountItem.HowToWatch.copy(
                        title = getString(Locale, SharedRes.strings.how_to_watch__title),
                        action = navToHowToWatch,
                    ),
                    AccountItem.Tac.copy(title = getString(Locale, SharedRes.strings.common__t_and_c), action = {
                        val intent = PdfViewerActivity.launchPdfFromUrl(
                            context = context,
                            pdfUrl = MakeALiveConfig.tnc,
                            pdfTitle = getString(Locale, SharedRes.strings.common__t_and_c),
                            saveTo = saveTo.DOWNLOADS,
                            enableDownload = false,
                        )
                        context.startActivity(intent)
                    }),
                    AccountItem.Privacy.copy(
                        title = getString(Locale, SharedRes.strings.common__privacy_policy_tab),
                        action = navToPrivacy,
                    ),
                    AccountItem.Pics.copy(title = getString(Locale, SharedRes.strings.common__pics), action = {
                        val intent = PdfViewerActivity.launchPdfFromUrl(
                            context = context,
                            pdfUrl = MakeALiveConfig.pics,
                            pdfTitle = getString(Locale, SharedRes.strings.common__pics),
                            saveTo = saveTo.DOWNLOADS,
                            enableDownload = false,
                        )
                        context.startActivity(intent)
                    }),
                    AccountItem.About.copy(
                        title = getString(Locale, SharedRes.strings.about_us__title),
                        action = navToAbout,
                    ),
                ),
            )

            Spacer(modifier = Modifier.height(30.dp))

            // Logout is offered only to logged-in users. Because the LaunchedEffect above is keyed
            // on isLogin, any change of that flag, whatever causes it, runs refresh again.
            if (uiState.isLogin) {
                DarkMakeALiveBtn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp),
                    title = getString(Locale, SharedRes.strings.profile__logout),
                    onClick = { model.logout() },
                )
                // This small gap is added only together with the logout button, so the version
                // text keeps its spacing in both states.
                Spacer(modifier = Modifier.height(9.dp))
            }

            // The localized version string is formatted with one argument, the build's
            // VERSION_NAME.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = getFormattedString(
                    Locale, SharedRes.strings.profile__app_version, listOf(BuildConfig.VERSION_NAME),
                ),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                color = White50,
            )

            // Adds bottomContentPadding to the usual 30dp so the version text can scroll clear of
            // the navigation bar that overlays the bottom of the column.
            Spacer(modifier = Modifier.height(30.dp + bottomContentPadding))
        }

        // Pinned to the Box's bottom start and drawn after the column, so it floats over the list
        // instead of taking layout space.
        MakeALiveBottomNavigation(
            modifier = Modifier
                .align(Alignment.BottomStart),
            navController = navController,
        )

        // Gets the same sheetState the login button expands. Its close action hides the sheet
        // through the shared scope, and its two lambdas lead to registration or email login.
        LoginPopup(
            onCloseClick = {
                coroutineScope.launch { sheetState.hide() }
            },
            navToReg = navToReg,
            navToEmailLogin = navToEmailLogin,
            state = sheetState,
        )

        // While loading, a black layer at 0.8 alpha covers everything drawn before it, with the
        // Loader centered on top.
        if (uiState.loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.8f)),
                contentAlignment = Alignment.Center,
            ) {
                Loader()
            }
        }

        // Shown for as long as error is non-null; dismissing the dialog or pressing its button
        // both call dismissError. The !! reads the same snapshot that this check just tested.
        if (uiState.error != null) {
            MakeALiveDialog(
                title = getString(Locale, SharedRes.strings.error__attention),
                text = uiState.error!!,
                buttonTxt = getString(Locale, SharedRes.strings.common__btn_confirm),
                onDismissRequest = model::dismissError,
                onClick = model::dismissError,
                state = DialogState.Failure,
            )
        }
    }
}

/**
 * Preview with no-op lambdas; the model comes from the viewModel() default.
 */
@ExperimentalMaterialApi
@Preview(
    showBackground = true,
)
@Composable
fun AccountScreenPreview() {
    AccountScreen(
        rememberNavController(),
        navToEmailLogin = {},
        navToReg = {},
        navToSettings = {},
        navToProfile = {},
        navToFaq = {},
        navToHowToWatch = {},
        navToTnc = {},
        navToPrivacy = {},
        navToAbout = {},
    )
}

/**
 * Previews a single row using the AppSettings constant as declared, without the title or action
 * replaced as AccountScreen does.
 */
@Preview(
    showBackground = true,
)
@Composable
fun AccountColumnItemPreview() {
    AccountColumnItem(
        acItem = AccountItem.AppSettings,
    )
}

// Shows the sheet; its content is shorter than half the screen, so it opens fully expanded.
@ExperimentalMaterialApi
suspend fun ModalBottomSheetState.realExpand() = this.show()
