/*
 * A single-method contract mapping any nullable value to another.
 */
package functions

interface Mapper {
    fun apply(t: Any?): Any?
}
