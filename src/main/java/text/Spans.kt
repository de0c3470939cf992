package text

/** Keys of one stored span: its range, flags, type (1 annotation, 2 mark, 3 upright) and params. */
object SpanBundle {
    const val KEY_START = "start"
    const val KEY_END = "end"
    const val KEY_FLAGS = "flags"
    const val KEY_TYPE = "type"
    const val KEY_PARAMS = "params"
}

class AnnotationSpan(val text: String?, val position: Int) {
    companion object {
        const val KEY_TEXT = "text"
        const val KEY_POSITION = "position"
    }
}

class MarkSpan(val shape: Int, val fill: Int, val position: Int) {
    companion object {
        const val KEY_SHAPE = "shape"
        const val KEY_FILL = "fill"
        const val KEY_POSITION = "position"
    }
}

class UprightSpan
