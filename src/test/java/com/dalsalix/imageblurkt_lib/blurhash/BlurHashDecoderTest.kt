/*
 * Checks BlurHashDecoder.decode on one valid hash, by the size and sampled colours of the bitmap
 * it returns, and on malformed or null input, for which it must return null. Robolectric runs it
 * with native graphics so that the bitmap holds real pixels.
 */
package com.dalsalix.imageblurkt_lib.blurhash

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BlurHashDecoderTest {
    private fun assertColour(r: Int, g: Int, b: Int, pixel: Int) {
        // Each channel may differ by 1 from the expected value, so rounding in the decoder's
        // colour maths does not fail the test.
        listOf(r to Color.red(pixel), g to Color.green(pixel), b to Color.blue(pixel)).forEach { (want, got) ->
            assertEquals(want.toFloat(), got.toFloat(), 1f)
        }
    }

    @Test
    fun aKnownHashDecodesToItsColoursAndABadOneToNothing() {
        // The BlurHash README's example: 4x3 components, average colour #979695.
        val image = BlurHashDecoder.decode("LEHV6nWB2yk8pyo0adR*.7kCMdnj", 32, 32)!!
        assertEquals(32 to 32, image.width to image.height)
        assertColour(135, 164, 177, image.getPixel(0, 0))
        assertColour(158, 125, 108, image.getPixel(16, 16))
        assertColour(133, 142, 147, image.getPixel(31, 31))

        // This is the valid hash without its last character, and a wrong length must give null.
        assertNull(BlurHashDecoder.decode("LEHV6nWB2yk8pyo0adR*.7kCMdn", 32, 32))
        // This has the same length as the valid hash but contains a quote, which is not a BlurHash
        // digit.
        assertNull(BlurHashDecoder.decode("LEHV6nWB2yk8pyo0adR*.7kCMd\"j", 32, 32))
        assertNull(BlurHashDecoder.decode("L", 32, 32))
        assertNull(BlurHashDecoder.decode(null, 32, 32))
    }
}
