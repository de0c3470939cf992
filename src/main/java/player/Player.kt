/*
 * A player listener contract with onUpdate, and an entry wrapping one item.
 */
package player

interface Player {
    interface Listener {
        fun onUpdate()
    }
}

class PlaybackEntry(val item: Any?)
