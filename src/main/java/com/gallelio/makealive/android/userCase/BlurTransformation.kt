package com.gallelio.makealive.android.userCase

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation
import kotlin.math.roundToInt

/**
 * Blurs an image by [radius] pixels: three box blurs across and down, close to a Gaussian blur.
 */
class BlurTransformation(context: Context, private val radius: Float) : Transformation {

    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val w = input.width
        val h = input.height
        val r = radius.roundToInt().coerceAtLeast(1)
        val pixels = IntArray(w * h)
        val turned = IntArray(w * h)
        input.getPixels(pixels, 0, w, 0, 0, w, h)
        repeat(3) {
            blurRowsAndTurn(pixels, turned, w, h, r)
            blurRowsAndTurn(turned, pixels, h, w, r)
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    // Averages each pixel with the r pixels either side of it in its row (edges repeat) and writes
    // the result turned by a quarter, so a second call blurs the columns and turns it back.
    private fun blurRowsAndTurn(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int) {
        val div = 2 * r + 1
        for (y in 0 until h) {
            val row = y * w
            val sum = IntArray(4)
            for (i in -r..r) add(sum, src[row + i.coerceIn(0, w - 1)], 1)
            for (x in 0 until w) {
                dst[x * h + y] = (sum[0] / div shl 24) or (sum[1] / div shl 16) or (sum[2] / div shl 8) or (sum[3] / div)
                add(sum, src[row + (x + r + 1).coerceAtMost(w - 1)], 1)
                add(sum, src[row + (x - r).coerceAtLeast(0)], -1)
            }
        }
    }

    private fun add(sum: IntArray, argb: Int, sign: Int) {
        sum[0] += sign * (argb ushr 24)
        sum[1] += sign * ((argb shr 16) and 0xff)
        sum[2] += sign * ((argb shr 8) and 0xff)
        sum[3] += sign * (argb and 0xff)
    }
}
