/*
 * A timeline snapshot holding one value of any type, possibly null.
 */
package timeline

class Snapshot(val value: Any?)
