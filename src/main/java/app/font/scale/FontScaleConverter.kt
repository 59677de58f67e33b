/*
 * Converts between sp and dp by piecewise interpolation over two paired tables, running in either
 * direction by swapping which table is searched. A value is split into magnitude and sign, and the
 * magnitude is found in the search table by binary search. The result is then read, interpolated
 * or extrapolated from the other table, and the sign is put back. Equality and hashing compare
 * table contents, not array identity.
 */
package app.font.scale

import androidx.compose.ui.unit.fontscaling.MathUtils
import kotlin.math.abs
import kotlin.math.sign

public class FontScaleConverter(
    private val fromSpValues: FloatArray,
    private val toDpValues: FloatArray
) : androidx.compose.ui.unit.fontscaling.FontScaleConverter {
    /**
     * Both tables are indexed in step, so their lengths must match, and an empty table would leave
     * nothing to search; binarySearch also needs each search table sorted ascending.
     */
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.size != 0) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun convertDpToSp(value: Float): Float = interpolate(value, toDpValues, fromSpValues)

    override fun convertSpToDp(value: Float): Float = interpolate(value, fromSpValues, toDpValues)

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false
        return fromSpValues.contentEquals(other.fromSpValues) &&
            toDpValues.contentEquals(other.toDpValues)
    }

    public override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    public override fun toString(): String =
        "FontScaleConverter{fromSpValues=" + fromSpValues.contentToString() + ", toDpValues=" +
            toDpValues.contentToString() + "}"

    private companion object {
        private fun interpolate(value: Float, xArray: FloatArray, yArray: FloatArray):
            Float {
            val magnitude = abs(value)
            val sign = sign(value)

            // A hit gives a non-negative index; a miss gives minus the insertion point minus one,
            // so -3 means the magnitude lies between elements 1 and 2.
            val indexOfValue = xArray.binarySearch(magnitude)
            var magValue =
                when {
                    indexOfValue >= 0 -> yArray[indexOfValue]
                    else -> {
                        val indexOfLargerBound = -indexOfValue - 1

                        when {
                            // Magnitudes past the last entry scale by its ratio: with tables
                            // [8,10,20] and [8,13,40], 30 sp becomes 30 * 40/20 = 60 dp, and the
                            // early return already carries the sign.
                            indexOfLargerBound - 1 >= xArray.size - 1 -> {
                                val x = xArray[xArray.size - 1]
                                val y = yArray[xArray.size - 1]

                                return if (x == 0f) {
                                    0f
                                } else {
                                    value * (y / x)
                                }
                            }
                            else -> {
                                val x0: Float
                                val y0: Float
                                val x1: Float
                                val y1: Float

                                when (indexOfLargerBound - 1) {
                                    /* If smaller index is out of bounds, use first element */
                                    -1 -> {
                                        // Below the first entry, interpolation runs from the
                                        // origin, so tables starting at 8 and 8 map 4 to 4.
                                        x0 = 0f
                                        y0 = 0f
                                        x1 = xArray[0]
                                        y1 = yArray[0]
                                    }
                                    else -> {
                                        x0 = xArray[indexOfLargerBound - 1]
                                        x1 = xArray[indexOfLargerBound]
                                        y0 = yArray[indexOfLargerBound - 1]
                                        y1 = yArray[indexOfLargerBound]
                                    }
                                }

                                // Between entries, 15 sp with neighbours (10,13) and (20,40) lies
                                // halfway and maps to 26.5 dp; -15 gives -26.5 once the sign is
                                // applied.
                                MathUtils.constrainedMap(y0, y1, x0, x1, magnitude)
                            }
                        }
                    }
                }

            magValue *= sign
            return magValue
        }
    }
}
