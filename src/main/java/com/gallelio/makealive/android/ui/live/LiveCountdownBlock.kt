/*
 * Shows a countdown to a live event: the event date string is turned into remaining milliseconds,
 * and only a positive value renders the block. The block is a thin progress bar above a black
 * strip holding a label and the remaining time. A CountDownTimer started in a DisposableEffect
 * writes both Compose states once a second through msToTime and calls countFinishedNotify when it
 * runs out. Leaving composition cancels the timer.
 */
package com.gallelio.makealive.android.ui.live

import android.os.CountDownTimer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.event.HourInMilliSec
import com.gallelio.makealive.android.ui.event.MinInMilliSec
import com.gallelio.makealive.android.ui.event.SecInMilliSec
import com.gallelio.makealive.android.ui.event.calcCountdownTimeFromDateString
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import kotlin.math.floor
import timber.log.Timber

@Composable
fun LiveCountdownBlock(
    upcomingEventDateTime: String,
    countFinishedNotify: () -> Unit
) {
    // Starts empty, so the time text stays blank until the timer's first tick.
    var countdownString by remember { mutableStateOf("") }
    var progress by remember {
        mutableStateOf(0f)
    }

    // Recomputed on every recomposition; a null or non-positive result hides the whole block and
    // starts no timer.
    val targetMilli = calcCountdownTimeFromDateString(upcomingEventDateTime)
    if (targetMilli != null && targetMilli > 0L) {
        Column {
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = Red100,
                backgroundColor = Color.White.copy(0.2f)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Row(
                    modifier = Modifier.padding(14.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        Locale.getString(SharedRes.strings.live_streaming__live_pre_start),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto
                    )
                    Spacer(Modifier.width(5.dp))
                    Text(
                        countdownString,
                        color = Red100,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = roboto
                    )
                }
            }
        }

        // Keyed on Unit, so one timer is built each time this block enters composition, using
        // targetMilli as it was then; later recompositions with a new date string don't restart
        // it.
        DisposableEffect(Unit) {
            var timer: CountDownTimer? = null
            if (targetMilli > 0) {
                // Ticks every 1000 ms, counting down from the initial targetMilli.
                timer = object : CountDownTimer(targetMilli, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        Timber.d("MakeALive Timer tick")
                        // For example, with 12 hours left the progress is (172,800,000 -
                        // 43,200,000) / 172,800,000 = 0.75.
                        countdownString = msToTime(millisUntilFinished)
                        // Progress fills over the last 48 hours before the event
                        progress = (48 * 60 * 60 * 1000f - millisUntilFinished) / (48 * 60 * 60 * 1000f)
                    }

                    override fun onFinish() {
                        // Runs once when the countdown reaches zero, but not if the timer was
                        // cancelled first.
                        countFinishedNotify()
                    }

                }
                timer?.start()
            }

            onDispose {
                // Cancelling on dispose stops further state writes and keeps onFinish from
                // notifying after the block is gone.
                timer?.cancel()
            }
        }
    }
}


/**
 * Splits the time with floor and remainder into zero-padded hours, minutes and seconds; hours are
 * not wrapped at 24, so they can exceed two digits. Taking the constants as one hour, one minute
 * and one second in milliseconds, 3,725,000 gives 1 hour, a 125,000 remainder gives 2 minutes, and
 * the 5,000 left gives 5 seconds.
 */
fun msToTime(milliSec: Long): String {
    val hours = floor(milliSec.toDouble() / HourInMilliSec).toInt().toString().padStart(2, '0')
    val msAfterHours = milliSec.toDouble() % HourInMilliSec

    val minutes = floor(msAfterHours / MinInMilliSec).toInt().toString().padStart(2, '0')
    val msAfterMinutes = msAfterHours % MinInMilliSec

    val seconds = floor(msAfterMinutes / SecInMilliSec).toInt().toString().padStart(2, '0')
    // The parts are joined with " : ", so 3,725,000 ms reads "01 : 02 : 05".
    return "$hours : $minutes : $seconds"
}
