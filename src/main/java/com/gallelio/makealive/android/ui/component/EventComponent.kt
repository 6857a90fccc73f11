/*
 * Renders one event card in a Compose list: a live-status dot and title, a poster loaded from a
 * URL, a time caption, an optional light-stick pairing button and a bottom divider. EventItem
 * turns an Event and its stored light-stick pairing into EventComponent's plain parameters.
 * EventComponent branches on the poster painter's load state, so the poster and time caption
 * appear only once loading succeeds. splitHktString breaks the time text into pieces so each
 * "(HKT)" can be drawn smaller. The pairing button's click goes through LightStickAction, which
 * disconnects when a seat string is present and otherwise starts pairing.
 */
package com.gallelio.makealive.android.ui.component

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.animation.Loader
import com.gallelio.makealive.android.ui.landing.getLightStickFromDs
import com.gallelio.makealive.android.ui.landing.getSeatStringFromDs
import com.gallelio.makealive.android.ui.lightStick.LightStickButtonDefault
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.TopBarDivider
import com.gallelio.makealive.models.Event
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import timber.log.Timber

/**
 * Draws one card from plain values. The seat string decides, through LightStickAction, whether a
 * click on the pairing button disconnects or pairs. The whole column is clickable and calls
 * onEventClick.
 */
@Composable
fun EventComponent(
    isLive: Boolean,
    lightStickConnectedSeatString: String?,
    availableForPairing: Boolean,
    title: String,
    imageUrl: String,
    eventTime: String,
    onEventClick: () -> Unit,
    onClickPairLightStick: () -> Unit,
    onDisconnect: () -> Unit
) {
    Timber.d(imageUrl)
    val context = LocalContext.current
    // Size.ORIGINAL lets Coil finish the load without waiting for the painter to be drawn. This
    // matters because the Image that uses this painter is only composed after the state reaches
    // Success.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(data = imageUrl)
            .size(Size.ORIGINAL)
            .build()
    )

    Column(
        modifier = Modifier
            .clickable(onClick = onEventClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Status dot: a 26dp circle, red when isLive is true and white otherwise.
            Box(
                Modifier
                    .clip(CircleShape)
                    .size(26.dp)
                    .background(if (isLive) Red100 else Color.White)
            )
            Spacer(
                Modifier
                    .width(10.dp)
            )
            Text(
                text = title,
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = clashGrotesk
            )
        }
        // Reading the painter state during composition makes the card recompose as the load moves
        // from Loading to Success or Error.
        val imagePainterState = painter.state
        // Empty and Error only log. The card then shows no poster and no time caption, but the
        // spacer, pairing button and divider still render.
        when (imagePainterState) {
            is AsyncImagePainter.State.Loading -> {
                // Display a loading indicator
                Loader(
                )
            }
            is AsyncImagePainter.State.Success -> {
                // Display the image using the painter
                Image(
                    painter = painter,
                    contentDescription = "poster",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 0.dp)
                        .aspectRatio(1f),
                    contentScale = ContentScale.Fit
                )
            }

            is AsyncImagePainter.State.Empty -> {
                // Handle the empty state if needed
                Timber.e("Image is empty")
            }

            is AsyncImagePainter.State.Error -> {
                // Handle the error state if needed
                Timber.e("Image Error: ${imagePainterState.result.throwable}")
            }
        }

        Spacer(
            Modifier
                .height(15.dp)
        )

        // The caption follows the same state: Loading shows a dimmed loading label, Success shows
        // the event time with an arrow, and any other state leaves this area empty.
        if (imagePainterState is AsyncImagePainter.State.Loading) {
            // Drawn in 30% alpha white, with the same paddings as the time row it stands in for.
            Text(
                text = Locale.getString(SharedRes.strings.common__loading),
                color = Color.White.copy(alpha = 0.3f),
                fontSize = 19.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = clashGrotesk,
                modifier = Modifier
                    .padding(start = 15.dp, top = 15.5.dp, end = 15.dp, bottom = 16.5.dp)
                    .align(
                        Alignment.Start
                    )
            )
        } else if (imagePainterState is AsyncImagePainter.State.Success) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, top = 15.5.dp, end = 15.dp, bottom = 16.5.dp),
                contentAlignment = Alignment.TopStart
            ) {

                // For "17:00(HKT) / 18:30 (HKT)" this yields "17:00", "(HKT)", " / 18:30 ",
                // "(HKT)", plus possibly empty parts at the ends, which append nothing.
                val annotatedTextList = splitHktString(eventTime)

                val annotatedString = buildAnnotatedString {
                    for (item in annotatedTextList) {
                        // Only a part exactly equal to "(HKT)" gets the 14sp normal style.
                        // Everything else, including the spaces around it, is 19sp medium.
                        val style = if (item == "(HKT)") {
                            SpanStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = clashGrotesk
                            )
                        } else {
                            SpanStyle(
                                color = Color.White,
                                fontSize = 19.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = clashGrotesk
                            )
                        }

                        withStyle(style = style) {
                            append(item)
                        }
                    }
                }

                // The text and the arrow share one Box and are both vertically centred, at
                // opposite ends.
                Text(
                    text = annotatedString,
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(end = 10.dp),
                )

                Image(
                    painter = painterResource(id = R.drawable.icon_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                )
            }
        }

        // EventItem passes logged-in state and the event's own flag combined here, so the button
        // is hidden for guests.
        if (availableForPairing) {
            // The same seat string goes to the button and to LightStickAction, whose click
            // disconnects when it is non-null and pairs when it is null.
            LightStickButtonDefault(
                Modifier.padding(start = 15.dp, end = 15.dp, bottom = 15.dp),
                lightStickConnectedSeatString,
                LightStickAction(lightStickConnectedSeatString, onDisconnect, onClickPairLightStick)
            )
        }

        // Drawn under every card, whatever the load state.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = TopBarDivider
        )
    }
}

/**
 * One event of the landing list: the card with the event's pairing state, read from the "lightstick" store (the
 * seat shows only while a stick is stored for the event).
 */
@Composable
fun EventItem(
    event: Event,
    context: Context,
    isLogin: Boolean,
    onClick: (String) -> Unit,
    onPairClick: (id: String, name: String, date: String) -> Unit,
    onDisconnectClick: () -> Unit
) {
    // Each flow starts from null, so the card shows as unpaired until the store emits. Any
    // non-null stored light stick counts as paired.
    val isLightStickPaired = getLightStickFromDs(context, event._id).collectAsState(initial = null).value != null
    // The seat is only read once a light stick is stored for this event
    val favoriteSeat = if (isLightStickPaired) getSeatStringFromDs(context, event._id).collectAsState(initial = null).value else null

    // Ids and names are captured from the event here, so the component's callbacks take no
    // arguments. onPairClick also receives the same time text shown on the card.
    EventComponent(
        isLive = event.isLiveToday,
        lightStickConnectedSeatString = favoriteSeat,
        availableForPairing = isLogin && event.availableForPairing,
        title = event.eventName,
        imageUrl = event.poster,
        eventTime = event.eventTimeDisplay,
        onEventClick = { onClick(event._id) },
        onClickPairLightStick = { onPairClick(event._id, event.eventName, event.eventTimeDisplay) },
        onDisconnect = onDisconnectClick
    )
}

/**
 * Split the string around each "(HKT)", keeping every "(HKT)" as its own element.
 *
 * @param text The input string to split.
 * @return The parts of the text, with each "(HKT)" as a separate element.
 */
fun splitHktString(text: String): List<String> {
    // The pattern matches empty positions right after or right before each "(HKT)". Splitting
    // therefore cuts around the marker without consuming any characters, and two adjacent markers
    // share one cut.
    val regexString = "((?<=\\(HKT\\))|(?=\\(HKT\\)))"
    val regex = Regex(regexString)
    return text.split(regex)
}

/**
 * Design-time preview with pairing available and a seat string set, so the button's click would
 * take the disconnect path.
 */
@Composable
@Preview
fun ConcertComponentPreview() {
    EventComponent(
        isLive = true,
        lightStickConnectedSeatString = "HAHAHA",
        availableForPairing = true,
        title = "KKLIVE PLUS | AGA X DEAR JANE：HERE & THERE",
        imageUrl = "https://media.karousell.com/media/photos/products/2021/8/2/aga_x_dear_jane_concert_580_1627906340_f6a3a3ec.jpg",
        eventTime = "2022.7.31  17:00(HKT) / 8.1 18:30 (HKT)",
        onEventClick = {},
        onClickPairLightStick = {},
        onDisconnect = {}
    )
}
