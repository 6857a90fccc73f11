/*
 * Compose colors for the app theme, read by the dark palette in Theme.kt; each literal is 32-bit
 * ARGB with alpha in the high byte, so 0xFF is opaque.
 */
package com.gallelio.makealive.android.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Secondary_100 = Color(0xFF1F1F21)
/**
 * Same RGB as Secondary_100 with alpha 0xB3, about 70% opaque; the numeric name suffixes follow
 * alpha this way, e.g. 0x8a is about 54%.
 */
val Secondary_70 = Color(0xB31F1F21)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val Red100 = Color(0xFFF44434)
val LightGray = Color(0xFFBCBCBC)
val Grey = Color(0xFF666666)
val White50 = Color(0x80FFFFFF)
val White80 = Color(0xCCFFFFFF)
val BottomNavBar = Color(0xB3000000)
val Black_50 = Color(0x80000000)
val Black_54 = Color(0x8a000000)
val Black_70 = Color(0xB3000000)
val Black_90 = Color(0xe6000000)
val BottomNavBarBtnInactive = Color(0xFF626263)
val TopBarDivider = Color(0x80FFFFFF)
/**
 * Alpha 0x1a is roughly 10%; these three are separate vals, so editing one leaves the others
 * unchanged.
 */
val White10 = Color(0x1affffff)
val LightStickButtonBg = Color(0x1affffff)
val PlanBoxBg = Color(0x1affffff)
val PlanBorder = Color(0x80FFFFFF)
val FbBlue = Color(0xFF007AFF)
val Error = Color(0xFFD93535)
val Success = Color(0xFF4285F4)
val SettingItem = Color(0xFF131313)

val Gray = Color(0xFF666666)
val Green = Color(0xFF00AE41)

val ButtonTertiaryBg = Color(0xFF2F2F30)
val PinkDark = Color(0xFFC2185B)
