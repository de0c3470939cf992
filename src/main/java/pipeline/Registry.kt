/*
 * A registry object whose entries each carry one integer code.
 */
package pipeline

object Registry {
    class Entry(val code: Int)
}
