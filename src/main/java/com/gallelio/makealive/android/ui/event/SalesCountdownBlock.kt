/*
 * Shows the countdown area of an event detail screen, choosing one of four blocks from the sale
 * state and then the sub-event state. The pre-show block turns a GMT timestamp string into the
 * milliseconds left until that time and starts a one-second CountDownTimer. On each tick the timer
 * writes the remaining time, formatted by msToDate as days, hours, minutes and seconds, into
 * remembered Compose state, and that write redraws the text. Disposing the effect cancels the
 * timer.
 */
package com.gallelio.makealive.android.ui.event

import android.os.CountDownTimer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.clashGrotesk
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.models.SaleState
import com.gallelio.makealive.models.SubEventState
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.floor

@Composable
fun SalesCountdownBlock(
    modifier: Modifier,
    saleState: SaleState,
    subEventState: SubEventState,
    saleStartTimeDisplay: String?,
    upcomingEventDateTime: String?
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The sale state is checked first, so BeforeSale wins over any sub-event state; if the
        // matching string is null, or no branch matches, the column stays empty.
        if (saleState == SaleState.BeforeSale) {
            saleStartTimeDisplay?.let {
                BeforeSaleCountdownBlock(it)
            }
        } else if (subEventState == SubEventState.PreShow) {
            upcomingEventDateTime?.let { PreShowCountdownBlock(it) }
        } else if (subEventState == SubEventState.Live) {
            InLiveBlock()
        } else if (subEventState == SubEventState.ShowEnd) {
            ShowEndCountdownBlock()
        }
    }
}

@Composable
fun InLiveBlock() {
    Text(
        text = Locale.getString(SharedRes.strings.event_detail__live),
        color = Red100,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = clashGrotesk,
        textAlign = TextAlign.Center,
        lineHeight = 28.sp,
    )
}

@Composable
fun ShowEndCountdownBlock() {
    Text(
        text = Locale.getString(SharedRes.strings.event_detail__end),
        color = Red100,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = clashGrotesk,
        textAlign = TextAlign.Center,
        lineHeight = 28.sp,
    )
}

/**
 * Returns the event time minus the current time in epoch milliseconds. The result is negative once
 * the event has passed, and null if the string does not parse.
 */
fun calcCountdownTimeFromDateString(dateString: String): Long? {
    val nowDate = Date().time


    val eventDate = parseDateString(dateString)

    return eventDate?.let {
        it - nowDate
    }
}

// Parses the date string as GMT and returns its epoch milliseconds
fun parseDateString(dateString: String, pattern: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"): Long? {
    // In the default pattern the 'Z' is quoted, so it is matched as a literal character and not
    // read as a zone; the next line sets the zone to GMT instead.
    val format = SimpleDateFormat(pattern, java.util.Locale.getDefault())
    format.timeZone = TimeZone.getTimeZone("GMT")
    // A string that does not match the pattern returns null rather than throwing, and callers then
    // show nothing.
    return try { format.parse(dateString)?.time } catch (e: java.text.ParseException) { null }
}

@Composable
fun PreShowCountdownBlock(upcomingEventDateTimeString: String) {
    // Remembered so the text survives recompositions; it stays empty until the timer's first tick.
    val countdownString = remember { mutableStateOf("") }

    // The remaining time is worked out again on each recomposition, but the effect below only
    // starts a timer when the date string key is new.
    calcCountdownTimeFromDateString(upcomingEventDateTimeString)?.let { countdownTime ->
        val timer = object : CountDownTimer(countdownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countdownString.value = msToDate(millisUntilFinished)
            }

            override fun onFinish() {}
        }
        // Keyed on the date string, so the timer starts once per key and is cancelled when the
        // block leaves the composition or the key changes.
        DisposableEffect(upcomingEventDateTimeString) {
            timer.start()
            onDispose { timer.cancel() }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = countdownString.value,
                color = Red100,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = clashGrotesk,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp,
            )
            Text(
                text = Locale.getString(SharedRes.strings.event_detail__remaining_countdown),
                color = Color.White.copy(alpha = 0.7f),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = roboto,
                lineHeight = 17.22.sp
            )
        }
    }
}

@Composable
fun BeforeSaleCountdownBlock(saleStartTimeDisplay: String) {
    Text(
        text = saleStartTimeDisplay,
        color = Red100,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = clashGrotesk,
        textAlign = TextAlign.Center,
        lineHeight = 28.sp,
    )
    Text(
        text = Locale.getString(SharedRes.strings.event_detail__on_sale),
        color = Color.White.copy(alpha = 0.7f),
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = roboto,
        lineHeight = 17.22.sp
    )
}

/**
 * The constants are Double, so the divisions below are floating point and floor can drop the
 * fractional part.
 */
const val DayInMilliSec = 1000.0 * 60 * 60 * 24
const val HourInMilliSec = 1000.0 * 60 * 60
const val MinInMilliSec = 1000.0 * 60
const val SecInMilliSec = 1000.0
/**
 * Splits a duration into whole units from largest to smallest, keeping the remainder at each step.
 * For example, 90061000 ms gives 1 day, leaving 3661000, then 1 hour, leaving 61000, then 1
 * minute, leaving 1000, then 1 second: "1d : 1h : 1m : 1s". Leftover milliseconds below a second
 * are dropped.
 */
fun msToDate(milliSec: Long): String {
    var resultString: String
    val dayPart = floor(milliSec / DayInMilliSec)
    val msAfterDays = milliSec % DayInMilliSec

    val hourPart = floor(msAfterDays / HourInMilliSec)
    val msAfterHours = msAfterDays % HourInMilliSec

    val minPart = floor(msAfterHours / MinInMilliSec)
    val msAfterMinutes = msAfterHours % MinInMilliSec

    val secPart = floor(msAfterMinutes / SecInMilliSec)

    resultString = "${dayPart.toInt()}d : "
    resultString += "${hourPart.toInt()}h : "
    resultString += "${minPart.toInt()}m : "
    resultString += "${secPart.toInt()}s"
    return resultString
}
