package mac

import java.security.GeneralSecurityException

object CmacSerialization {
    val serializer: Any? = null

    /** The variant of a proto OutputPrefixType number. */
    fun variantOf(outputPrefixType: Int) = when (outputPrefixType) {
        1 -> CmacParameters.Variant.TINK
        2 -> CmacParameters.Variant.LEGACY
        3 -> CmacParameters.Variant.NO_PREFIX
        4 -> CmacParameters.Variant.CRUNCHY
        else -> throw GeneralSecurityException("Unknown output prefix type $outputPrefixType")
    }
}
