package com.dalsalix.imageblurkt_lib.blurhash

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

/**
 * Decodes a BlurHash (https://blurha.sh): a base-83 string holding the size of a grid of cosine
 * components, the largest AC value, the average (DC) colour and the AC components. The image is the
 * sum of those components, drawn at the width and height asked for.
 */
object BlurHashDecoder {

    private const val CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    /** The decoded image, or null when [blurHash] is not a valid BlurHash. */
    fun decode(blurHash: String?, width: Int, height: Int, punch: Float = 1f): Bitmap? {
        if (blurHash == null || blurHash.length < 6) return null
        val sizeFlag = decode83(blurHash, 0, 1) ?: return null
        val numX = sizeFlag % 9 + 1
        val numY = sizeFlag / 9 + 1
        if (blurHash.length != 4 + 2 * numX * numY) return null
        val maxAc = ((decode83(blurHash, 1, 2) ?: return null) + 1) / 166f * punch
        val colors = Array(numX * numY) { i ->
            if (i == 0) decodeDc(decode83(blurHash, 2, 6) ?: return null)
            else decodeAc(decode83(blurHash, 4 + i * 2, 6 + i * 2) ?: return null, maxAc)
        }
        val pixels = IntArray(width * height)
        for (y in 0 until height) for (x in 0 until width) {
            val rgb = FloatArray(3)
            for (j in 0 until numY) for (i in 0 until numX) {
                val basis = (cos(PI * x * i / width) * cos(PI * y * j / height)).toFloat()
                for (c in 0..2) rgb[c] += colors[j * numX + i][c] * basis
            }
            pixels[y * width + x] = Color.rgb(linearToSrgb(rgb[0]), linearToSrgb(rgb[1]), linearToSrgb(rgb[2]))
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun decode83(s: String, from: Int, to: Int): Int? {
        var value = 0
        for (k in from until to) {
            val digit = CHARS.indexOf(s[k])
            if (digit < 0) return null
            value = value * 83 + digit
        }
        return value
    }

    private fun decodeDc(value: Int) =
        floatArrayOf(srgbToLinear(value shr 16), srgbToLinear((value shr 8) and 255), srgbToLinear(value and 255))

    private fun decodeAc(value: Int, maxAc: Float) = floatArrayOf(
        signedSquare((value / (19 * 19) - 9) / 9f) * maxAc,
        signedSquare((value / 19 % 19 - 9) / 9f) * maxAc,
        signedSquare((value % 19 - 9) / 9f) * maxAc,
    )

    private fun signedSquare(v: Float) = (v * v).withSign(v)

    private fun srgbToLinear(value: Int): Float {
        val v = value / 255f
        return if (v <= 0.04045f) v / 12.92f else ((v + 0.055f) / 1.055f).pow(2.4f)
    }

    private fun linearToSrgb(value: Float): Int {
        val v = value.coerceIn(0f, 1f)
        return (if (v <= 0.0031308f) v * 12.92f * 255 + 0.5f
        else (1.055f * v.pow(1 / 2.4f) - 0.055f) * 255 + 0.5f).toInt()
    }
}
