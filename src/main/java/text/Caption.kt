/*
 * An immutable caption value whose Builder starts every field at a sentinel or default, with build
 * passing them all to the constructor; the companion supplies the sentinels.
 */
package text

import android.graphics.Bitmap
import android.text.Layout

/** A caption rebuilt from a Bundle; the KEY_* constants name its Bundle keys. */
class Caption(
    val text: CharSequence?,
    val textAlignment: Layout.Alignment?,
    val multiRowAlignment: Layout.Alignment?,
    val bitmap: Bitmap?,
    val line: Float,
    val lineType: Int,
    val lineAnchor: Int,
    val position: Float,
    val positionAnchor: Int,
    val textSize: Float,
    val textSizeType: Int,
    val size: Float,
    val bitmapHeight: Float,
    val windowColor: Int,
    val windowColorSet: Boolean,
    val verticalType: Int,
    val shearDegrees: Float,
) {
    /**
     * Fields are public vars set directly, and build checks none of them, so any combination is
     * accepted.
     */
    class Builder {
        var text: CharSequence? = null
        var textAlignment: Layout.Alignment? = null
        var multiRowAlignment: Layout.Alignment? = null
        var bitmap: Bitmap? = null
        /**
         * Dimensions start at DIMEN_UNSET and type and anchor codes at TYPE_UNSET, so an unset
         * value differs from zero.
         */
        var line = DIMEN_UNSET
        var lineType = TYPE_UNSET
        var lineAnchor = TYPE_UNSET
        var position = DIMEN_UNSET
        var positionAnchor = TYPE_UNSET
        var textSize = DIMEN_UNSET
        var textSizeType = TYPE_UNSET
        var size = DIMEN_UNSET
        var bitmapHeight = DIMEN_UNSET
        /**
         * Opaque black in ARGB; the hex literal is a Long beyond Int range, hence toInt.
         */
        var windowColor = 0xFF000000.toInt()
        var windowColorSet = false
        var verticalType = TYPE_UNSET
        var shearDegrees = 0f

        /**
         * Arguments go by position, so reordering constructor parameters of the same type, such as
         * the many Floats and Ints, would swap values silently.
         */
        fun build() = Caption(
            text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position,
            positionAnchor, textSize, textSizeType, size, bitmapHeight, windowColor, windowColorSet,
            verticalType, shearDegrees
        )
    }

    companion object {
        const val DIMEN_UNSET = -Float.MAX_VALUE
        const val TYPE_UNSET = Int.MIN_VALUE
        const val KEY_TEXT = "text"
        /**
         * KEY_SPANS and KEY_BITMAP_BYTES name no constructor field.
         */
        const val KEY_SPANS = "spans"
        const val KEY_TEXT_ALIGNMENT = "textAlignment"
        const val KEY_MULTI_ROW_ALIGNMENT = "multiRowAlignment"
        const val KEY_BITMAP = "bitmap"
        const val KEY_BITMAP_BYTES = "bitmapBytes"
        const val KEY_LINE = "line"
        const val KEY_LINE_TYPE = "lineType"
        const val KEY_LINE_ANCHOR = "lineAnchor"
        const val KEY_POSITION = "position"
        const val KEY_POSITION_ANCHOR = "positionAnchor"
        const val KEY_TEXT_SIZE = "textSize"
        const val KEY_TEXT_SIZE_TYPE = "textSizeType"
        const val KEY_SIZE = "size"
        const val KEY_BITMAP_HEIGHT = "bitmapHeight"
        const val KEY_WINDOW_COLOR = "windowColor"
        const val KEY_WINDOW_COLOR_SET = "windowColorSet"
        const val KEY_VERTICAL_TYPE = "verticalType"
        const val KEY_SHEAR_DEGREES = "shearDegrees"
    }
}
