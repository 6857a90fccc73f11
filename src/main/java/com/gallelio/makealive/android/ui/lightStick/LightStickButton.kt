/*
 * Jetpack Compose buttons for the light stick feature, with labels taken from shared localized
 * strings through getString(Locale, ...). LightStickButtonDefault picks its content from a
 * nullable connected-seat string: with a value it shows the seat text beside a green paired label,
 * and with null it shows a pairing prompt. LightStickPairButton and LightStickButtonInstruction
 * draw fixed layouts, and the instruction button has no click action. The three buttons append
 * fillMaxWidth to the caller's modifier and hold no state of their own, so all input arrives as
 * parameters. The two previews render the default button's unpaired state and the instruction
 * button.
 */
package com.gallelio.makealive.android.ui.lightStick

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.test.viudemo.SharedRes
import com.gallelio.makealive.android.R
import com.gallelio.makealive.android.ui.theme.Green
import com.gallelio.makealive.android.ui.theme.LightStickButtonBg
import com.gallelio.makealive.android.ui.theme.PinkDark
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.util.Locale
import com.gallelio.makealive.util.getString

/**
 * Draws the light stick button in one of two states. onClick goes straight to the Button in both
 * states, so the caller alone decides what a tap does.
 */
@Composable
fun LightStickButtonDefault(
    modifier: Modifier = Modifier,
    lightStickConnectedSeatString: String?,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = LightStickButtonBg),
        content = {
            if (lightStickConnectedSeatString != null) {
                // A Box lets the seat Row and the paired label be pinned separately to the start
                // and end edges of one full-width area. Children of a Box do not reserve space for
                // each other, so the two can overlap when the seat text is wide.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 4.dp),
                ) {
                    Row(
                        modifier = Modifier.align(Alignment.CenterStart),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                        content = {
                            Icon(
                                painter = painterResource(R.drawable.icon_handstick),
                                contentDescription = "hand stick",
                                tint = Color.Unspecified
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = lightStickConnectedSeatString,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                color = Color.White,
                                fontFamily = roboto
                            )

                        }
                    )
                    // The green text with a green shadow of blur radius 12 makes the label glow.
                    // The 6 dp horizontal padding keeps it away from the button's end edge.
                    Text(
                        text = getString(Locale, SharedRes.strings.lightstick__paired),
                        modifier = Modifier.align(Alignment.CenterEnd)
                            .padding(horizontal = 6.dp, vertical = 0.dp),
                        color = Green,
                        fontWeight = FontWeight.Normal,
                        style = TextStyle(
                            shadow = Shadow(color = Green, blurRadius = 12f)
                        )
                    )
                }
            } else {
                // These three items go straight into the Button's content slot, which is a row.
                // They sit side by side and take that row's centred placement, unlike the
                // start-aligned Row in the paired branch. Color.Unspecified as the tint keeps the
                // drawable's own colours.
                Icon(
                    painter = painterResource(R.drawable.icon_handstick),
                    contentDescription = "hand stick",
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = getString(Locale, SharedRes.strings.lightstick__pairing_title),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = roboto,
                )
            }
        }
    )
}

/**
 * The live page's pairing button: the bluetooth graphic, then the pairing title and description.
 * It draws its own full-width Row, so the icon and text line up from the start edge. The icon has
 * no content description because the title text next to it already names the action.
 */
@Composable
fun LightStickPairButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The 48 dp graphic and the 15 dp spacer start the text column 63 dp in from the content
    // start. The column stacks the title above the description, both 14 sp, told apart only by
    // bold and normal weight.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = LightStickButtonBg),
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Image(
                        painter = painterResource(R.drawable.graphic_bluetooth),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top,
                        content = {
                            Text(
                                text = getString(Locale,
                                                     SharedRes.strings.live_streaming__light_stick_pair_title
                                                 ),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = roboto
                            )
                            Text(
                                text = getString(Locale,
                                                     SharedRes.strings.live_streaming__light_stick_pair_desc
                                                 ),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = roboto
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * Passes a null seat string, so only the unpaired pairing prompt is rendered.
 */
@Preview
@Composable
fun LightStickButtonPreview() {
    LightStickButtonDefault(
        onClick = {},
        lightStickConnectedSeatString = null
    )
}

/**
 * A black banner built from a Button. Its onClick is an empty lambda, so a tap runs no action, but
 * the button is still enabled and gives the usual press feedback.
 */
@Composable
fun LightStickButtonInstruction(modifier: Modifier = Modifier) {
    Button(
        onClick = { },
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Black),
        content = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(4.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.icon_handstick),
                    contentDescription = "hand stick",
                    tint = Color.Unspecified
                )
                // One AnnotatedString keeps both phrases in a single Text, so they wrap as one
                // paragraph. The white colour set on the Text applies wherever a span does not
                // override it.
                Text(
                    buildAnnotatedString {

                        withStyle(style = SpanStyle(
                            color = PinkDark,
                            fontWeight = FontWeight.Bold
                        )) {
                            // The separating space is appended inside the pink span, so the gap
                            // between the two phrases comes from this code and not from the
                            // localized strings.
                            append(getString(Locale,SharedRes.strings.lightstick__use_your_light_stick))
                            append(" ")
                        }

                        withStyle(style = SpanStyle(
                            color = Color.White,
                        )) {
                            // This span sets only the colour, so the second phrase keeps the
                            // Text's default weight at 13 sp, which sets it apart from the bold
                            // pink lead-in.
                            append(getString(Locale,SharedRes.strings.lightstick__add_some_energy))
                        }

                    },
                    color = Color.White,
                    fontSize = 13.sp,
                    modifier = Modifier.height(24.dp)
                )
            }
        }
    )
}

/**
 * Uses the default modifier, so the preview shows the banner at the full width the preview gives
 * it.
 */
@Preview
@Composable
fun LightStickButtonInstructionPreview() {
    LightStickButtonInstruction()
}
