/*
 * A marker extractor interface and a supplier contract returning a constructor, or null.
 */
package extractor

import java.lang.reflect.Constructor

interface Extractor

object ExtractorRegistry {
    class ExtensionLoader {
        interface ConstructorSupplier {
            fun getConstructor(): Constructor<*>?
        }
    }
}
