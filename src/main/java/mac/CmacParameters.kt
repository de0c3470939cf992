/*
 * CMAC key parameters made only through Builder, whose setters chain and whose build rejects any
 * key or tag size outside the allowed values.
 */
package mac

class CmacParameters private constructor(val keySize: Int, val tagSize: Int, val variant: Variant) {
    enum class Variant { TINK, CRUNCHY, LEGACY, NO_PREFIX }

    class Builder {
        /**
         * Both sizes start at zero, so build rejects a builder whose sizes were never set.
         */
        private var keySize = 0
        private var tagSize = 0
        var variant = Variant.NO_PREFIX

        fun setKeySize(size: Int) = apply { keySize = size }

        fun setTagSize(size: Int) = apply { tagSize = size }

        fun build(): CmacParameters {
            require(keySize == 16 || keySize == 32) { "Key size must be 16 or 32 bytes, not $keySize" }
            require(tagSize in 10..16) { "Tag size must be 10 to 16 bytes, not $tagSize" }
            return CmacParameters(keySize, tagSize, variant)
        }
    }
}
