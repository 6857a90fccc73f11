package com.gallelio.makealive.android.ui.myTickets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gallelio.makealive.android.bottomContentPadding

// Spacer item placed above the ticket list
internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(30.dp))
}

// Spacer item keeping the list end clear of the bottom bar
internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(bottomContentPadding))
}
