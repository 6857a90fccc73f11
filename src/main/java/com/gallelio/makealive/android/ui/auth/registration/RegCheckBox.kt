/*
 * Two registration composables each pair a themed checkbox with a localized sentence whose
 * underlined spans act as links. The checked state is owned by the caller, which passes it in as
 * `checked` and updates it through `onCheckedChange`. Each sentence is built as an annotated
 * string in which every link span is wrapped in a tagged string annotation. When the text is
 * tapped, the click handler looks up annotations at the tapped character offset and calls the
 * navigation lambda for the matching tag. Taps outside a tagged span do nothing.
 */
package com.gallelio.makealive.android.ui.auth.registration

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Shows the terms checkbox with two links, tagged "tnc" and "PRIVACY", which open the terms and
 * the privacy policy respectively.
 */
@Composable
fun TAndCCheck(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    navTnc: () -> Unit,
    navPrivacy: () -> Unit,
){
    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = Red100,
                uncheckedColor = Color.White,
                checkmarkColor = Color.White
            )
        )
        Spacer(Modifier.height(15.dp))
        // Pieces are appended in order: head, terms link, joining word, privacy link, tail, so
        // each link's annotation range starts where the preceding text ends.
        val annotatedText = buildAnnotatedString {
            append(getString(Locale, SharedRes.strings.register__t_and_c_head))
            // The annotation opened here is closed by the `pop()` below, so it covers only the
            // appended link text; without that `pop()` its range would run to the end of the
            // string and taps on the later text would also open the terms.
            pushStringAnnotation(tag = "tnc", annotation = "terms and condition")
            withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)){
                append(getString(Locale, SharedRes.strings.common__t_and_c))
            }
            pop()
            append(getString(Locale, SharedRes.strings.register__t_and_c_and))
            // This tag must match the lookup string in the click handler exactly, including case,
            // or taps on this span find nothing.
            pushStringAnnotation(tag = "PRIVACY", annotation = "privacy")
            withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)){
                append(getString(Locale, SharedRes.strings.common__privacy_policy))
            }
            pop()
            append(getString(Locale, SharedRes.strings.register__t_and_c_tail))
        }
        // The click handler is remembered with the text and callbacks as keys; the string is
        // rebuilt on every recomposition, but a structurally equal string keeps the same handler.
        ClickableText(
            text = annotatedText,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = TextStyle(color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = roboto),
            onClick = remember(annotatedText, navTnc, navPrivacy){
                { offset ->
                    annotatedText.getStringAnnotations(tag = "tnc", start = offset, end = offset)
                        .firstOrNull()?.let { annotation ->
                            Log.d("ClickableText", "Clicked ${annotation.item}")
                            // Passing the same offset as both start and end returns only
                            // annotations whose range covers that character; for a 10-character
                            // head and a 20-character link, offset 15 falls in 10 to 30 and
                            // matches "tnc".
                            navTnc()
                        }
                    // Both tags are checked on every tap, but the two spans do not overlap, so at
                    // most one navigation runs per tap.
                    annotatedText.getStringAnnotations(tag = "PRIVACY", start = offset, end = offset)
                        .firstOrNull()?.let { annotation ->
                            Log.d("ClickableText", "Clicked ${annotation.item}")
                            navPrivacy()
                        }
                }
            }
        )
    }
}

/**
 * Shows the promotion-consent checkbox, which uses the same pattern with a single link tagged
 * "PICS".
 */
@Composable
fun AcceptPromotionCheck(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    navPics: () -> Unit,
){
    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = Red100,
                uncheckedColor = Color.White,
                checkmarkColor = Color.White
            )
        )
        Spacer(Modifier.height(15.dp))
        val annotatedText = buildAnnotatedString {
            append(getString(Locale, SharedRes.strings.register__accept_promotion_head))
            pushStringAnnotation(tag = "PICS", annotation = "PICS")
            withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)){
                append(getString(Locale, SharedRes.strings.common__pics))
            }
            pop()
            append(getString(Locale, SharedRes.strings.register__accept_promotion_tail))
        }
        ClickableText(
            text = annotatedText,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = TextStyle(color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = roboto),
            onClick = remember(annotatedText, navPics){
                { offset ->
                    annotatedText.getStringAnnotations(tag = "PICS", start = offset, end = offset)
                        .firstOrNull()?.let { annotation ->
                            Log.d("ClickableText", "Clicked ${annotation.item}")
                            // Runs only for offsets inside the underlined "PICS" span; taps on the
                            // head or tail text are ignored.
                            navPics()
                        }
                }
            }
        )
    }
}
