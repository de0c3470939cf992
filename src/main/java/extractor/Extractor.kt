package extractor

import java.lang.reflect.Constructor

interface Extractor

object ExtractorRegistry {
    val defaultOrder: List<Any> = emptyList()

    class ExtensionLoader {
        interface ConstructorSupplier {
            fun getConstructor(): Constructor<*>?
        }
    }
}
