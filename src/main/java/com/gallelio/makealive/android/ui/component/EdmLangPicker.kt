/*
 * Draws a labelled two-option toggle for choosing between Language.TC and Language.EN. The
 * component is stateless: the caller passes the current promotionLanguage and a switchLanguage
 * callback. Tapping the option that is not selected reports the new language through the callback.
 * The highlight moves only when the caller recomposes with the updated value.
 */
package com.gallelio.makealive.android.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.LightGray
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.White50
import com.gallelio.makealive.models.Language
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

@Composable
fun EdmLangPicker(modifier: Modifier, promotionLanguage: Language, switchLanguage: (Language) -> Unit) {
    Column(modifier = modifier) {
        // The label and both captions are looked up with Locale.getString and SharedRes keys, so
        // they follow that helper's locale rather than promotionLanguage.
        Text(text = Locale.getString(SharedRes.strings.personal_info__edm_language),
            color = LightGray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = roboto)

        Spacer(modifier = Modifier.height(11.dp))

        // The 1dp border wraps both options, and each Box has weight 1f, so the two halves split
        // the width equally whatever their text lengths.
        Row (
            Modifier
                .border(width = 1.dp, color = White50)
        ) {
            // The selected language is highlighted and cannot be clicked again
            Box (
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp)
                    .background(if (promotionLanguage == Language.TC) Red100 else Color.Transparent)
                    .clickable(enabled = promotionLanguage != Language.TC) {
                        // This runs only when promotionLanguage is not TC, so the callback is
                        // never handed the language that is already selected.
                        switchLanguage(Language.TC)
                    }
            ) {
                // Bold weight marks the selection alongside the Red100 fill, and the 8dp vertical
                // padding sets the row's height.
                Text(
                    text = Locale.getString(SharedRes.strings.personal_info__edm_language_tc),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = if (promotionLanguage == Language.TC ) FontWeight.Bold else FontWeight.Normal,
                    fontFamily = roboto,
                    modifier = Modifier
                        .padding(vertical = 8.dp, horizontal = 0.dp)
                        .align(Alignment.Center)
                )
            }

            // This box mirrors the TC box. Because its padding comes before background, the red
            // fill sits 3dp inside the border. If promotionLanguage is neither TC nor EN, neither
            // box is filled and both stay clickable.
            Box  (
                modifier = Modifier
                    .weight(1f)
                    .padding(3.dp)
                    .background(if (promotionLanguage == Language.EN) Red100 else Color.Transparent)
                    .clickable(enabled = promotionLanguage != Language.EN) {
                        // For example, with promotionLanguage = TC, this box is enabled and a tap
                        // calls switchLanguage(EN). The TC box stays disabled until the caller
                        // passes EN back in.
                        switchLanguage(Language.EN)
                    }
            ) {
                Text(
                    text = Locale.getString(SharedRes.strings.personal_info__edm_language_en),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = if (promotionLanguage == Language.EN ) FontWeight.Bold else FontWeight.Normal,
                    fontFamily = roboto,
                    modifier = Modifier
                        .padding(vertical = 8.dp, horizontal = 0.dp)
                        .align(Alignment.Center)
                )
            }
        }
    }

}
