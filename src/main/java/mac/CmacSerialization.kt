/*
 * Maps a Tink output prefix type to a CMAC variant: RAW becomes NO_PREFIX, TINK, LEGACY and
 * CRUNCHY keep their names, and any other type throws GeneralSecurityException.
 */
package mac

import com.google.crypto.tink.proto.OutputPrefixType
import java.security.GeneralSecurityException

object CmacSerialization {
    fun variantOf(outputPrefixType: OutputPrefixType) = when (outputPrefixType) {
        OutputPrefixType.TINK -> CmacParameters.Variant.TINK
        OutputPrefixType.LEGACY -> CmacParameters.Variant.LEGACY
        OutputPrefixType.RAW -> CmacParameters.Variant.NO_PREFIX
        OutputPrefixType.CRUNCHY -> CmacParameters.Variant.CRUNCHY
        else -> throw GeneralSecurityException("Unknown output prefix type $outputPrefixType")
    }
}
