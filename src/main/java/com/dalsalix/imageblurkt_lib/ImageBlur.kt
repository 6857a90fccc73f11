/*
 * Composable that loads an image from a URL with Coil and shows it cropped, using a small bitmap
 * decoded from the blurhash string as the placeholder while the image loads. When decoding returns
 * null, the bundled no_image drawable is used as the placeholder, and it is also shown if loading
 * fails. The loaded image crossfades in over the given duration.
 */
package com.dalsalix.imageblurkt_lib

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.dalsalix.imageblurkt_lib.R
import com.dalsalix.imageblurkt_lib.blurhash.BlurHashDecoder

@Composable
fun ImageBlur(
    modifier: Modifier = Modifier,
    blurhash: String,
    imageUrl: String,
    crossFadeAnimDuration: Int = 700,
    resources: Resources,
    contentDescription: String? = null
) {
    // The blurhash is decoded into a 4 by 3 bitmap. The call is not wrapped in remember, so it
    // runs again on every recomposition.
    val blurBitmap = BlurHashDecoder.decode(blurhash, 4, 3)
    val painter = rememberImagePainter(
        request = ImageRequest.Builder(LocalContext.current).apply {
            data(imageUrl)
            // Show the decoded blurhash while loading, or the fallback image if it can't be decoded
            if (blurBitmap != null) {
                placeholder(BitmapDrawable(resources, blurBitmap))
            } else {
                placeholder(R.drawable.no_image)
            }
            error(R.drawable.no_image)
            // Coil reads this duration in milliseconds, so the default is 700 ms.
            crossfade(crossFadeAnimDuration)
        }.build()
    )

    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Crop
    )
}
