/*
 * Builds span and caption Bundles by hand, converts them with MultiTypeAdapter(2), and checks the
 * rebuilt Caption: span types 1, 2 and 3 become annotation, mark and upright spans at their stored
 * ranges and flags, and scalar keys take effect only under the pairing rules checked below.
 */
package app.bridge

import android.os.Bundle
import android.text.Layout
import android.text.Spanned
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import text.AnnotationSpan
import text.Caption
import text.MarkSpan
import text.SpanBundle
import text.UprightSpan

@RunWith(RobolectricTestRunner::class)
class CaptionTest {
    private fun caption(bundle: Bundle) = MultiTypeAdapter(2).apply(bundle) as Caption

    /**
     * params is stored even when null, so a span bundle always holds the params key.
     */
    private fun span(type: Int, start: Int, end: Int, flags: Int, params: Bundle? = null) = Bundle().apply {
        putInt(SpanBundle.KEY_START, start)
        putInt(SpanBundle.KEY_END, end)
        putInt(SpanBundle.KEY_FLAGS, flags)
        putInt(SpanBundle.KEY_TYPE, type)
        putBundle(SpanBundle.KEY_PARAMS, params)
    }

    /**
     * "Hello world" is 11 characters, so ranges up to 11 cover the whole text.
     */
    private fun textWithSpans(vararg spans: Bundle) = Bundle().apply {
        putCharSequence(Caption.KEY_TEXT, "Hello world")
        putParcelableArrayList(Caption.KEY_SPANS, arrayListOf(*spans))
    }

    /**
     * Comparing one list makes a failure show start, end and flags together.
     */
    private fun assertSpan(text: Spanned, span: Any, start: Int, end: Int, flags: Int) {
        assertEquals(listOf(start, end, flags), listOf(text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span)))
    }

    @Test
    fun rebuildsCaptionFromBundle() {
        val bundle = textWithSpans(
            span(1, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, Bundle().apply {
                putString(AnnotationSpan.KEY_TEXT, "ruby")
                putInt(AnnotationSpan.KEY_POSITION, 1)
            }),
            span(2, 6, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE, Bundle().apply {
                putInt(MarkSpan.KEY_SHAPE, 1)
                putInt(MarkSpan.KEY_FILL, 2)
                putInt(MarkSpan.KEY_POSITION, 3)
            }),
            span(3, 2, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE),
            span(9, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE),
        ).apply {
            putSerializable(Caption.KEY_TEXT_ALIGNMENT, Layout.Alignment.ALIGN_CENTER)
            putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, Layout.Alignment.ALIGN_OPPOSITE)
            putFloat(Caption.KEY_LINE, 0.5f)
            putInt(Caption.KEY_LINE_TYPE, 1)
            putFloat(Caption.KEY_POSITION, 0.25f)
        }
        val caption = caption(bundle)

        val text = caption.text as Spanned
        assertEquals("Hello world", text.toString())
        // Any::class.java gathers every span, and a count of 3 shows that the type 9 span is
        // dropped without error.
        assertEquals(3, text.getSpans(0, text.length, Any::class.java).size)
        val annotation = text.getSpans(0, text.length, AnnotationSpan::class.java).single()
        assertEquals("ruby" to 1, annotation.text to annotation.position)
        assertSpan(text, annotation, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val mark = text.getSpans(0, text.length, MarkSpan::class.java).single()
        assertEquals(listOf(1, 2, 3), listOf(mark.shape, mark.fill, mark.position))
        assertSpan(text, mark, 6, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        assertSpan(text, text.getSpans(0, text.length, UprightSpan::class.java).single(), 2, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        assertEquals(Layout.Alignment.ALIGN_CENTER, caption.textAlignment)
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, caption.multiRowAlignment)
        assertEquals(listOf(0.5f, 0.25f), listOf(caption.line, caption.position))
        assertEquals(1, caption.lineType)
    }

    @Test
    fun appliesPairedKeysOnlyTogether() {
        val unpaired = caption(Bundle().apply {
            putFloat(Caption.KEY_LINE, 0.5f)
            putFloat(Caption.KEY_TEXT_SIZE, 12f)
            putInt(Caption.KEY_WINDOW_COLOR, 7)
        })
        // A line needs a lineType and a textSize needs a textSizeType; on its own, each stays
        // DIMEN_UNSET.
        assertEquals(Caption.DIMEN_UNSET, unpaired.line)
        assertEquals(Caption.DIMEN_UNSET, unpaired.textSize)
        // A color without KEY_WINDOW_COLOR_SET leaves the flag false, while with the flag set to
        // true the color 7 is kept.
        assertFalse(unpaired.windowColorSet)

        val colored = caption(Bundle().apply {
            putInt(Caption.KEY_WINDOW_COLOR, 7)
            putBoolean(Caption.KEY_WINDOW_COLOR_SET, true)
        })
        assertTrue(colored.windowColorSet)
        assertEquals(7, colored.windowColor)
    }

    @Test
    fun spanListRules() {
        val plain = caption(Bundle().apply { putCharSequence(Caption.KEY_TEXT, "plain") })
        assertEquals("plain", plain.text)
        // Without KEY_SPANS the text stays as given, a String rather than a Spanned.
        assertFalse(plain.text is Spanned)

        // An annotation span whose params bundle is null must throw NullPointerException.
        assertThrows(NullPointerException::class.java) {
            caption(textWithSpans(span(1, 0, 5, 0)))
        }
    }
}
