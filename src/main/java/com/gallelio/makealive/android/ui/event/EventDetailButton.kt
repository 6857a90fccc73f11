package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.component.MakeALiveLargeBtnWithIcon
import com.gallelio.makealive.android.ui.theme.red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.models.SaleState

/**
 * Chooses the bottom action button from the sale state. Every variant uses the same padding,
 * including the 34dp bottom inset, so switching state does not shift the layout.
 */
@Composable
fun EventDetailButton(
    saleState: SaleState,
    setReminder: () -> Unit,
) {
    // Any SaleState other than the three handled here falls to else and emits nothing, so no
    // button and no padding take up space.
    when (saleState) {
        // Before the sale, the button shows only the bell icon with no text label. Tapping it runs
        // setReminder.
        SaleState.BeforeSale -> {
            MakeALiveLargeBtnWithIcon(
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
                    .fillMaxWidth(),
                enable = true,
                text = {
                    Image(
                        painter = painterResource(R.drawable.icon_bell),
                        contentDescription = null
                    )
                },
                click = setReminder
            )
        }

        SaleState.InSale -> {
            MakeALiveLargeBtnWithIcon(
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
                    .fillMaxWidth(),
                enable = true,
                text = {
                    Text(
                        text = "購買",
                        textAlign = TextAlign.Center,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = roboto
                    )
                },
                click = {}
            )
        }

        // After the sale, the button is shown disabled, so the ended label is visible but cannot
        // be tapped.
        SaleState.AfterSale -> {
            MakeALiveLargeBtnWithIcon(
                modifier = Modifier
                    .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
                    .fillMaxWidth(),
                enable = false,
                text = {
                    Text(
                        text = "已結束",
                        textAlign = TextAlign.Center,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = roboto
                    )
                },
                click = {}
            )
        }

        else -> {}
    }
}

/**
 * A trial-variant button with the same padding as EventDetailButton. It differs only in its label,
 * its caller-supplied click and the red shadow at 0.7 alpha.
 */
@Composable
fun TrailEventDetailButton(onClick: () -> Unit) {
    MakeALiveLargeBtnWithIcon(
        modifier = Modifier
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 34.dp)
            .fillMaxWidth()
            .coloredShadow(color = red100, alpha = 0.7f),
        enable = true,
        text = {
            Text(
                text = "試用",
                textAlign = TextAlign.Center,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = roboto
            )
        },
        click = onClick
    )
}
