// Stand-in for the crypto library's key-parsing function as this program's copy of the library
// names it; the library served here parses with another method.
package com.google.crypto.tink.internal

import crypto.KeyMaterial

class d_2 {
    interface a_2 {
        fun i(serialization: Serialization): KeyMaterial
    }
}
