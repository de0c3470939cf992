// Stand-in for the optional native FLAC module, which no registry here serves. Being plain JVM
// code, it reports itself available.
package androidx.media3.decoder.flac

import extractor.Extractor

object FlacLibrary {
    @JvmStatic
    fun isAvailable() = true
}

class FlacExtractor(val flags: Int) : Extractor
