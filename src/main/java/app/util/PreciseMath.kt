package app.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Division in BigDecimal, rounded half up: sizes of images and coin amounts.
 */
object PreciseMath {

    @JvmStatic
    fun divide(a: Number, b: Number): Double = divide(a, b, 10)

    @JvmStatic
    fun divideScale2(a: Number, b: Number): Double = divide(a, b, 2)

    @JvmStatic
    fun divideScale0(a: Number, b: Number): Double = divide(a, b, 0)

    private fun divide(a: Number, b: Number, scale: Int): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP).toDouble()
}
