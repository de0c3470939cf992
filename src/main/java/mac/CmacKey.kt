/*
 * A CMAC key made only through its Builder, whose build throws NullPointerException when
 * parameters or keyBytes is unset; idRequirement may stay null.
 */
package mac

import crypto.KeyMaterial

class CmacKey private constructor(
    val parameters: CmacParameters,
    val keyBytes: ByteArray,
    val idRequirement: Int?,
) : KeyMaterial {
    class Builder {
        var parameters: CmacParameters? = null
        var keyBytes: ByteArray? = null
        var idRequirement: Int? = null

        fun build() = CmacKey(parameters!!, keyBytes!!, idRequirement)
    }
}
