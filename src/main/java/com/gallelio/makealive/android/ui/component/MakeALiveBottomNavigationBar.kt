/*
 * Draws a black bottom tab bar for three fixed tabs and drives navigation through the given
 * NavController. It reads the current back stack entry as Compose state, so every navigation
 * recomposes the bar. It shows the bar only when the current route matches a tab, highlights the
 * matching tab, and turns taps into navigate calls that keep one copy of each tab on the back
 * stack.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.background
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavDestination.Companion.hierarchy
import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.theme.BottomNavBarBtnInactive
import com.gallelio.makealive.android.ui.theme.Red100
import timber.log.Timber

@Composable
fun MakeALiveBottomNavigation(
    navController: NavController,
    modifier: Modifier = Modifier,
) {
    // List order sets the left-to-right order of the tabs.
    val items = listOf(
        BottomNavItem.Landing,
        BottomNavItem.MyTickets,
        BottomNavItem.Account,
    )
    // Reading this as state makes the bar recompose on each navigation change.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination
    Timber.d(currentDestination.toString())
    // The bar is only shown while the current route belongs to one of the bottom tabs
    val isCurrentBackStackExists =
        items.map { it.screenRoute }.any { currentDestination?.route?.contains(it) == true }
    // The visibility test matches by substring, so a route such as "x/detail" still shows the bar
    // when a tab route is "x".
    if (isCurrentBackStackExists)
        BottomNavigation(
            modifier = modifier,
            backgroundColor = Color.Black,
            elevation = 0.dp
        ) {
            // Selection uses exact equality over the destination and its parent graphs. A nested
            // route can therefore show the bar with no tab highlighted unless a parent graph
            // carries the tab's route.
            items.forEach { screen ->
                val isSelected =
                    currentDestination?.hierarchy?.any { it.route == screen.screenRoute }
                        ?: return@forEach
                BottomNavigationItem(
                    selected = isSelected,
                    onClick = {
                        navController.navigate(screen.screenRoute) {
                            // Popping back to the home tab (the splash, the graph's start, is
                            // gone by then) keeps the back stack from growing with every tab
                            // switch, and saveState keeps the popped tab's state so it can be
                            // restored later.
                            popUpTo(BottomNavItem.Landing.screenRoute) {
                                saveState = true
                            }
                            // Tapping the tab that is already on top does not push a second copy
                            // of it.
                            launchSingleTop = true
                            // Saved state is restored only when switching to a different tab.
                            // Tapping the selected tab again leaves its saved state unused.
                            if (!isSelected) restoreState = true
                        }
                    },
                    icon = {
                        Icon(
                            painter = painterResource(id = screen.icon),
                            contentDescription = screen.title,
                            modifier = if (isSelected)
                                Modifier.coloredShadow(
                                    color = Red100,
                                    alpha = 0.5f,
                                    borderRadius = 20.dp
                                )
                            else Modifier
                        )
                    },
                    modifier = Modifier.background(Color.Transparent),
                    alwaysShowLabel = false,
                    selectedContentColor = Red100,
                    unselectedContentColor = BottomNavBarBtnInactive
                )
            }
        }
}

@Preview(showSystemUi = true)
@Composable
fun MakeALiveBottomNavigationPreview() {
    // The preview builds a plain NavController from the preview context.
    val ctx = LocalContext.current
    MakeALiveBottomNavigation(
        navController = NavController(ctx)
    )
}
