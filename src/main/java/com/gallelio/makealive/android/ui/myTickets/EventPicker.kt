/*
 * Draws a two-tab bar, upcoming and past, between horizontal dividers, with a vertical divider
 * separating the tabs. The picker holds no state: the caller passes the current EventState and the
 * two callbacks, so the highlight moves only when the caller recomposes with a new value. The
 * selected tab is white and bold, the other is dimmed, and only the unselected tab responds to
 * taps.
 */
package com.gallelio.makealive.android.ui.myTickets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Composable
fun EventPicker(
	event: EventState,
	onOngoing: () -> Unit,
	onPast: () -> Unit
) {
	Divider(Modifier.fillMaxWidth().height(1.dp))
	// Intrinsic min height gives the row a fixed height taken from its tallest text, which the
	// vertical divider's fillMaxHeight then matches.
	Row(
		Modifier.fillMaxWidth().height(IntrinsicSize.Min),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.Top
	) {
		Text(
			Locale.getString(SharedRes.strings.ticket__upcoming),
			Modifier.weight(1f).clickable(event != EventState.Ongoing) {
				onOngoing()
			}.padding(12.dp),
			textAlign = TextAlign.Center,
			color = if (event == EventState.Ongoing) Color.White else White50,
			fontSize = 14.sp,
			fontWeight = if (event == EventState.Ongoing) FontWeight.Bold else FontWeight.Normal,
			fontFamily = roboto
		)
		Divider(Modifier.fillMaxHeight().width(1.dp))
		Text(
			Locale.getString(SharedRes.strings.ticket__past),
			Modifier.weight(1f).clickable(event != EventState.Past) {
				onPast()
			}.padding(12.dp),
			textAlign = TextAlign.Center,
			color = if (event == EventState.Past) Color.White else White50,
			fontSize = 14.sp,
			fontWeight = if (event == EventState.Past) FontWeight.Bold else FontWeight.Normal,
			fontFamily = roboto
		)
	}
	Divider(Modifier.fillMaxWidth().height(1.dp))
}
