/*
 * Reads JSON recursively from an android.util.JsonReader, where each object member and array
 * element goes back through parse, so nesting depth is bounded only by the stack.
 */
package json

import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException

object JsonParser {
    interface ValueReader {
        fun read(reader: JsonReader): Any?
    }

    /** Reads one JSON value: an object as a Map in document order, an array as a List. */
    fun parse(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_OBJECT -> LinkedHashMap<String, Any?>().also {
            reader.beginObject()
            while (reader.hasNext()) it[reader.nextName()] = parse(reader)
            reader.endObject()
        }
        JsonToken.BEGIN_ARRAY -> ArrayList<Any?>().also {
            reader.beginArray()
            while (reader.hasNext()) it.add(parse(reader))
            reader.endArray()
        }
        JsonToken.STRING -> reader.nextString()
        // Integers that fit a Long stay Long; "2.5" and "1e3" fail toLongOrNull and become the
        // Doubles 2.5 and 1000.0.
        JsonToken.NUMBER -> reader.nextString().let { it.toLongOrNull() ?: it.toDouble() }
        JsonToken.BOOLEAN -> reader.nextBoolean()
        // nextNull consumes the token before the value becomes null.
        JsonToken.NULL -> reader.nextNull().let { null }
        else -> throw IOException("Expected a JSON value but was ${reader.peek()}")
    }
}
