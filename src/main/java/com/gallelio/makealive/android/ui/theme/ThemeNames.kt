package com.gallelio.makealive.android.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The theme's colours and fonts under the lower-case names that most screens use (Color.kt and Type.kt give the
// capitalised ones).
val roboto = Roboto
val montserrat = Montserrat
val clashGrotesk = ClashGrotesk
val red100 = Red100
val lightGray = LightGray
val secondary_100 = Secondary_100
val secondary_70 = Secondary_70
val white10 = White10
val white50 = White50
val black_50 = Black_50
val black_70 = Black_70
val error = Error
val success = Success
val gray = Gray
val grey = Grey
val settingItem = SettingItem
val topBarDivider = TopBarDivider
val bottomNavBarBtnInactive = BottomNavBarBtnInactive
val buttonTertiaryBg = ButtonTertiaryBg
val planBoarder = PlanBoarder
val planBoxBg = PlanBoxBg

val darkGray = Color(0xFF3A3A3C)
val PinkDark = Color(0xFFC2185B)

/**
 * Spacing steps of the top bars.
 */
object padding {
    val mediumDP = 16.dp
    val mediumSmallDP = 8.dp

    object micro {
        val extremeDP = 2.dp
    }
}
