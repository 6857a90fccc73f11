/*
 * Shows a bought ticket for a live event as one row: a remote thumbnail loaded asynchronously next
 * to a text column. BoughtTicket lays out the row and background, then passes the title and date
 * to LiveDesc. LiveDesc shows them with a localized go-to-live label and a play icon. No state is
 * held; the three string parameters flow straight into the layout.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.montserrat
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.Secondary_100
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Composable
fun BoughtTicket(thumbnail: String, title: String, date: String) {
    // The row fills the width and paints the background behind both the thumbnail and the
    // description column.
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Secondary_100)) {
        // The thumbnail string goes to Coil as its model. Padding comes before size, so the 60 dp
        // image sits inside 15 dp horizontal and 8 dp vertical padding and takes 90 by 76 dp in
        // all.
        AsyncImage(
            model = thumbnail,
            contentDescription = "live thumbnail",
            modifier = Modifier
                .padding(
                    horizontal = 15.dp, vertical = 8.dp
                )
                .size(60.dp)
        )
        // LiveDesc is laid out in whatever width the padded thumbnail leaves.
        LiveDesc(title, date)
    }
}

@Composable
fun LiveDesc(title: String, date: String) {
    Column(
        modifier = Modifier.padding(
            start = 0.dp, top = 8.dp, end = 10.dp, bottom = 0.dp
        )
    ) {
        Text(
            text = title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            fontFamily = montserrat
        )
        Spacer(Modifier.height(2.dp))
        // SpaceBetween pushes the date to the start and the go-to-live label with its icon to the
        // end.
        Row(
            modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = buildAnnotatedString {
                    // The date is set in a 14 sp span inside an annotated string, so other styled
                    // spans could be added beside it.
                    withStyle(SpanStyle(fontSize = 14.sp)) {
                        append(date)
                    }
                }, color = Red100, fontWeight = FontWeight.Normal,
                fontFamily = roboto
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label text is looked up through Locale from the shared resources, not from
                // the Android string resources.
                Text(text = Locale.getString(SharedRes.strings.common__go_to_live_btn),
                    color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium,
                    fontFamily = roboto
                )
                // A null content description marks the icon as decorative, since the label beside
                // it carries the meaning.
                Image(
                    painter = painterResource(id = R.drawable.icon_play),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun BoughtTicketPreview() {
    // The preview calls BoughtTicket with fixed sample values.
    BoughtTicket(
        "https://res.klook.com/image/upload/v1626432595/bbvfqiguwvbnnvkft0yg.jpg",
        "Black Pink The Show",
        "今天 19:00"
    )
}
