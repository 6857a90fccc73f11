package com.gallelio.makealive.android.ui.event

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.gallelio.makealive.android.R

/**
 * Share image. Its "share" description is what accessibility services announce.
 */
@Composable
fun EventDetailLambda1() {
    Image(painterResource(R.drawable.icon_share), "share")
}
