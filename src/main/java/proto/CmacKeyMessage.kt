/*
 * Decodes the key message by hand with CodedInputStream: fields splits the key bytes by field
 * number, the params bytes go through fields again, and absent fields default to zero or empty
 * bytes. Any failure, such as a field whose wire type fails its cast, is rethrown as
 * InvalidProtocolBufferException.
 */
package proto

import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.CodedInputStream
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException

/** The AES-CMAC key message: field 1 version, 2 key value, 3 params (whose field 1 is the tag size). */
class CmacKeyMessage private constructor(
    private val version: Int,
    private val keyValue: ByteString,
    private val params: Params,
) {
    class Params(private val tagSize: Int) {
        fun getTagSize() = tagSize
    }

    fun getVersion() = version

    fun getKeyValue() = keyValue

    fun getParams() = params

    companion object {
        fun parseFrom(bytes: ByteString, registry: ExtensionRegistryLite): CmacKeyMessage = try {
            val key = fields(bytes.toByteArray())
            // Absent params decode from an empty array, leaving tag size 0.
            val params = fields(key[3] as ByteArray? ?: ByteArray(0))
            CmacKeyMessage(
                key[1] as Int? ?: 0,
                ByteString.copyFrom(key[2] as ByteArray? ?: ByteArray(0)),
                Params(params[1] as Int? ?: 0)
            )
        } catch (e: Exception) {
            throw InvalidProtocolBufferException("Malformed AesCmacKey: $e")
        }

        /** Varint and length-delimited fields by number; others are skipped. */
        private fun fields(bytes: ByteArray): Map<Int, Any> {
            val input = CodedInputStream.newInstance(bytes)
            val fields = HashMap<Int, Any>()
            while (true) {
                // readTag gives 0 at the end of input, which returns the map.
                val tag = input.readTag()
                when {
                    tag == 0 -> return fields
                    // The low three bits are the wire type and the rest is the field number, so
                    // tag 26 is field 3 with wire type 2; a repeated field keeps its last value.
                    tag and 7 == 0 -> fields[tag ushr 3] = input.readUInt32()
                    tag and 7 == 2 -> fields[tag ushr 3] = input.readByteArray()
                    else -> input.skipField(tag)
                }
            }
        }
    }
}
