/*
 * Renders a titled, vertical list of account entries with Jetpack Compose. AccountColumn draws the
 * title, then puts a 1dp divider before each AccountItem row, and ends with one more divider, so n
 * items give n+1 horizontal lines. Each row shows the item's icon, a vertical divider, the item's
 * title and a right-pointing caret. Tapping anywhere on a row calls that item's action.
 */
package com.gallelio.makealive.android.ui.account

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.White50

@Composable
fun AccountColumn(title:String, acItemList: List<AccountItem>) {
    Column(modifier = Modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        Text(
            title, modifier = Modifier.padding(horizontal = 12.dp, vertical = 0.dp),
            color = LightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto
        )
        Spacer(Modifier.height(15.dp))
        // Each item gets a divider above it. For 3 items that makes 3 lines here plus the closing
        // one, 4 in all. An empty list still draws the closing divider under the title.
        acItemList.forEach {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = White50
            )
            AccountColumnItem(it)
        }
        // Closing divider so the last row is bounded below like the others.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = White50
        )
    }
}

@Composable
fun AccountColumnItem(acItem: AccountItem) {
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .clickable {
                acItem.action()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Fixed 48dp square; align(Center) on the image overrides the box's TopStart default.
        Box(Modifier.size(48.dp), contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(acItem.icon), contentDescription = acItem.title,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp),
            color = White50
        )
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                acItem.title, modifier = Modifier.padding(horizontal = 15.dp, vertical = 13.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = roboto
            )
            Image(
                painter = painterResource(R.drawable.icon_caret_right), contentDescription = null,
                modifier = Modifier
                    .padding(15.dp, 0.dp, 15.dp, 0.dp)
                    .size(24.dp)
            )
        }
    }
}
