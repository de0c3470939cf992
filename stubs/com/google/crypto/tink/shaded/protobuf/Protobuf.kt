// Stand-ins for the crypto library's shaded protobuf types, which no registry serves under these
// names: o_2 the extension registry, z_2 a parse failure, ByteString a byte string.
package com.google.crypto.tink.shaded.protobuf

import java.io.IOException

class o_2 private constructor() {
    companion object {
        private val EMPTY = o_2()

        fun a() = EMPTY
    }
}

class z_2(message: String) : IOException(message)

class ByteString(private val bytes: ByteArray) {
    fun size() = bytes.size

    fun z() = bytes.copyOf()
}
