package com.gallelio.makealive.android

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.gallelio.makealive.android.ui.navigation.NavigationGraph
import com.gallelio.makealive.android.ui.theme.Secondary_100

object ComposableSingletons {

    object MainActivityKt {
        /**
         * Hosts the app root composable as a stored lambda so it can be passed around without
         * being recreated.
         */
        internal val lambda_1 : @Composable () -> Unit =  {
            MakeALiveApp()
        }


        /**
         * The nav controller is remembered here, so it survives recomposition and every screen
         * shares it.
         */
        internal val lambda_2 : @Composable () -> Unit = {
            val navController = rememberAnimatedNavController()
            Box(
                modifier = Modifier
                    .padding()
                    .background(Secondary_100),
                contentAlignment = Alignment.TopStart
            ) {
                // The graph fills a box with a Secondary_100 background and top-start alignment.
                NavigationGraph(navController = navController)
            }
        }
    }
}
