/*
 * Builds a full-screen black cart page from a transparent Scaffold, which holds DetailTopBar and a
 * heading, with a checkout panel overlaid in the same Box. The only parameter, navUp, is passed
 * straight to the top bar.
 */
package com.gallelio.makealive.android.ui.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gallelio.makealive.android.ui.component.DetailTopBar
import com.gallelio.makealive.android.ui.theme.Black_70
import com.gallelio.makealive.android.ui.theme.clashGrotesk

@Composable
fun CartScreen(navUp: () -> Unit) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)) {
        // The Scaffold background is transparent so the Box's black background shows through.
        Scaffold(
            topBar = { DetailTopBar(navUp) },
            backgroundColor = Color.Transparent,
            content = { contentPadding ->
                Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    // Clears the top bar using the Scaffold's top padding plus a 15.dp gap; a
                    // 56.dp padding would give a 71.dp spacer.
                    Spacer(modifier = Modifier.height(contentPadding.calculateTopPadding() + 15.dp))
                    Text(text = "購物車",
                        modifier = Modifier.padding(horizontal = 15.dp), color = Color.White, fontSize = 24.sp,
                        fontWeight = FontWeight.SemiBold, fontFamily = clashGrotesk)
                }
            }
        )
        // Declared after the Scaffold, so the Box draws it on top, pinned to the bottom-start
        // corner.
        CheckoutBlock(modifier = Modifier.align(Alignment.BottomStart))

    }
}

@Composable
fun CheckoutBlock(modifier: Modifier) {
    // With no children, this Column is full width but has zero height.
    Column(modifier = modifier
        .fillMaxWidth()
        .background(Black_70)) {

    }
}
