/*
 * Wraps hand-built key messages as ProtoKeySerialization with TINK prefix and id 7, passes them to
 * MultiTypeAdapter(0), and checks the resulting CmacKey or the exception thrown for bad input.
 */
package app.bridge

import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import java.security.GeneralSecurityException
import mac.CmacKey
import mac.CmacParameters
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CmacKeyTest {
    private val keyValue = ByteArray(32) { it.toByte() }

    /** The key message's wire form: version, key value, then params holding the tag size. */
    private fun message(version: Int, tagSize: Int) =
        byteArrayOf(8, version.toByte(), 18, 32) + keyValue + byteArrayOf(26, 2, 8, tagSize.toByte())

    private fun parse(bytes: ByteArray, typeUrl: String = "type.googleapis.com/google.crypto.tink.AesCmacKey") =
        MultiTypeAdapter(0).i(
            ProtoKeySerialization.create(typeUrl, ByteString.copyFrom(bytes), KeyMaterialType.SYMMETRIC, OutputPrefixType.TINK, 7)
        ) as CmacKey

    @Test
    fun parsesKey() {
        val key = parse(message(0, 16))
        // A 32-byte key value gives key size 32, and the message's tag size carries through as 16.
        assertEquals(listOf(32, 16), listOf(key.parameters.keySize, key.parameters.tagSize))
        // The TINK variant and the id requirement 7 come from the serialization wrapper, not from
        // the message bytes.
        assertEquals(CmacParameters.Variant.TINK, key.parameters.variant)
        assertArrayEquals(keyValue, key.keyBytes)
        assertEquals(7, key.idRequirement)
    }

    @Test
    fun rejectsBadKeys() {
        // A foreign type URL throws IllegalArgumentException, unlike the other bad inputs.
        assertThrows(IllegalArgumentException::class.java) { parse(message(0, 16), "type.googleapis.com/Other") }
        // Version 1, tag size 9, and a cut to the first 10 of the 40 bytes must each throw
        // GeneralSecurityException.
        for (bytes in listOf(message(1, 16), message(0, 9), message(0, 16).copyOf(10))) {
            assertThrows(GeneralSecurityException::class.java) { parse(bytes) }
        }
    }
}
