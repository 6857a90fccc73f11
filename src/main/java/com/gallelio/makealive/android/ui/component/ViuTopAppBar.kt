/*
 * Compose top bars for the Android screens, each built on a Material TopAppBar and holding no
 * state of its own, so every tap goes straight to a lambda the caller passes in. ViuTopAppBar and
 * MyTktTopAppBar use the title and actions slots: a logo or a localized title on the left and one
 * icon button on the right. ActionTopAppBar and DetailTopBar use the content slot instead, with a
 * full-size Box that places a back arrow at the start and optional caller-supplied composables at
 * the end. Each bar has a preview that passes empty lambdas.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.android.ui.theme.TopBarDivider
import com.gallelio.makealive.util.Locale
import com.test.viudemo.SharedRes

/**
 * Black bar with the app logo as its title and a cart button as its only action. onCartClick is
 * passed as the button's onClick itself, so each tap invokes it once with no extra logic.
 */
@Composable
fun ViuTopAppBar(hasNewItem: Boolean, onCartClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            backgroundColor = Color.Black,
            title = {
                Image(
                    modifier = Modifier
                        .padding(
                            start = com.gallelio.makealive.android.ui.theme.padding.mediumDP,
                            top = com.gallelio.makealive.android.ui.theme.padding.mediumSmallDP
                        )
                        .wrapContentWidth()
                        .height(32.dp),
                    painter = painterResource(id = R.drawable.app_logo_withouttext),
                    contentDescription = "make a live"
                )
            },
            actions = {
                Box(
                    modifier = Modifier.padding(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // A tint of Color.Unspecified makes Icon draw the cart drawable in its own
                    // colors instead of recoloring it with the current content color.
                    IconButton(
                        onClick = onCartClick,
                        content = {
                            Icon(
                                modifier = Modifier
                                    .padding(top = com.gallelio.makealive.android.ui.theme.padding.mediumSmallDP)
                                    .size(32.dp),
                                painter = painterResource(id = R.drawable.ic_cart),
                                contentDescription = "--",
                                tint = Color.Unspecified
                            )
                        }
                    )
                }
            }
        )
    }
}

/**
 * Renders the black bar with a no-op cart callback.
 */
@Preview
@Composable
fun ViuTopAppBarPreview() {
    ViuTopAppBar(hasNewItem = true, onCartClick = {})
}

/**
 * Bar for the tickets screen: a localized title from SharedRes on a Secondary_100 background and a
 * question-mark button at the end.
 */
@Composable
fun MyTktTopAppBar(
    onQuestionClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The localized title is drawn white on the Secondary_100 bar.
        TopAppBar(
            backgroundColor = Secondary_100,
            title = {
                Text(
                    modifier = Modifier
                        .padding(
                            start = com.gallelio.makealive.android.ui.theme.padding.mediumDP,
                            top = com.gallelio.makealive.android.ui.theme.padding.mediumSmallDP
                        )
                        .wrapContentSize(),
                    text = Locale.getString(SharedRes.strings.ticket__my_tickets),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = clashGrotesk,
                    textAlign = TextAlign.Left,
                    color = Color.White
                )
            },
            actions = {
                Box(
                    modifier = Modifier.padding(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The tap is forwarded through a wrapping lambda, so onQuestionClick is looked
                    // up when the button is pressed. The icon uses the smaller micro.extremeDP top
                    // padding rather than the mediumSmallDP used by the cart icon.
                    IconButton(
                        onClick = { onQuestionClick() },
                        content = {
                            Icon(
                                modifier = Modifier
                                    .padding(top = com.gallelio.makealive.android.ui.theme.padding.micro.extremeDP)
                                    .size(32.dp),
                                painter = painterResource(id = R.drawable.ic_question),
                                contentDescription = "viu tv",
                                tint = Color.Unspecified
                            )
                        }
                    )
                }
            }
        )
    }
}

@Preview
@Composable
fun MyTktTopAppBarPreview() {
    MyTktTopAppBar(onQuestionClick = {})
}

/**
 * Back-navigation bar with a centered title and an optional trailing composable, followed by a
 * divider. It fills the content slot with a full-size Box, so the title can be centered across the
 * whole bar rather than placed after the navigation icon as the title slot would do.
 */
@Composable
fun ActionTopAppBar(
    navUp: () -> Unit,
    title : String,
    action : @Composable (() -> Unit)? = null
){
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Elevation 0.dp removes the bar's shadow. The Divider below draws the line between the
        // bar and the screen instead.
        TopAppBar(backgroundColor = Color.Black,
            elevation = 0.dp,
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    IconButton(
                        onClick = navUp,
                        modifier = Modifier.align(Alignment.CenterStart),
                        content = {
                            Icon(
                                modifier = Modifier.size(20.dp,18.dp),
                                painter = painterResource(id = R.drawable.icon_arrow_left),
                                contentDescription = "backIcon",
                                tint = Color.White
                            )
                        }
                    )
                    // Aligned to the center of the full-size Box, the title stays in the same
                    // place whether or not an action is supplied and whatever width the back
                    // button has.
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = montserrat,
                        textAlign = TextAlign.Center
                    )
                    // With a null action nothing is drawn at the end. Otherwise the wrapping Box
                    // pins whatever the caller supplies to the center-end of the bar.
                    if (action != null) {
                        Box(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            contentAlignment = Alignment.TopStart
                        ) {
                            action.invoke()
                        }
                    }
                }
            })

        // A full-width 1.dp line in TopBarDivider color, stacked under the bar by the enclosing
        // Column.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = TopBarDivider,
            thickness = 1.dp
        )
    }

}

/**
 * Passes no action, so the preview shows the null branch: only the back arrow and the "App
 * Settings" title.
 */
@Preview
@Composable
fun ActionTopAppBarPreview() {
    ActionTopAppBar(
        navUp = {},
        title = "App Settings"
    )
}

/**
 * Bar for detail screens that fades from black at the top to transparent at the bottom, so content
 * behind its lower part stays visible. It has a back arrow and any number of trailing action
 * composables, and unlike ActionTopAppBar it has no Column and no divider.
 */
@Composable
fun DetailTopBar(
    navUp: () -> Unit,
    vararg actions : @Composable () -> Unit
) {
    // The gradient comes from the background modifier. backgroundColor is transparent so the bar's
    // own surface does not paint over the gradient, and elevation 0.dp keeps a shadow from showing
    // at the transparent edge.
    TopAppBar(
        modifier = Modifier.background(brush = Brush.verticalGradient(listOf(Color.Black, Color.Transparent))),
        backgroundColor = Color.Transparent,
        elevation = 0.dp,
        content = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                IconButton(
                    onClick = navUp,
                    modifier = Modifier.align(Alignment.CenterStart),
                    content = {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            painter = painterResource(id = R.drawable.icon_arrow_left),
                            contentDescription = "backIcon",
                            tint = Color.White
                        )
                    }
                )
                // The Row is composed only when at least one action is passed. Actions are placed
                // left to right in argument order, so DetailTopBar(navUp, share, favorite) shows
                // share to the left of favorite, and the Row as a whole is aligned to the
                // center-end.
                if (actions.isNotEmpty()) {
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ){
                        actions.forEach {
                            it.invoke()
                        }
                    }
                }
            }
        }
    )
}

@Preview
@Composable
fun DetailTopBarPreview() {
    // Passes no actions, so the preview shows only the back arrow over the gradient.
    DetailTopBar(navUp = {})
}
