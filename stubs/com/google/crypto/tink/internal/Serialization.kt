// Stand-ins for the crypto library's internal key-parsing types, which no registry serves under
// these names: d_2.a_2 parses a key, w_2 is a key serialization and u_2 its proto form.
package com.google.crypto.tink.internal

import com.google.crypto.tink.shaded.protobuf.ByteString
import crypto.KeyMaterial

class d_2 {
    interface a_2 {
        fun i(serialization: w_2): KeyMaterial
    }
}

open class w_2

/** [a] type URL, [c] serialized key, [e] output prefix type (proto enum number), [f] id requirement. */
class u_2(val a: String, val c: ByteString, val e: Int, val f: Int?) : w_2()
