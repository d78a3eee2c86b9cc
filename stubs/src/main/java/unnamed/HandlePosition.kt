// Stands in for the compose-ui pieces a selection handle's popup is placed with: LayoutDirection (LayoutDir),
// IntRect (IntBounds), BiasAlignment (Aligner), IntOffset addition (IntOffsets), PopupPositionProvider
// (OffsetProvider) and the handle's position source (PositionSource, a packed Offset).
package unnamed

import kotlin.math.roundToInt

enum class LayoutDir { Ltr, Rtl }

class IntBounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)

/** Places content of a size in a space: bias -1 at the start or top, 0 centred, 1 at the end or bottom. */
class Aligner(private val horizontalBias: Float, private val verticalBias: Float) {
    /** Sizes and the result are packed ints, x (width) in the high 32 bits. */
    fun align(size: Long, space: Long, layoutDirection: LayoutDir): Long {
        val centerX = ((space shr 32).toInt() - (size shr 32).toInt()) / 2f
        val centerY = (space.toInt() - size.toInt()) / 2f
        val bias = if (layoutDirection == LayoutDir.Ltr) horizontalBias else -horizontalBias
        return IntOffsets.pack((centerX * (1 + bias)).roundToInt(), (centerY * (1 + verticalBias)).roundToInt())
    }
}

object IntOffsets {
    fun pack(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xffffffffL)

    @JvmStatic
    fun plus(a: Long, b: Long): Long = pack((a shr 32).toInt() + (b shr 32).toInt(), a.toInt() + b.toInt())
}

fun interface PositionSource {
    /** The position now, a packed Offset (both halves NaN when unknown). */
    fun current(): Long
}

interface OffsetProvider {
    /** Where a popup of popupContentSize goes, relative to the window, for an anchor with these bounds. */
    fun computeOffset(anchorBounds: IntBounds, windowSize: Long, layoutDirection: LayoutDir, popupContentSize: Long): Long
}
