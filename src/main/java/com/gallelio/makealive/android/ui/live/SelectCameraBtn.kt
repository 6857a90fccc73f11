/*
 * Draws one text button for camera selection whose look and enabled state both follow the selected
 * flag. A selected button gets a Red100 fill, a Red100 shadow and heavier text, and it is disabled
 * so its click cannot fire. An unselected button is transparent, enabled and uses lighter text.
 */
package com.gallelio.makealive.android.ui.live

import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gallelio.makealive.android.coloredShadow
import com.gallelio.makealive.android.ui.theme.Red100
import com.gallelio.makealive.android.ui.theme.roboto
import com.gallelio.makealive.android.ui.theme.White50

@Composable
fun CameraBtn(
    modifier: Modifier,
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Because enabled is !selected, the selected button shows disabledContentColor (pure White)
    // and the unselected one shows contentColor White50. Elevation is zeroed so the only shadow is
    // the coloured one.
    TextButton(
        onClick = onClick,
        modifier = if (selected) {
            // The shadow is chained onto the caller's modifier, so the caller's padding is kept in
            // both branches.
            modifier.coloredShadow(Red100, 0.5f)
        } else {
            modifier
        },
        enabled = !selected,
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.textButtonColors(
            backgroundColor = if (selected) Red100 else Color.Transparent,
            contentColor = White50,
            disabledContentColor = Color.White
        )
    ) {
        // The weight switches between 600 when selected and 400 otherwise. The inner padding of
        // 15dp by 5dp sets the button's size around the title.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 15.dp, vertical = 5.dp),
            fontSize = 14.sp,
            fontWeight = FontWeight(if (selected) 600 else 400),
            fontFamily = roboto,
        )
    }
}

@Preview
@Composable
fun CameraBtnPreview() {
    // The preview shows only the unselected state, with sample text and a no-op click.
    CameraBtn(
        modifier = Modifier,
        title = "chu",
        selected = false,
        onClick = {}
    )
}
